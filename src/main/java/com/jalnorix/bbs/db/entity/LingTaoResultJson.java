package com.jalnorix.bbs.db.entity;

/**
 * 领号、淘号、预定或取消订单的结果
 */
public class LingTaoResultJson {
	public boolean Ok;
	/** 0 成功 */
	public int Code;
	public String Reason;
	public Result Result;

	public static class Result {
		public String[] Codes;
	}
}
