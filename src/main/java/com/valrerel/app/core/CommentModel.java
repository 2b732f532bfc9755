/*
 * Holds the comments of one article, fetched from a fixed url with PageFetcher and parsed from
 * UTF-8 JSON with Gson. Reads and the swap of the list are synchronized on the model, while the
 * network fetch runs outside the lock.
 */
package com.valrerel.app.core;

import android.content.Context;

import com.google.gson.Gson;
import com.valrerel.app.json.CommentInfo;
import com.valrerel.app.json.CommentsJson;
import com.valrerel.app.net.PageFetcher;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments of an article, from its comments url (CommentsJson).
 */
public class CommentModel {

	private final Context context;
	private final String url;
	private final List<CommentInfo> comments = new ArrayList<CommentInfo>();

	public CommentModel(Context context, String url) {
		this.context = context;
		this.url = url;
	}

	public synchronized int size() {
		return comments.size();
	}

	public synchronized CommentInfo get(int position) {
		return comments.get(position);
	}

	/** A copy of the comments. */
	public synchronized List<CommentInfo> getComments() {
		// Callers get a snapshot that later loads do not change.
		return new ArrayList<CommentInfo>(comments);
	}

	/** Loads the comments in place of the old; false on failure. */
	public boolean load() {
		byte[] data = new PageFetcher(context, url, null).fetch();
		if (data == null) {
			return false;
		}
		try {
			CommentsJson json = new Gson().fromJson(new String(data, "UTF-8"), CommentsJson.class);
			// A missing body, unparsable JSON or a null comments list leaves the old comments
			// untouched and returns false.
			if (json == null || json.comments == null) {
				return false;
			}
			// The clear and the refill happen under one lock, so size and get never see a
			// half-replaced list.
			synchronized (this) {
				comments.clear();
				comments.addAll(json.comments);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
