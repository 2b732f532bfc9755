/*
 * Handles the settings avatar chooser once external storage is mounted. It ensures the avatar
 * directory exists and derives capture and crop file names from the current time. It stores their
 * path, File and URIs on the settings activity. Choice 0 picks an image into the crop URI, choice
 * 1 captures a photo, and without storage a message is shown.
 */
package com.valrerel.app.center;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

class SettingAvatarPickerListener implements android.content.DialogInterface.OnClickListener {
	final CenterSettingActivity activity;
	SettingAvatarPickerListener(CenterSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File dir = new File(
					CenterSettingActivity.avatarDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			String time = new SimpleDateFormat("yyyyMMddHHmmss")
					.format(new Date());
			final String captureFile = "temp_" + time + ".jpg";
			final String cropFile = "temp_crop_" + time
					+ ".jpg";
			// The path is joined by concatenation, so avatarDir needs a trailing separator; the
			// capture URI uses File(dir, name) instead.
			activity.avatarPath =
					CenterSettingActivity.avatarDir + cropFile;
			activity.tempFile = new File(activity.avatarPath);
			activity.captureUri = Uri.fromFile(new File(
					CenterSettingActivity.avatarDir, captureFile));
			activity.cropUri = Uri.fromFile(activity.tempFile);
			if (which == 0) {
				activity.pickImage(activity.cropUri);
			} else if (which == 1) {
				activity.captureImage(activity.captureUri);
			}
		} else {
			activity.showMessage("无法保存上传的头像，请检查SD卡是否挂载");
		}
	}
}
