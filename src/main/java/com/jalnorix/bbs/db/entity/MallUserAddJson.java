/*
 * Wraps a list of MallUserAddInfo addresses in a field named List.
 */
package com.jalnorix.bbs.db.entity;

import java.util.List;

/**
 * 用户的收货地址列表
 */
public class MallUserAddJson {
	public List<MallUserAddInfo> List;
}
