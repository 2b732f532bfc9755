package com.jalnorix.bbs.db.entity;

/**
 * One gift banner (/Slider): Slider is the image url; Sub and Type tell what a tap opens.
 */
public class LibaoBannerInfo {
	public int Id;
	public String Title;
	/**
	 * Slider holds the image url despite its name; Title is only text.
	 */
	public String Slider;
	public String Sub;
	public String Type;
}
