package com.jalnorix.bbs.db.entity;

/**
 * 第三方登录：the app's OpenLogin bean under the forum's name, so one class carries the fields.
 */
public class OpenLogin extends com.valrerel.app.json.OpenLogin {

	/**
	 * This subclass has its own id; the fields come from the parent bean.
	 */
	private static final long serialVersionUID = 1L;
}
