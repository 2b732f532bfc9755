package com.jalnorix.bbs.db.entity;

/**
 * 礼包列表中的一个礼包
 */
public class LiBaoListInfo {
	public int Id;
	public String Title;
	public String EndTime;
	public int AllCount;
	public int AvailableCount;
	public int StatusCode;
	public boolean HasJoined;
	public Game Game;
	/** 存号箱中已领到的号 */
	public String[] Codes;

	/** 礼包所属的游戏 */
	public static class Game {
		public String Name;
		public String Icon;
	}
}
