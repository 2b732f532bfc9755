package com.talnelin.heartstoneyp.bean;

/**
 * 频道: a channel's id and name.
 */
public class Channel {
	/**
	 * Gson fills these from the JSON keys id and name.
	 */
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
