/*
 * A serializable user whose id and name come from parsed JSON. Only the avatar has a setter, so it
 * can be replaced after parsing.
 */
package com.talnelin.heartstoneyp.bean;

import java.io.Serializable;

/**
 * A user as the video server describes one.
 */
public class User implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String avatar;

	public User() {
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
