/*
 * Runs on a separate thread to decode the cropped settings avatar with the arguments 200 and 200,
 * upload the temp file, reload user info and cache the bitmap. It posts what 1 to the handler on
 * success, or -1 when an exception occurs or no bitmap exists.
 */
package com.valrerel.app.center;

import android.os.Handler;
import android.os.Message;

import com.valrerel.app.MainApp;
import com.valrerel.app.json.UserInfo;
import com.valrerel.app.d.CacheKeys;
import com.valrerel.app.d.ImageCache;
import com.valrerel.app.d.StringUtils2;

class SettingAvatarUploadThread extends Thread {
	final CenterSettingActivity activity;
	private final Handler handler;
	SettingAvatarUploadThread(CenterSettingActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}
	@Override
	public void run() {
		if (!StringUtils2.isEmpty(activity.avatarPath)
				&& activity.tempFile.exists()) {
			activity.avatarBitmap =
					ImageCache.decodeBitmap(activity.avatarPath, 200, 200);
		}
		// No bitmap means nothing is uploaded; the handler is told it failed.
		if (activity.avatarBitmap != null) {
			Message message = new Message();
			try {
				MainApp.getInstance()
						.sessionManager
						.uploadAvatar(activity.tempFile);
				UserInfo info =
						MainApp.getInstance()
								.sessionManager.getUserInfo();
				// The key is built from the avatar value fetched after uploading, so the upload
				// has to complete first.
				ImageCache.saveBitmap(activity.context,
						CacheKeys.toKey(info.Profile.Avatar),
						activity.avatarBitmap);
				message.what = 1;
			} catch (Exception e) {
				e.printStackTrace();
				message.what = -1;
			}
			handler.sendMessage(message);
		} else {
			handler.sendEmptyMessage(-1);
		}
	}
};
