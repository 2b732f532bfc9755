/*
 * One mall category with its id, display name and item list, serializable for Bundle arguments.
 */
package com.jalnorix.bbs.db.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 商城商品分类及其商品
 */
public class MallItemTypeInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	public int Id;
	public String Name;
	public List<MallItemAllInfo> Items;
}
