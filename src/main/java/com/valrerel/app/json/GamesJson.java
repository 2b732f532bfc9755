package com.valrerel.app.json;

import java.util.List;

/**
 * Holds the hot lists and the full game list for the games page.
 */
public class GamesJson {
	public List<GamesJson$HotObject> hot_games;
	public List<GamesJson$HotObject> hot_tools;
	public List<GamesJson$HotObject> hot_archives;
	public List<GamesJson$HotObject> hot_keysprits;
	public List<GameInfo> games;
}
