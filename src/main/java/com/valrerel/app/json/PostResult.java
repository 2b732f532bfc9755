/*
 * Just two strings, status and error, both starting null.
 */
package com.valrerel.app.json;

// json数据解析
public class PostResult {
	public String status;
	public String error;
}
