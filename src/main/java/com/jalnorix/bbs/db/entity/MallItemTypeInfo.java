package com.jalnorix.bbs.db.entity;

import java.util.List;

/**
 * 商城的一类商品
 */
public class MallItemTypeInfo {
	public List<MallItemAllInfo> Items;
}
