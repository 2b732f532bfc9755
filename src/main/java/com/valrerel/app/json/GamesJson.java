/*
 * Game catalog with four hot lists of HotObject and a full GameInfo list. None is initialized, so
 * each may be null.
 */
package com.valrerel.app.json;

import java.util.List;

public class GamesJson {
	public List<HotObject> hot_games;
	public List<HotObject> hot_tools;
	public List<HotObject> hot_archives;
	public List<HotObject> hot_keysprits;
	public List<GameInfo> games;

	public static class HotObject{
		/**
		 * Back-reference to the owning catalog. The only constructor requires it, so each
		 * HotObject is tied to one GamesJson.
		 */
		final GamesJson gamesJson;

		public HotObject(GamesJson gamesJson){
			this.gamesJson = gamesJson;
		}


	    public int id;
	    public String name;
	    public String pkgname;
	    public String version;
	    public String icon;
	    public String url;
	    public String tag;
	    public String descript;
	    public String author;
		public boolean isdownload;
		public String time;
		public String detail_url;
	}
}
