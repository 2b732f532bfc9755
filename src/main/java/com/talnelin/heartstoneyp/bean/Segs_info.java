package com.talnelin.heartstoneyp.bean;

/**
 * One segment in the video parser's reply: address, length in seconds and size.
 */
public class Segs_info {
	private String url;
	/**
	 * Seconds, not milliseconds. Multiply by 1000 for a Clip.
	 */
	private int duration;
	private long size;

	public int getDuration() {
		return duration;
	}

	public long getSize() {
		return size;
	}

	public String getUrl() {
		return url;
	}
}
