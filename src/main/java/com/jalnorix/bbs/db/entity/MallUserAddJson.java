package com.jalnorix.bbs.db.entity;

import java.util.List;

/**
 * 收货地址列表
 */
public class MallUserAddJson {
	public List<MallUserAddInfo> List;
}
