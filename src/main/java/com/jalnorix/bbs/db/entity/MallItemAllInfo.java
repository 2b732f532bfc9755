/*
 * Serializable record of one mall item: display price text, stock, gold and point costs, HTML
 * description and image addresses, carried inside Bundle arguments.
 */
package com.jalnorix.bbs.db.entity;

import java.io.Serializable;

/**
 * 商城商品
 */
public class MallItemAllInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	public int Id;
	public String Title;
	/** 列表里显示的价格文字 */
	public String Price;
	public String ListImage;
	/** 0 虚拟物品，1 实物 */
	public int Type;
	/** 库存 */
	public int RemainCount;
	/** 超票 */
	public int Gold;
	/** 积分 */
	public int Point;
	/** 描述（HTML） */
	public String Descript;
	public String[] Images;
}
