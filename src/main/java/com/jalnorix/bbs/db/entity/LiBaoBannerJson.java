package com.jalnorix.bbs.db.entity;

import java.util.List;

/**
 * 礼包轮播图
 */
public class LiBaoBannerJson {
	public List<LibaoBannerInfo> List;
}
