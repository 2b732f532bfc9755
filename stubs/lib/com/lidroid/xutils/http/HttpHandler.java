/*
 * Small working replacement for xUtils 2's HttpHandler (com.lidroid.xutils): the handle of a sent
 * request. The code only keeps it.
 */
package com.lidroid.xutils.http;

public class HttpHandler<T> {
}
