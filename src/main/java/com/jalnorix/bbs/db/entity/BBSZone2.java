/*
 * Wraps a list of Forum results in a public field named List.
 */
package com.jalnorix.bbs.db.entity;

import java.util.List;

/**
 * 搜索到的圈子
 */
public class BBSZone2 {
	public List<Forum> List;
}
