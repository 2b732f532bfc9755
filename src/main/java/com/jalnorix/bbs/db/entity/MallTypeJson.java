package com.jalnorix.bbs.db.entity;

import java.util.List;

/**
 * 商城首页：幻灯和商品分类
 */
public class MallTypeJson {
	public List<TopicSlider> Sliders;
	/**
	 * ShopTabFragment makes one tab per entry in Types, in this order.
	 */
	public List<MallItemTypeInfo> Types;
}
