package com.jalnorix.bbs.db.entity;

import java.util.List;

/**
 * 订单列表
 */
public class MallOrderListJson {
	public List<MallOrderInfo> List;
}
