/*
 * Serializable comment under a floor: the commenting User and a body text.
 */
package com.jalnorix.bbs.db.entity;

import java.io.Serializable;

/**
 * 楼层下的一条评论
 */
public class ReplyComment implements Serializable {

	private static final long serialVersionUID = 1L;
	public User CommentBy;
	public String Body;
}
