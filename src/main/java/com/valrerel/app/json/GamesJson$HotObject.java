package com.valrerel.app.json;

/**
 * Describes one hot list item and keeps a reference to its owning GamesJson.
 */
public class GamesJson$HotObject{
	/**
	 * Final, so the owner is fixed at construction and cannot be changed later.
	 */
	final GamesJson gamesJson;

	public GamesJson$HotObject(GamesJson gamesJson){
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
