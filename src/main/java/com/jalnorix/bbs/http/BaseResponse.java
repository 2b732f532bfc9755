/*
 * Base for parsed response types; each gets an int ret field, 0 unless set.
 */
package com.jalnorix.bbs.http;

public abstract class BaseResponse {
	public int ret;
}
