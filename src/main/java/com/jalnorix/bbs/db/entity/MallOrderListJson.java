/*
 * Wraps one page of MallOrderInfo orders in a field named List.
 */
package com.jalnorix.bbs.db.entity;

import java.util.List;

/**
 * 订单列表的一页
 */
public class MallOrderListJson {
	public List<MallOrderInfo> List;
}
