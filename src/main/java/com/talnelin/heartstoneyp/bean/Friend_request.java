/*
 * Serializable pairing of a FullUser with a message string.
 */
package com.talnelin.heartstoneyp.bean;

import java.io.Serializable;

public class Friend_request implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private FullUser user;
	/**
	 * Starts as an empty string, so getMsg returns "" until setMsg stores another value.
	 */
	private String msg="";
	
	
	public String getMsg() {
		return msg;
	}
	public FullUser getUser() {
		return user;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setUser(FullUser user) {
		this.user = user;
	}
	
}
