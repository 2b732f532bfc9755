package com.valrerel.app.json;

/**
 * Describes one save archive for a game and keeps a reference to its owning GameInfo.
 */
public class GameInfo$Archive{
	/**
	 * Set once in the constructor and never reassigned.
	 */
	final GameInfo gameInfo;
	public GameInfo$Archive(GameInfo gameInfo){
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
