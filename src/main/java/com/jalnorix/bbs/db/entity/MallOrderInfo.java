package com.jalnorix.bbs.db.entity;

/**
 * 商城订单
 */
public class MallOrderInfo {
	public int Id;
	public String Title;
	/**
	 * Price is display text, like the item's Price, not a number.
	 */
	public String Price;
	/** 0 等待处理，1 已发货，2 系统取消，3 玩家取消，4 确认收货 */
	public String Status;
	public String Time;
	public String MallIcon;
}
