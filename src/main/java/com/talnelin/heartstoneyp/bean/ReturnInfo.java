package com.talnelin.heartstoneyp.bean;

import org.apache.http.cookie.Cookie;

/**
 * Result of a request, with a return code, description, optional cookie and payload object.
 */
public class ReturnInfo {
	private Cookie cookie;
	private String Desc;
	/**
	 * Starts at -2 until setRetn is called, so an unset result is told apart from codes the caller
	 * sets.
	 */
	private int Retn = -2;
	/**
	 * Untyped, so callers must cast it to what they expect.
	 */
	private Object object;
	/**
	 * Defaults to 1.
	 */
	private int inteval = 1;

	/**
	 * @return the cookie
	 */
	public Cookie getCookie() {
		return cookie;
	}

	/** 
	 * @return the desc
	 */
	public String getDesc() {
		return Desc;
	}

	public int getInteval() {
		return inteval;
	}

	/**
	 * @return the object
	 */
	public Object getObject() {
		return object;
	}

	/**
	 * @return the Retn
	 */
	public int getRetn() {
		return Retn;
	}

	/**
	 * @param cookie
	 *            the cookie to set
	 */
	public void setCookie(Cookie cookie) {
		this.cookie = cookie;
	}

	/**
	 * @param desc
	 *            the desc to set
	 */
	public void setDesc(String desc) {
		Desc = desc;
	}

	public void setInteval(int inteval) {
		this.inteval = inteval;
	}

	/**
	 * @param object
	 *            the object to set
	 */
	public void setObject(Object object) {
		this.object = object;
	}

	/**
	 * @param retn
	 *            the retn to set
	 */
	public void setRetn(int retn) {
		Retn = retn;
	}

}
