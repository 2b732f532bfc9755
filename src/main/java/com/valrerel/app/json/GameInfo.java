package com.valrerel.app.json;

import java.util.ArrayList;
import java.util.List;

/**
 * Describes one game. Every sub-object and list starts non-null and empty.
 */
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
	 * Each helper object keeps a back-reference to this GameInfo, so they are created per
	 * instance.
	 */
	public GameInfo$Helper helper = new GameInfo$Helper(this);
	public GameInfo$Tequan tq = new GameInfo$Tequan(this);
	public List<GameInfo$Article> articles = new ArrayList<GameInfo$Article>();
	public List<GameInfo$Tool> tools = new ArrayList<GameInfo$Tool>();
	public List<GameInfo$Archive> archives = new ArrayList<GameInfo$Archive>();
	public List<GameInfo$Keysprite> keysprits = new ArrayList<GameInfo$Keysprite>();
}
