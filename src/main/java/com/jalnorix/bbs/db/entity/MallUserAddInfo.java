/*
 * Address record of five strings: name, city, address, post code and phone.
 */
package com.jalnorix.bbs.db.entity;

/**
 * 收货地址
 */
public class MallUserAddInfo {
	public String Name;
	public String City;
	public String Address;
	public String PostCode;
	public String Phone;
}
