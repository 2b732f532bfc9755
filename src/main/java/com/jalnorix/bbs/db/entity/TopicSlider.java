package com.jalnorix.bbs.db.entity;

/**
 * 轮播图的一项
 */
public class TopicSlider {
	public String Id;
	public String Title;
	public String Url;
	public String Slider;
	public String Sub;
	public String Type;
}
