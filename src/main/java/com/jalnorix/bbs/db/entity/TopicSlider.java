package com.jalnorix.bbs.db.entity;

import java.io.Serializable;

/**
 * 幻灯片（横幅）条目
 */
public class TopicSlider implements Serializable {

	private static final long serialVersionUID = 1L;
	public String Id;
	public String Title;
	/** 图片地址 */
	public String Slider;
	/** 目标模块：bbs / mc / ka / mall / www / webview */
	public String Sub;
	public String Type;
	public String Url;
}
