/*
 * Downloads an avatar image from its URL off the UI thread and, back on the UI thread, stores the
 * bitmap in ImageCache under the key CacheKeys derives from the same URL. Nothing is stored when
 * the download yields null, and any exception from storing is printed and swallowed.
 */
package com.valrerel.app.center;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.valrerel.app.d.BitmapDownloader;
import com.valrerel.app.d.CacheKeys;
import com.valrerel.app.d.ImageCache;

class AvatarDownloadTask extends AsyncTask<Void, Void, Bitmap> {
	final CenterLoginActivity loginActivity;
	private final String avatarUrl;

	AvatarDownloadTask(CenterLoginActivity that, String avatarUrl) {
		this.loginActivity = that;
		this.avatarUrl = avatarUrl;
	}

	protected Bitmap downloadAvatar(Void... params) {
		Bitmap bitmap = null;
		bitmap = new BitmapDownloader().downloadBitmap(avatarUrl);
		return bitmap;
	}

	protected void saveAvatar(Bitmap result) {
		if (result != null) {
			try {
				// CenterSettingActivity reads the bitmap back with ImageCache.getCachedBitmap and
				// CacheKeys.keyOf on the same URL, so both sides must keep deriving the key this
				// way.
				ImageCache.saveBitmap(loginActivity,
						CacheKeys.keyOf(avatarUrl), result);
			} catch (Exception error) {
				error.printStackTrace();
			}
		}
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		return downloadAvatar(params);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		saveAvatar(result);
	}
}
