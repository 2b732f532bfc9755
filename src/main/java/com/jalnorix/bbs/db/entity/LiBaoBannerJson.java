package com.jalnorix.bbs.db.entity;

import java.util.List;

/**
 * Reply of /Slider: the gift banners.
 */
public class LiBaoBannerJson {
	/**
	 * List stays null if the reply lacks the key, so check it before looping.
	 */
	public List<LibaoBannerInfo> List;
}
