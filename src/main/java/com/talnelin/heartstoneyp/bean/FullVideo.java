/*
 * Video plus a category id and name, a list of VideoEpisode entries and its own id field.
 */
package com.talnelin.heartstoneyp.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class FullVideo extends Video implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Both category fields start null until set.
	 */
	private String category_id = null;
	private String category_name = null;

	/**
	 * Null until setEpisodes; the caller's list reference is kept, so later changes to it show
	 * here.
	 */
	private ArrayList<VideoEpisode> episodes;

	/**
	 * getId and setId read and write this field, and ChannelVideo's id accessors delegate to it.
	 */
	private String id;

	public String getCategory_id() {
		return category_id;
	}

	public String getCategory_name() {
		return category_name;
	}

	public ArrayList<VideoEpisode> getEpisodes() {
		return episodes;
	}

	public String getId() {
		return id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}

	public void setEpisodes(ArrayList<VideoEpisode> episodes) {
		this.episodes = episodes;
	}

	public void setId(String id) {
		this.id = id;
	}

}
