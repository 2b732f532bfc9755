package com.jalnorix.bbs.db.entity;

/**
 * 领号 / 淘号 / 取消订单的返回结果
 */
public class LingTaoResultJson {
	/** 0 成功，-1 未登录，其他为失败 */
	public int Code;
	public String Reason;
	/**
	 * Read Result only after checking Code; it stays null when the reply omits it.
	 */
	public LingTaoResult Result;

	public static class LingTaoResult {
		public String[] Codes;
	}
}
