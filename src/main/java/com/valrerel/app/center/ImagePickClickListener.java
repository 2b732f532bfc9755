package com.valrerel.app.center;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * The web center's picture chooser: the album (request 0) or the camera (request 1), whose
 * photo path is kept in imagePath for the upload.
 */
class ImagePickClickListener implements DialogInterface.OnClickListener {
	final CenterWebCenterActivity activity;

	ImagePickClickListener(CenterWebCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any other item index does nothing.
		if (which == 0) {
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			activity.startActivityForResult(intent, 0);
		} else if (which == 1) {
			// The camera needs this directory to exist before it can write the photo there.
			new File(CenterWebCenterActivity.cacheDir).mkdirs();
			// The millisecond stamp gives each photo its own name, camera_<millis>.jpg, and the
			// upload later reads it from imagePath.
			activity.imagePath = CenterWebCenterActivity.cacheDir + "camera_" + System.currentTimeMillis() + ".jpg";
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(activity.imagePath)));
			activity.startActivityForResult(intent, 1);
		}
	}
}
