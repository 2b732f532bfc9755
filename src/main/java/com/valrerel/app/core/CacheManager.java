package com.valrerel.app.core;

import com.valrerel.app.json.ArticleListInfo;
import com.valrerel.app.json.ChannelInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The article module's cached state: the channel and the list an article was opened from.
 */
public class CacheManager {

	private ChannelInfo currentChannel = new ChannelInfo();
	private List<ArticleListInfo> currentArticles = new ArrayList<ArticleListInfo>();

	/** The channel of the list last opened from; a blank channel (id 0) before any. */
	public synchronized ChannelInfo getCurrentChannel() {
		return currentChannel;
	}

	/** The rows of the list last opened from, for previous and next. */
	public synchronized List<ArticleListInfo> getCurrentArticles() {
		// Returns the list itself, not a copy, so every caller shares the list that was passed to
		// setCurrent.
		return currentArticles;
	}

	public synchronized void setCurrent(ChannelInfo channel, List<ArticleListInfo> articles) {
		// Null arguments are replaced by empty values so the getters never return null.
		currentChannel = channel == null ? new ChannelInfo() : channel;
		currentArticles = articles == null ? new ArrayList<ArticleListInfo>() : articles;
	}
}
