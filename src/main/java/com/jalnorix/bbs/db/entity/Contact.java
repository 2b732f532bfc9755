/*
 * Serializable conversation partner whose time and counts are all strings; MessageActivity parses
 * UnreadCount and rewrites LastChatContent and LastChatTime after a chat.
 */
package com.jalnorix.bbs.db.entity;

import java.io.Serializable;

/**
 * 私信联系人
 */
public class Contact implements Serializable {

	private static final long serialVersionUID = 1L;
	public String UserID;
	public String UserName;
	public String UserAvatar;
	/** 秒 */
	public String LastChatTime;
	public String LastChatContent;
	public String UnreadCount;
}
