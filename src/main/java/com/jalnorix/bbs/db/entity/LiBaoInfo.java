package com.jalnorix.bbs.db.entity;

import com.jalnorix.lib.share.entity.ShareInfoEntity;

/**
 * Reply of /Activity/{id}: one gift pack in detail. Prompt is the server's hint for the
 * signed-in user (a bound phone needed, points too few).
 */
public class LiBaoInfo {
	public int Id;
	public String Title;
	public String Details;
	public int AllCount;
	public int AvailableCount;
	public int PointNeeded;
	public String Prompt;
	public boolean NeedBindPhone;
	public int StatusCode;
	/**
	 * HasJoined and CanJoineAgain are separate flags: having joined once does not by itself rule
	 * out another claim.
	 */
	public boolean HasJoined;
	public boolean CanJoineAgain;
	public LiBaoGame Game;
	public ShareInfoEntity ShareInfo;
}
