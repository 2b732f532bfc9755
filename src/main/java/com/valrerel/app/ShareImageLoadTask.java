/*
 * Loads the share image in the background and shows it in the editor's ImageView.
 */
package com.valrerel.app;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import com.valrerel.app.d.LinkOpener;
import com.valrerel.app.util.StringUtils;

/**
 * 加载分享图片任务
 */
class ShareImageLoadTask extends AsyncTask<Void, Void, Bitmap> {
	final ShareEditerActivity activity;

	ShareImageLoadTask(ShareEditerActivity activity) {
		this.activity = activity;
	}

	protected Bitmap loadImageInBackground(Void... params) {
		//检测img是否需修复
		if(!StringUtils.isBlank(activity.shareImage) && activity.shareImage.contains("http:")) {
			activity.shareImage = LinkOpener.resolveImageUrl(activity.shareImage);
		}
		// A blank address skips loading and yields null.
		return StringUtils.isBlank(activity.shareImage) ? null : (Bitmap)activity.loadBitmap(activity.shareImage);
	}

	/**
	 * A null bitmap leaves the image view exactly as it was.
	 */
	protected void showImage(Bitmap bitmap) {
		if(bitmap != null) {
			activity.imageView.setImageBitmap(bitmap);
			activity.imageView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		return loadImageInBackground(params);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		showImage(result);
	}
}
