/*
 * Writes the activity's loaded bitmap to the external picture folder, named after the image URL,
 * and reports the saved path or the failure with a toast.
 */
package com.valrerel.app;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;

import com.valrerel.app.d.AppConfig2;
import com.valrerel.app.d.FileUtils2;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saves the shown image in the picture folder (sdcard/AppConfig2.pictureDir).
 */
class SaveClickListener implements View.OnClickListener {
	final ImageActivity activity;

	SaveClickListener(ImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.image == null) {
			activity.showToast("图片尚未加载完成");
			return;
		}
		try {
			File dir = new File(Environment.getExternalStorageDirectory(), AppConfig2.pictureDir);
			dir.mkdirs();
			String name = FileUtils2.getFileName(activity.imageUrl);
			// Only a name ending in .png, in any case, is encoded as PNG. Every other name, e.g.
			// photo.gif, is written as JPEG at quality 100 under that same name.
			boolean png = name.toLowerCase().endsWith(".png");
			File file = new File(dir, name);
			FileOutputStream out = new FileOutputStream(file);
			try {
				activity.image.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
			} finally {
				// Closing in finally releases the file even when compress throws. The exception
				// still reaches the catch and shows the failure toast.
				out.close();
			}
			activity.showToast("保存成功: \nsdcard/" + AppConfig2.pictureDir + "/" + name);
		} catch (Exception e) {
			e.printStackTrace();
			activity.showToast("保存失败");
		}
	}
}
