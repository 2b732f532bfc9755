/*
 * Holds only the author of a topic's main post, as a User.
 */
package com.jalnorix.bbs.db.entity;

/**
 * 主题的主楼
 */
public class MainPost {
	public User Author;
}
