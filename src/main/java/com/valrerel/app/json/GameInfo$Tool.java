package com.valrerel.app.json;

public class GameInfo$Tool{
	final GameInfo gameInfo;
	public GameInfo$Tool(GameInfo gameInfo){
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
