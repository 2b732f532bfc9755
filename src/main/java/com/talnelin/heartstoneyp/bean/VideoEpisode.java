package com.talnelin.heartstoneyp.bean;

import java.io.Serializable;

/**
 * 剧集: one episode of a video, its name and address.
 */
public class VideoEpisode implements Serializable {
	/**
	 * Changing this id stops objects serialized with the old one from being read back.
	 */
	private static final long serialVersionUID = 1L;
	private String name;
	private String url;

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}
}
