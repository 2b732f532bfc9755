/*
 * Small working replacement for xUtils 2's HttpException (com.lidroid.xutils): a failed request,
 * with the HTTP status when the server answered.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	private static final long serialVersionUID = 1L;

	public HttpException(Throwable cause) {
		super(cause);
	}

	public HttpException(int exceptionCode, String message) {
		// The status is only folded into the message here, whereas xUtils keeps it apart in
		// getExceptionCode.
		super(exceptionCode + " " + message);
	}
}
