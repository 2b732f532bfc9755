/*
 * One page of FullUser results with the total count, page number and page size.
 */
package com.talnelin.heartstoneyp.bean;

import java.util.ArrayList;

public class Result {
	/**
	 * Counts are stored as given; nothing checks that users.size() stays within page_size or
	 * agrees with total_count.
	 */
	private int total_count;
	private int page_no;
	private int page_size;
	private ArrayList<FullUser> users;
	public int getPage_no() {
		return page_no;
	}
	public int getPage_size() {
		return page_size;
	}
	public int getTotal_count() {
		return total_count;
	}
	public ArrayList<FullUser> getUsers() {
		return users;
	}
	public void setPage_no(int page_no) {
		this.page_no = page_no;
	}
	public void setPage_size(int page_size) {
		this.page_size = page_size;
	}
	public void setTotal_count(int total_count) {
		this.total_count = total_count;
	}
	public void setUsers(ArrayList<FullUser> users) {
		this.users = users;
	}
	

}
