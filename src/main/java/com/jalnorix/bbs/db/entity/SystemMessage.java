/*
 * All fields are strings; MessageActivity treats a HasRead equal to "true" as read.
 */
package com.jalnorix.bbs.db.entity;

/**
 * 一条系统消息
 */
public class SystemMessage {
	public String Id;
	public String Body;
	public String HasRead;
	/** 秒 */
	public String TimeStamp;
}
