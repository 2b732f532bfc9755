/*
 * Small working replacement for xUtils 2's HttpRequest (com.lidroid.xutils): only the method names.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {
	public enum HttpMethod {
		GET, POST, PUT, DELETE
	}
}
