package com.jalnorix.bbs.db.entity;

import com.jalnorix.lib.share.entity.ShareInfoEntity;

/**
 * 一个礼包的详情
 */
public class LiBaoInfo {
	public int Id;
	public String Title;
	public String Details;
	public String Prompt;
	public int AllCount;
	public int AvailableCount;
	public int StatusCode;
	public int PointNeeded;
	public boolean NeedBindPhone;
	public boolean HasJoined;
	public boolean CanJoineAgain;
	public LiBaoListInfo.Game Game;
	public ShareInfoEntity ShareInfo;
}
