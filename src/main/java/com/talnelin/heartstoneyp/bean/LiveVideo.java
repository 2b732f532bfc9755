/*
 * Serializable description of a live stream: address, Anchor, description, id, image, living
 * status, notice, source and title, each with a plain getter and setter.
 */
package com.talnelin.heartstoneyp.bean;

import java.io.Serializable;

public class LiveVideo implements Serializable {
	/**
	 * Fixed at 1L, so Java serialization uses this id rather than one computed from the class
	 * shape.
	 */
	private static final long serialVersionUID = 1L;
	private String addr;
	/**
	 * Anchor must itself be Serializable for a LiveVideo with a non-null anchor to serialize;
	 * otherwise writeObject throws NotSerializableException.
	 */
	private Anchor anchor;
	private String desc;
	private String id;
	private String img;
	/**
	 * Defaults to 0 before setLiving; no other value gets a meaning here.
	 */
	private int living;
	private String notice;
	private String src;
	private String title;

	public String getAddr() {
		return addr;
	}

	public Anchor getAnchor() {
		return anchor;
	}

	public String getDesc() {
		return desc;
	}

	public String getId() {
		return id;
	}

	public String getImg() {
		return img;
	}

	public int getLiving() {
		return living;
	}

	public String getNotice() {
		return notice;
	}

	public String getSrc() {
		return src;
	}

	public String getTitle() {
		return title;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public void setAnchor(Anchor anchor) {
		this.anchor = anchor;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setLiving(int living) {
		this.living = living;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
