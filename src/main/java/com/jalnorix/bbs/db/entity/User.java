package com.jalnorix.bbs.db.entity;

import java.io.Serializable;

/**
 * 帖子作者、回复人：服务器 JSON 的 User 对象
 */
public class User implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Id is an int, while Article ids and Contact.UserID are Strings.
	 */
	public int Id;
	public String Nickname;
	public String Avatar;
}
