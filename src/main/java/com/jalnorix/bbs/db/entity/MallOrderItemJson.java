/*
 * Result envelope: an int code, a reason text and one MallOrderInfo order.
 */
package com.jalnorix.bbs.db.entity;

/**
 * 兑换结果
 */
public class MallOrderItemJson {
	/** 0 成功，-1 未登录，其他为失败 */
	public int Code;
	public String Reason;
	public MallOrderInfo Result;
}
