package com.jalnorix.bbs.db.entity;

/**
 * 一个商品
 */
public class MallItemAllInfo {
	public int Id;
	public int Type;
	public String Title;
	public String Descript;
	public String ListImage;
	public String Price;
	public String[] Images;
	public int RemainCount;
	/** 所需超票 */
	public double Gold;
	/** 所需积分 */
	public int Point;
}
