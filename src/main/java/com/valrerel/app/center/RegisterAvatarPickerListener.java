/*
 * Handles the avatar chooser's choice once external storage is mounted. It creates the avatar
 * directory if missing, names a capture file and a crop file from the current time, and stores
 * their path, File and URIs on the register-success activity. Item 0 picks an image into the crop
 * URI, item 1 captures a photo to the capture URI, and unmounted storage only shows a message.
 */
package com.valrerel.app.center;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

class RegisterAvatarPickerListener implements android.content.DialogInterface.OnClickListener {
	final CenterRegisterSuccessActivity activity;
	RegisterAvatarPickerListener(CenterRegisterSuccessActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File dir = new File(
					CenterRegisterSuccessActivity.avatarDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			String time = new SimpleDateFormat("yyyyMMddHHmmss")
					.format(new Date());
			final String captureFile = "temp_" + time + ".jpg";
			final String cropFile = "temp_crop_" + time
					+ ".jpg";
			// avatarPath is built by plain string concatenation, so avatarDir needs a trailing
			// separator here; the capture URI instead uses File(dir, name).
			activity.avatarPath =
					CenterRegisterSuccessActivity.avatarDir + cropFile;
			activity.tempFile = new File(activity.avatarPath);
			activity.captureUri = Uri.fromFile(new File(
					CenterRegisterSuccessActivity.avatarDir, captureFile));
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
