/*
 * Pairs a string id with a title, with no behaviour.
 */
package com.jalnorix.bbs.db.entity;

/**
 * 竞猜信息
 */
public class BetInfo {
	public String Id;
	public String Title;
}
