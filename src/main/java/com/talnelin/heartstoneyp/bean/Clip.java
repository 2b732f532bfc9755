package com.talnelin.heartstoneyp.bean;

/**
 * 视频片段: one segment of a video, its address and length in milliseconds.
 */
public class Clip {
	private String url;
	/**
	 * Milliseconds. PlayerActivity fills it from the parser's seconds times 1000.
	 */
	private long duration;

	public Clip(String url, long duration) {
		this.url = url;
		this.duration = duration;
	}

	public long getDuration() {
		return duration;
	}

	public String getUrl() {
		return url;
	}
}
