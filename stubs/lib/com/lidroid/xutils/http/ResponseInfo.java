/*
 * Small working replacement for xUtils 2's ResponseInfo (com.lidroid.xutils): a request's answer.
 */
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
