/*
 * Game record with nested children: one Helper, one Tequan, and lists of Article, Tool, Archive
 * and Keysprite. Every nested type is a static class whose only constructor takes the owning
 * GameInfo and keeps it in a final field, so a child can't be made without a parent. Field
 * initializers create the two single children and the four empty lists whenever a GameInfo is
 * built, so those members are non-null until overwritten.
 */
package com.valrerel.app.json;

import java.util.ArrayList;
import java.util.List;

public class GameInfo{
	public int id;
	public int tagid;
	public String name = "";
	public String pkgname = "";
	public String version = "";
	public String icon = "";
	public String url = "";
	public String label1 = "";
	public String label2 = "";

	/**
	 * Created during field initialization, passing this while the GameInfo is still being built.
	 * Helper and Tequan only store the reference, so they read no half-built state.
	 */
	public Helper helper = new Helper(this);
	public Tequan tq = new Tequan(this);
	/**
	 * The lists start empty rather than null, so callers can add to them or iterate them right
	 * away.
	 */
	public List<Article> articles = new ArrayList<Article>();
	public List<Tool> tools = new ArrayList<Tool>();
	public List<Archive> archives = new ArrayList<Archive>();
	public List<Keysprite> keysprits = new ArrayList<Keysprite>();

	/**
	 * Archive carries the same fields as Helper plus propsname.
	 */
	public static class Archive{
		final GameInfo gameInfo;
		public Archive(GameInfo gameInfo){
			this.gameInfo = gameInfo;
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
		public String gamename;
		public String gamepkgname;
		public String propsname;//存档道具名字
	}

	/**
	 * Article and Tequan share the same three strings: type, text and url.
	 */
	public static class Article{
		final GameInfo gameInfo;
		public Article(GameInfo gameInfo){
			this.gameInfo = gameInfo;
		}

	    public String type;
	    public String text;
	    public String url;
	}

	public static class Helper{
		final GameInfo gameInfo;
		public Helper(GameInfo gameInfo){
			this.gameInfo = gameInfo;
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
		public String gamename;
		public String gamepkgname;
	}

	/**
	 * Keysprite, Tool and Helper declare identical field sets.
	 */
	public static class Keysprite{
		final GameInfo gameInfo;
		public Keysprite(GameInfo gameInfo){
			this.gameInfo = gameInfo;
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
		public String gamename;
		public String gamepkgname;
	}

	public static class Tequan{
		final GameInfo gameInfo;
		public Tequan(GameInfo gameInfo){
			this.gameInfo = gameInfo;
		}

	    public String type;
	    public String text;
	    public String url;
	}

	public static class Tool{
		final GameInfo gameInfo;
		public Tool(GameInfo gameInfo){
			this.gameInfo = gameInfo;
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
		public String gamename;
		public String gamepkgname;
	}
}
