package com.jalnorix.bbs.db.entity;

/**
 * 礼包轮播图的一项
 */
public class LibaoBannerInfo {
	public int Id;
	public String Title;
	public String Slider;
	public String Sub;
	public String Type;
}
