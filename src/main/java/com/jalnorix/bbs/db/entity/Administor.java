/*
 * Plain serializable record of an int id, a nickname and an avatar, with public fields and no
 * behaviour.
 */
package com.jalnorix.bbs.db.entity;

import java.io.Serializable;

/**
 * 圈子版主
 */
public class Administor implements Serializable {

	private static final long serialVersionUID = 1L;
	public int Id;
	public String Nickname;
	public String Avatar;
}
