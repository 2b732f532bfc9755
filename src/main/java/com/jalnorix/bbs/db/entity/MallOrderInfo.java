package com.jalnorix.bbs.db.entity;

/**
 * 一个订单
 */
public class MallOrderInfo {
	public String Id;
	public String MallIcon;
	public String Time;
	public String Price;
	public String Title;
	/** 0 等待处理 1 已发货 2 系统取消 3 玩家取消 4 确认收货 */
	public String Status;
}
