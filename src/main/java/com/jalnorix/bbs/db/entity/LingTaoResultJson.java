package com.jalnorix.bbs.db.entity;

/**
 * Reply of a gift action (PUT /Activity/{id}?a=yd|lh|th) and of an order cancel.
 * Code 0 is success and -1 not signed in; otherwise Reason says why.
 */
public class LingTaoResultJson {
	public int Code;
	public String Reason;
	public Result Result;

	public static class Result {
		public String[] Codes;
	}
}
