/*
 * Builds the request to "/Attachment". Its query string carries the "g" id and the ak and dk keys,
 * while toFiles and toPostDataMap turn local file paths into File objects or into named image
 * streams.
 */
package com.jalnorix.bbs.http.service;

import com.jalnorix.bbs.http.BasePostRequest;
import com.jalnorix.bbs.util.AppConstants;
import com.jalnorix.lib.util.FileUtils;
import com.jalnorix.lib.util.HttpClient;
import com.jalnorix.lib.util.RequestParams;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

class UploadImageRequest extends BasePostRequest {

	public String id;
	private final String url = "/Attachment";

	@Override
	protected String getPath() {
		return url;
	}

	/**
	 * The result has the same length and order as filepaths, so an empty array gives an empty
	 * result.
	 */
	public File[] toFiles(String[] filepaths) {
		File[] files = new File[filepaths.length];
		for(int i = 0; i < filepaths.length; i++)
		{
			files[i] = new File(filepaths[i]);
		}
		return files;
	}

	@Override
	protected String toJson() {
		RequestParams params = new RequestParams();
		params.put("g", id);
		params.put("ak", AppConstants.AccessKey);
		params.put("dk", AppConstants.DeviceKey);
		return HttpClient.getUrlWithQueryString("", params);
	}

	@SuppressWarnings("resource")
	public Map<String, InputStream> toPostDataMap(String[] filepaths) {
		Map<String,InputStream> map = new HashMap<String,InputStream>();
		for(int i = 0; i < filepaths.length; i++)
		{
			InputStream inputStream = FileUtils.convertToBitmap(filepaths[i], 400, 400);
			map.put("image"+i, inputStream);
		}
		return map;
	}

}
