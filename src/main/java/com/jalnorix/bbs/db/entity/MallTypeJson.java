/*
 * The mall home payload, banner sliders plus categories, put whole into ShopTabFragment's
 * arguments.
 */
package com.jalnorix.bbs.db.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 商城首页：幻灯和商品分类
 */
public class MallTypeJson implements Serializable {

	private static final long serialVersionUID = 1L;
	public List<TopicSlider> Sliders;
	public List<MallItemTypeInfo> Types;
}
