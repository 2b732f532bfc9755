package com.jalnorix.bbs.db.entity;

import java.util.List;

/**
 * 商城商品分类及其商品
 */
public class MallItemTypeInfo {
	public int Id;
	public String Name;
	/**
	 * ShopTabFragment shows each category as one tab, with these Items on its page.
	 */
	public List<MallItemAllInfo> Items;
}
