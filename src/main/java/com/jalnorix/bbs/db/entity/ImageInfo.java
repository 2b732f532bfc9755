/*
 * Serializable image slot: an int id, whose special values the field comment gives, and a
 * thumbnail url.
 */
package com.jalnorix.bbs.db.entity;

import java.io.Serializable;

/**
 * 一张待传或已传的图片
 */
public class ImageInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	/** -200 为“添加图片”格，0 为未上传 */
	public int Id;
	public String ThumbnailUrl;
}
