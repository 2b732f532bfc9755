package com.jalnorix.bbs.db.entity;

/**
 * One gift pack in a list reply (/ActivityList).
 * StatusCode: 0 not started, 1 reserve, 2 claim, 3 wait for taohao, 4 taohao, 5 ended.
 * Codes is filled only in the saved-codes list (type 4).
 */
public class LiBaoListInfo {
	public int Id;
	public String Title;
	public String EndTime;
	public int AllCount;
	public int AvailableCount;
	public int StatusCode;
	public boolean HasJoined;
	public LiBaoGame Game;
	/**
	 * Codes stays null outside the saved-codes list, so check it before use.
	 */
	public String[] Codes;
}
