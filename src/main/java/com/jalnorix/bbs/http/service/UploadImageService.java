/*
 * Uploads images for an id. uploadImage builds an UploadImageRequest, passes the files through the
 * inherited images field and starts the request with id -1. The onRequest and onResponse hooks are
 * left empty.
 */
package com.jalnorix.bbs.http.service;

import android.content.Context;

import com.jalnorix.bbs.http.GenericByPostService;
import com.jalnorix.bbs.http.RequestListener;
import com.jalnorix.bbs.http.response.UploadImageResponse;

public class UploadImageService extends GenericByPostService<UploadImageRequest, UploadImageResponse> {

	public UploadImageService(Context context) {
		super(context);
	}

	@Override
	protected void onRequest(int id, UploadImageRequest request) {
		
	}

	@Override
	protected void onResponse(int id, UploadImageRequest request,UploadImageResponse response) {
		
	}
	
	public void uploadImage(String id, String[] paths, RequestListener listener) {
		UploadImageRequest request = new UploadImageRequest();
		request.id = id;
		// The files are assigned to the service before the request is set and started.
		images = request.toFiles(paths);
		super.setRequest(request);
		request(-1, listener);
	}

}
