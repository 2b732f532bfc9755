/*
 * Pairs a ChannelVideo with a rate string; the class neither parses nor checks rate.
 */
package com.talnelin.heartstoneyp.bean;

public class History {
	private ChannelVideo channelVideo;
	private String rate;

	public ChannelVideo getChannelVideo() {
		return channelVideo;
	}

	public String getRate() {
		return rate;
	}

	public void setChannelVideo(ChannelVideo channelVideo) {
		this.channelVideo = channelVideo;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

}
