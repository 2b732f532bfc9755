/*
 * Serializable profile that carries only a signature string.
 */
package com.jalnorix.bbs.db.entity;

import java.io.Serializable;

/**
 * 用户资料
 */
public class Profile implements Serializable {

	private static final long serialVersionUID = 1L;
	public String Signature;
}
