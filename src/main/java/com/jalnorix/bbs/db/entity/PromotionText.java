/*
 * Notice entry made of a title and a url, both strings.
 */
package com.jalnorix.bbs.db.entity;

/**
 * 圈子公告
 */
public class PromotionText {
	public String Title;
	public String Url;
}
