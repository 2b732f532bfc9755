/*
 * Pairs a zone name with its list of Forum entries; unlike Forum, it is not Serializable.
 */
package com.jalnorix.bbs.db.entity;

import java.util.List;

/**
 * 首页的一个分区及其圈子
 */
public class BBSZone {
	public String Name;
	public List<Forum> Forums;
}
