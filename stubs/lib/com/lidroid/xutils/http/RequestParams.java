/*
 * Small working replacement for xUtils 2's RequestParams (com.lidroid.xutils): query parameters
 * and a body entity for a request. Only the members the code calls.
 */
package com.lidroid.xutils.http;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;

public class RequestParams {
	/**
	 * These stay empty and null here, since there are no adders, unlike xUtils.
	 */
	private List<NameValuePair> queryStringParams = new ArrayList<NameValuePair>();
	private HttpEntity entity;

	public List<NameValuePair> getQueryStringParams() {
		return queryStringParams;
	}

	public HttpEntity getEntity() {
		return entity;
	}
}
