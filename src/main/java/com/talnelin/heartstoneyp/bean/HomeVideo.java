/*
 * Groups a named entry with an id, its list of Channel objects and its list of ChannelVideo items,
 * all kept as plain references.
 */
package com.talnelin.heartstoneyp.bean;

import java.util.ArrayList;

public class HomeVideo {
	/**
	 * Both lists are null until set, and the setters keep the caller's list rather than a copy.
	 */
	private ArrayList<Channel> channels;
	private String id;
	private String name;
	private ArrayList<ChannelVideo> videos;
	public ArrayList<Channel> getChannels() {
		return channels;
	}
	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public ArrayList<ChannelVideo> getVideos() {
		return videos;
	}
	public void setChannels(ArrayList<Channel> channels) {
		this.channels = channels;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setVideos(ArrayList<ChannelVideo> videos) {
		this.videos = videos;
	}
	

	
}
