package com.valrerel.app.json;

/**
 * Describes one keysprite entry and keeps a reference to its owning GameInfo.
 */
public class GameInfo$Keysprite{
	/**
	 * Final, so the owner is fixed when the object is built.
	 */
	final GameInfo gameInfo;
	public GameInfo$Keysprite(GameInfo gameInfo){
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
