/*
 * Links one FullUser and one FullVideo under a string id and a time string; each accessor only
 * stores or returns its field.
 */
package com.talnelin.heartstoneyp.bean;

public class Action {
	private String id;
	private String time;
	private FullUser user;
	private FullVideo video;

	public String getId() {
		return id;
	}

	public String getTime() {
		return time;
	}

	public FullUser getUser() {
		return user;
	}

	public FullVideo getVideo() {
		return video;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setUser(FullUser user) {
		this.user = user;
	}

	public void setVideo(FullVideo video) {
		this.video = video;
	}

}
