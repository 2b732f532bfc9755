package com.valrerel.app.core;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valrerel.app.MainApp;
import com.valrerel.app.d.AppConfig2;
import com.valrerel.app.json.ChannelInfo;
import com.valrerel.app.json.FavoriteInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Read and favourite state of the channels' articles. The favourites, newest first, are kept
 * locally (the "favorites" preference, as JSON), each with the channel it came from.
 */
public class ChannelReadStore {

	static final String KEY = "favorites";

	private List<FavoriteInfo> favorites;
	private int[] channelIds = new int[0];

	private synchronized List<FavoriteInfo> load() {
		// Loaded on first use and then kept in memory; later calls do not read the preference
		// again.
		if (favorites == null) {
			String json = AppConfig2.getInstance().getString(KEY, "");
			List<FavoriteInfo> list = null;
			try {
				list = new Gson().fromJson(json, new TypeToken<List<FavoriteInfo>>() {
				}.getType());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A parse failure or null result leaves an empty list, so callers always get a list.
			favorites = list == null ? new ArrayList<FavoriteInfo>() : list;
		}
		return favorites;
	}

	/**
	 * Called only from synchronized methods after load() has filled favorites. The whole list is
	 * written back each time.
	 */
	private boolean save() {
		return AppConfig2.getInstance().putString(KEY, new Gson().toJson(favorites));
	}

	/** A copy of the favourites, newest first. */
	public synchronized List<FavoriteInfo> getFavorites() {
		return new ArrayList<FavoriteInfo>(load());
	}

	public synchronized boolean isFavorited(int aid) {
		for (FavoriteInfo f : load()) {
			if (f.id == aid) {
				return true;
			}
		}
		return false;
	}

	/** The same as isFavorited. */
	public boolean isFavorite(int aid) {
		return isFavorited(aid);
	}

	/** Keeps a copy of the article as the newest favourite. */
	public synchronized boolean addFavorite(FavoriteInfo item) {
		// Adding an article that is already a favourite counts as success and writes nothing.
		if (isFavorited(item.id)) {
			return true;
		}
		// Inserted at index 0 so the list stays newest first.
		load().add(0, (FavoriteInfo) item.clone());
		return save();
	}

	public synchronized boolean removeFavorite(FavoriteInfo item) {
		List<FavoriteInfo> list = load();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).id == item.id) {
				list.remove(i);
				return save();
			}
		}
		// False when the article was not a favourite; the preference is not written in that case.
		return false;
	}

	/** The channel a favourite article came from, 0 if none. */
	public synchronized int getChannelId(int aid) {
		for (FavoriteInfo f : load()) {
			if (f.id == aid) {
				return f.channelId;
			}
		}
		return 0;
	}

	/** The name of a channel: from the favourites, else from the index config. */
	public synchronized String getChannelName(int cid) {
		for (FavoriteInfo f : load()) {
			// A name saved with a favourite wins over the current index config.
			if (f.channelId == cid) {
				return f.channelName;
			}
		}
		for (ChannelInfo c : MainApp.getInstance().channels) {
			if (c.id == cid) {
				return c.name;
			}
		}
		return "";
	}

	/** The channels whose favourites getChannelFavorites gives. */
	public synchronized void setChannelIds(int... ids) {
		// The array is kept as passed. With no ids, getChannelFavorites returns an empty list.
		channelIds = ids;
	}

	/** The favourites that came from the channels set with setChannelIds. */
	public synchronized List<FavoriteInfo> getChannelFavorites() {
		List<FavoriteInfo> list = new ArrayList<FavoriteInfo>();
		for (FavoriteInfo f : load()) {
			for (int id : channelIds) {
				if (f.channelId == id) {
					list.add(f);
					break;
				}
			}
		}
		return list;
	}
}
