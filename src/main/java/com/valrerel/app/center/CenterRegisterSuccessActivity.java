/*
 * Shows the registration greeting with the user's nickname and lets the user set an avatar. The
 * user may pick from the album with a crop (request 0), or take a photo (request 1) that is then
 * cropped (request 2), after which the picture is uploaded on a separate thread while a loading
 * dialog shows. Request codes tie each picker to onActivityResult, which ignores any result but
 * RESULT_OK. The click listeners, the upload thread and its handler are all handed this activity.
 */
package com.valrerel.app.center;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrerel.app.BaseActivity2;
import com.valrerel.app.MainApp;
import com.valrerel.app.R;
import com.valrerel.app.d.AppConfig2;
import com.valrerel.app.widget.LoadingDialog;

import java.io.File;

/**
 * Shown after registering: the new user may upload an avatar, then go on to the web center.
 */
public class CenterRegisterSuccessActivity extends BaseActivity2 {
	/**
	 * Built once when the class loads: the external storage root, then AppConfig2.APP_DIR, with a
	 * trailing slash so a file name can be appended directly.
	 */
	static final String avatarDir = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/"
			+ AppConfig2.APP_DIR + "/";

	Context context;
	String avatarPath;
	File tempFile;
	/**
	 * When the camera result (request 1) arrives, the photo is cropped from captureUri into
	 * cropUri, so both must be set before the camera starts.
	 */
	Uri captureUri;
	Uri cropUri;
	Bitmap avatarBitmap;
	ImageView portraitView;
	LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.center_register_success);
		context = this;
		((TextView) findViewById(R.id.center_head_bar_title)).setText(R.string.center_register_success_title);
		((TextView) findViewById(R.id.center_register_msg)).setText("欢迎你，"
				+ MainApp.getInstance().sessionManager.userInfo.Nickname);
		portraitView = (ImageView) findViewById(R.id.center_register_portrait);
		portraitView.setOnClickListener(new SuccessPageClickListener(this));
		findViewById(R.id.center_register_goon).setOnClickListener(new OpenWebCenterClickListener(this));
		findViewById(R.id.center_head_bar_back).setOnClickListener(new RegisterSuccessFinishListener(this));
	}

	void pickImage(Uri tempFileUri) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		// The crop extras ask the picker to write a 200 by 200 square (aspect 1:1) to tempFileUri,
		// which is why request 0 goes straight to upload without a separate crop.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, tempFileUri);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		startActivityForResult(Intent.createChooser(intent, "选择图片"), 0);
	}

	void captureImage(Uri tempFileUri) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, tempFileUri);
		startActivityForResult(intent, 1);
	}

	private void cropImage(Uri captureUri, Uri tempFileUri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(captureUri, "image/*");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, tempFileUri);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		startActivityForResult(intent, 2);
	}

	public void showAvatarChooser() {
		CharSequence[] items = { "手机相册", "手机拍照" };
		new AlertDialog.Builder(this)
				.setTitle("上传头像")
				.setIcon(R.drawable.ic_protrait)
				.setItems(items, new RegisterAvatarPickerListener(this)).create()
				.show();
	}

	private void uploadImage() {
		// One dialog is created on the first upload and reused for later ones.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		loadingDialog.setMessage("正在上传头像···");
		loadingDialog.show();
		// The upload runs off the main thread, and its handler is given this activity.
		new RegisterAvatarUploadThread(this, new RegisterAvatarHandler(this)).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed picker, camera or crop does nothing, and the avatar stays as it
		// was.
		if (RESULT_OK != resultCode)
			return;
		switch (requestCode) {
		case 0:
		case 2:
			uploadImage();
			break;
		// The camera photo is not cropped yet, so it goes through request 2 before the upload.
		case 1:
			cropImage(captureUri, cropUri);
			break;
		}
	}
}
