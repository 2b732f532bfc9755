/*
 * Shows and edits the signed-in user's profile. onCreate takes the UserInfo held by the session
 * manager, and initView fills the name, email, phone, gender and avatar views from it and wires
 * the click listeners. Changing the avatar runs through activity results: a gallery pick (request
 * 0) or a cropped camera photo (request 2) leads to uploadImage. A camera capture (request 1) is
 * first sent to the crop screen. captureUri and cropUri are read when request 1 returns, so they
 * must already hold the capture and crop targets by then.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valrerel.app.BaseActivity2;
import com.valrerel.app.MainApp;
import com.valrerel.app.R;
import com.valrerel.app.loader.ImageLoader2;
import com.valrerel.app.d.AppConfig2;
import com.valrerel.app.d.CacheKeys;
import com.valrerel.app.d.ImageCache;
import com.valrerel.app.d.StringUtils2;
import com.valrerel.app.json.UserInfo;
import com.valrerel.app.widget.LoadingDialog;

import java.io.File;

public class CenterSettingActivity extends BaseActivity2 {
	TextView titleView;
	ImageView portraitView;
	Context context;
	RadioButton menRadio;
	RadioButton womenRadio;
	String avatarPath;
	LoadingDialog loadingDialog;
	Bitmap avatarBitmap;
	UserInfo userInfo;
	EditText emailEdit;
	EditText nameEdit;
	EditText phoneEdit;
	Button logoutButton;
	Button backButton;
	Button saveButton;

	/**
	 * Absolute path of the app folder on external storage. It ends in a slash so a file name can
	 * be appended directly.
	 */
	static final String avatarDir = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/"
			+ AppConfig2.APP_DIR + "/";

	Uri captureUri;
	Uri cropUri;

	File tempFile;

	/**
	 * Gallery pick that also asks for a square 200x200 crop written to tempFileUri. Its result
	 * comes back as request 0.
	 */
	void pickImage(Uri tempFileUri) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, tempFileUri);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		startActivityForResult(Intent.createChooser(intent, "选择图片"), 0);
	}

	/**
	 * Sends the camera photo at captureUri to the system crop action, writing a 200x200 square to
	 * tempFileUri. The result returns as request 2, which is handled like a gallery pick.
	 */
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

	/**
	 * The camera writes into tempFileUri. Request 1 returns to onActivityResult, which then starts
	 * cropImage.
	 */
	final void captureImage(Uri tempFileUri) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, tempFileUri);
		startActivityForResult(intent, 1);
	}

	private void initView() {
		logoutButton = (Button) findViewById(R.id.center_setting_logout);
		saveButton = (Button) findViewById(R.id.center_setting_save);
		backButton = (Button) findViewById(R.id.center_head_bar_back);
		titleView = (TextView) findViewById(R.id.center_head_bar_title);
		portraitView = (ImageView) findViewById(R.id.center_setting_portrait);
		nameEdit = (EditText) findViewById(R.id.center_setting_name);
		emailEdit = (EditText) findViewById(R.id.center_setting_email);
		phoneEdit = (EditText) findViewById(R.id.center_setting_phone);
		menRadio = (RadioButton) findViewById(R.id.center_setting_sex_men);
		womenRadio = (RadioButton) findViewById(R.id.center_setting_sex_women);
		titleView.setText("个人设置");
		// userInfo is null when the session holds no user. In that case the views stay empty and a
		// blank UserInfo replaces null, so the field is non-null after initView.
		if (userInfo != null) {
			nameEdit.setText(userInfo.Profile.Nickname);
			emailEdit.setText(userInfo.Profile.Email);
			// A phone value of "0" is treated like an empty one and leaves the field blank.
			if (!StringUtils2.isEmpty(userInfo.Profile.Phone))
				if (!"0".equals(userInfo.Profile.Phone))
					phoneEdit.setText(userInfo.Profile.Phone);
			// Gender 1 checks the men button. Every other value, including 0, checks women.
			if (userInfo.Profile.Gender == 1) {
				menRadio.setChecked(true);
				womenRadio.setChecked(false);
			} else {
				menRadio.setChecked(false);
				womenRadio.setChecked(true);
			}
			// The avatar is first looked up in ImageCache under its URL-derived key, the same key
			// AvatarDownloadTask saves under. On a miss, the URL is set as the view's tag before
			// ImageLoader2.display is called.
			if (!StringUtils2.isEmpty(userInfo.Profile.Avatar)) {
				Bitmap bitmap = ImageCache.getCachedBitmap(context,
						CacheKeys.keyOf(userInfo.Profile.Avatar));
				if (bitmap != null) {
					portraitView.setImageBitmap(bitmap);
				} else {
					portraitView.setTag(userInfo.Profile.Avatar);
					ImageLoader2.with(context).display(portraitView, null);
				}
			}
		} else {
			userInfo = new UserInfo();
		}
		backButton.setOnClickListener(new SettingFinishClickListener(this));
		logoutButton.setOnClickListener(new LogoutClickListener(this));
		saveButton.setOnClickListener(new SaveSettingClickListener(this));
		menRadio.setOnClickListener(new UncheckSecondBoxListener(this));
		womenRadio.setOnClickListener(new UncheckFirstBoxListener(this));
		portraitView.setOnClickListener(new AvatarPickClickListener(this));
	}

	/**
	 * The upload dialog is shown only if loadingDialog has been assigned. The thread is then
	 * started with a SettingAvatarHandler built on this activity.
	 */
	private void uploadImage() {
		SettingAvatarHandler handler = new SettingAvatarHandler(this);
		if (loadingDialog != null) {
			loadingDialog.setMessage("正在上传头像···");
			loadingDialog.show();
		}
		new SettingAvatarUploadThread(this, handler).start();
	}

	public void showAvatarChooser() {
		CharSequence[] items = { "手机相册", "手机拍照" };
		new AlertDialog.Builder(this)
				.setTitle("上传头像")
				.setIcon(R.drawable.ic_protrait)
				.setItems(items, new SettingAvatarPickerListener(this)).create()
				.show();
	}

	/**
	 * Cancelled or failed results are ignored. Requests 0 and 2 both end with a cropped image to
	 * upload. Request 1 is only a raw capture, so it is cropped first and reaches uploadImage when
	 * it returns as request 2.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (RESULT_OK != resultCode)
			return;
		switch (requestCode) {
		case 0:
		case 2:
			uploadImage();
			break;
		case 1:
			cropImage(captureUri, cropUri);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.center_setting);
		this.context = this;
		// The session's userInfo must be read before initView, which fills the views from it.
		this.userInfo = MainApp.getInstance().sessionManager.userInfo;
		initView();
	}
}
