package com.jalnorix.bbs.db.entity;

/**
 * 下单的结果
 */
public class MallOrderItemJson {
	public boolean Ok;
	public int Code;
	public String Reason;
	public MallOrderInfo Result;
}
