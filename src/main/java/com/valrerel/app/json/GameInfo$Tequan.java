package com.valrerel.app.json;

/**
 * Holds a typed text link that belongs to one GameInfo.
 */
public class GameInfo$Tequan{
	final GameInfo gameInfo;
	public GameInfo$Tequan(GameInfo gameInfo){
		this.gameInfo = gameInfo;
	}
	
    public String type;
    public String text;
    public String url;
}
