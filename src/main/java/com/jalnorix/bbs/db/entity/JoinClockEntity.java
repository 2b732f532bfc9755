/*
 * Flags for whether check-in and residing are allowed, plus a forum level string.
 */
package com.jalnorix.bbs.db.entity;

/**
 * 入驻、签到的结果
 */
public class JoinClockEntity {
	public boolean CanCheckin;
	public boolean CanReside;
	public String ForumLevel;
}
