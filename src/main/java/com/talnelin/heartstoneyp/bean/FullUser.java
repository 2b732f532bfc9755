/*
 * User extended with profile fields such as bio, blog, gender, location, phone and qq, usually
 * built from JSON through fromJson.
 */
package com.talnelin.heartstoneyp.bean;

import com.talnelin.heartstoneyp.tools.GsonUtil;

import java.io.Serializable;

public class FullUser extends User implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Parses with GsonUtil; if that yields a user whose avatar is null, stores the string "avatar"
	 * so later code sees a non-null value. A null parse result is returned as is.
	 */
	public static FullUser fromJson(String json) {
		FullUser user = GsonUtil.fromJson(json, FullUser.class);
		if (user != null && user.getAvatar() == null) {
			user.setAvatar("avatar");
		}
		return user;
	}

	/**
	 * bio, blog, gender and location have getters but no setters here, so only reflection-based
	 * parsing such as Gson fills them.
	 */
	private String bio;
	private String blog;
	private int friendImg;
	private String gender;
	private String location;
	private String phone;
	private String qq;

	public FullUser() {

	}

	public String getBio() {
		return bio;
	}

	public String getBlog() {
		return blog;
	}

	public int getFriendImg() {
		return friendImg;
	}

	public String getGender() {
		return gender;
	}

	public String getLocation() {
		return location;
	}

	public String getPhone() {
		return phone;
	}

	public String getQq() {
		return qq;
	}

	public void setFriendImg(int m) {
		friendImg = m;
	}

	public void setPhone(String p) {
		phone = p;
	}

	public void setQq(String q) {
		qq = q;
	}

}
