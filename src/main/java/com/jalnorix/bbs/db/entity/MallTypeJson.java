package com.jalnorix.bbs.db.entity;

import java.util.List;

/**
 * 商城首页：轮播图和商品分类
 */
public class MallTypeJson {
	public List<TopicSlider> Sliders;
}
