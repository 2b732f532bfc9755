/*
 * Hosts the user-center web page inside a native header bar and footer tabs. onCreate reads the
 * launch extras, wires the header buttons, and configures the WebView with its client, download
 * and touch listeners. It then registers for the tq.redirect_url broadcast and starts
 * CenterHomeLoadTask. The methods handling the page's requests share userInfo, which navigate
 * replaces and handlePoint updates. Picked or captured images return through onActivityResult,
 * which starts an upload thread. A single MediaPlayer is kept, so a new sound or a back press
 * stops the old one.
 */
package com.valrerel.app.center;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valrerel.app.BaseActivity2;
import com.valrerel.app.MainApp;
import com.valrerel.app.R;
import com.valrerel.app.d.AppConfig2;
import com.valrerel.app.d.StringUtils2;
import com.valrerel.app.json.AppInfo;
import com.valrerel.app.json.UserCenterInfo;
import com.valrerel.app.loader.ImageLoader2;
import com.valrerel.app.widget.LoadingDialog;

import java.io.File;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;

/**
 * The user center with its native bar: the page hands the bar its user, title and footer tabs
 * (tq://nav), points (tq://point), and asks for uploads, installed apps and app launches.
 */
public class CenterHomeActivity extends BaseActivity2 {
	/**
	 * Directory under external storage used for camera shots. It ends in a slash so file names can
	 * be appended directly.
	 */
	static final String thumbDir = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/"
			+ AppConfig2.CACHE_DIR + "/";
	/**
	 * Footer tab ids in display order; navigate fills them by index from the page's footer list.
	 */
	private static final int[] TABS = { R.id.home_footbtn_01, R.id.home_footbtn_02,
			R.id.home_footbtn_03, R.id.home_footbtn_04, R.id.home_footbtn_05 };

	Context context;
	WebView webView;
	View loadView;
	ProgressBar progressBar;
	TextView titleText;
	TextView blinkText;
	TextView altBlinkText;
	View checkinView;
	View profileEntry;
	View loginHint;
	ImageView portraitView;
	UserCenterInfo userInfo;

	int loadMode;
	String fixedUrl = "";
	String pageName = "";
	String currentUrl = "";
	String uploadUrl = "";
	/**
	 * Path of the camera shot, chosen before the camera intent is sent.
	 */
	String selectedPath;
	String thumbPath;
	File thumbFile;
	LoadingDialog uploadDialog;
	MediaPlayer mediaPlayer;
	CenterReloadReceiver reloadReceiver;

	PackageScanner packageScanner;
	List<String> appNames;
	List<AppInfo> appInfos;
	Map<String, Integer> appStats;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.center_home);
		context = this;
		packageScanner = new PackageScanner(this);
		// The three extras are kept for the load task started at the end of onCreate. A missing
		// string extra leaves its field null, replacing the empty default.
		loadMode = getIntent().getIntExtra("url_type", 0);
		pageName = getIntent().getStringExtra("redirect_url");
		fixedUrl = getIntent().getStringExtra("asset_url");
		loadView = findViewById(R.id.loadview);
		progressBar = (ProgressBar) findViewById(R.id.home_head_progressbar);
		titleText = (TextView) findViewById(R.id.home_head_title);
		blinkText = (TextView) findViewById(R.id.home_head_lv);
		altBlinkText = (TextView) findViewById(R.id.home_head_point);
		checkinView = findViewById(R.id.home_head_signin);
		profileEntry = findViewById(R.id.home_head_user);
		loginHint = findViewById(R.id.home_head_login);
		portraitView = (ImageView) findViewById(R.id.home_head_portrait);
		findViewById(R.id.home_head_back).setOnClickListener(new CenterHomeBackClickListener(this));
		loginHint.setOnClickListener(new CenterHomeLoginClickListener(this));
		profileEntry.setOnClickListener(new CenterHomeProfileClickListener(this));
		portraitView.setOnClickListener(new CenterHomeProfileViewClickListener(this));
		blinkText.setOnClickListener(new CenterHomeLevelClickListener(this));
		checkinView.setOnClickListener(new CenterHomeCheckinClickListener(this));
		findViewById(R.id.home_head_right).setOnClickListener(new CenterHomeMenuClickListener(this));
		initWebView();
		reloadReceiver = new CenterReloadReceiver(this);
		// Registered here and unregistered in onDestroy, so redirects arrive for the whole life of
		// the screen, even in the background. Because the receiver is not exported, other apps
		// cannot send to it.
		registerReceiver(reloadReceiver, new IntentFilter("tq.redirect_url"), Context.RECEIVER_NOT_EXPORTED);
		// The load task starts only after the WebView and the receiver are ready.
		new CenterHomeLoadTask(this).execute();
	}

	private void initWebView() {
		webView = (WebView) findViewById(R.id.webView);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		webView.setWebChromeClient(new WebChromeClient());
		// Every page request then carries the package name, distribution channel id and version
		// name after the default user agent.
		settings.setUserAgentString(settings.getUserAgentString() + ";" + MainApp.packageName
				+ "/18touch.com/tq1.2/dis:" + MainApp.channelId + ":" + MainApp.appVersionName);
		webView.setWebViewClient(new CenterWebClient2(this));
		webView.setDownloadListener(new HomeDownloadListener(this));
		webView.setOnTouchListener(new CenterHomeTouchListener(this));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(reloadReceiver);
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	/** Back goes back in the page's history first; the bar's back button passes no event. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// Back releases any playing sound before going back or closing.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
		return true;
	}

	/** tq://nav/<json>: the page's user, title, login link and footer tabs for the bar. */
	void navigate(String url) {
		UserCenterInfo info;
		try {
			// The JSON follows the prefix URL-encoded. A malformed string or a decode failure
			// leaves the bar unchanged.
			info = new Gson().fromJson(URLDecoder.decode(url.replace("tq://nav/", ""), "utf-8"),
					UserCenterInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		if (info == null) {
			return;
		}
		// Holds the level before this update, or -1 when no user was shown yet, so the first user
		// never blinks. E.g. level 3 then 4 blinks, but 3 then 3 doesn't.
		int oldLevel = userInfo != null && userInfo.u != null ? userInfo.u.level : -1;
		userInfo = info;
		// No user means signed out: the login hint shows and the profile entry and check-in are
		// hidden.
		if (info.u == null) {
			loginHint.setVisibility(View.VISIBLE);
			profileEntry.setVisibility(View.GONE);
			checkinView.setVisibility(View.GONE);
		} else {
			loginHint.setVisibility(View.GONE);
			profileEntry.setVisibility(View.VISIBLE);
			titleText.setText(info.u.nickname);
			blinkText.setText("Lv." + info.u.level);
			altBlinkText.setText("积分 " + info.u.point);
			// The check-in button shows only while checkin is false.
			checkinView.setVisibility(info.u.checkin ? View.GONE : View.VISIBLE);
			if (!StringUtils2.isEmpty(info.u.avatar)) {
				portraitView.setTag(info.u.avatar);
				ImageLoader2.with(context).display(portraitView, null);
			}
			// The bar restarts from 0, and CenterHomeProgressHandler is given the target percent
			// to carry it on.
			progressBar.setProgress(0);
			new CenterHomeProgressHandler(this, info.u.percent).sendEmptyMessage(0);
			if (oldLevel >= 0 && oldLevel != info.u.level) {
				new CenterHomeBlinkHandler(this).sendEmptyMessage(0);
			}
		}
		// Footer entries fill the tabs in order. Entries beyond the five tabs are ignored and
		// unused tabs are hidden, e.g. three entries leave tabs 4 and 5 gone.
		for (int i = 0; i < TABS.length; i++) {
			TextView tab = (TextView) findViewById(TABS[i]);
			if (i < info.footer.size()) {
				UserCenterInfo.TabMenu menu = info.footer.get(i);
				tab.setText(menu.text);
				tab.setSelected(menu.active);
				tab.setTag(tab.getId() * 10, menu);
				tab.setOnClickListener(new TabMenuClickListener(this));
				tab.setVisibility(View.VISIBLE);
			} else {
				tab.setVisibility(View.GONE);
			}
		}
	}

	/** tq://point/<points>: the user's new points, blinking when they changed. */
	void handlePoint(String url) {
		if (userInfo == null || userInfo.u == null) {
			return;
		}
		int point = StringUtils2.parseInt(url.substring(url.lastIndexOf('/') + 1), userInfo.u.point);
		altBlinkText.setText("积分 " + point);
		if (point != userInfo.u.point) {
			userInfo.u.point = point;
			new CenterHomeAltBlinkHandler(this).sendEmptyMessage(0);
		}
	}

	void showInstalledPackages() {
		// Package scanning runs on its own thread, with the handler passed in for its result.
		new CenterHomeAppInfoThread(this, new CenterHomeInstalledHandler(this)).start();
	}

	/** tq://launch/<package>. */
	void launchApp(String url) {
		String pkg = url.substring(url.lastIndexOf('/') + 1);
		Intent intent = getPackageManager().getLaunchIntentForPackage(pkg);
		// A null launch intent means the package is absent or has no launcher activity, and is
		// reported as not installed.
		if (intent == null) {
			showToast("没有安装该应用");
		} else {
			startActivity(intent);
		}
	}

	/** tq://uploadimage: picks or takes a photo; the result goes to uploadUrl. */
	void uploadImage() {
		CharSequence[] items = { "手机相册", "手机拍照" };
		new AlertDialog.Builder(this)
				.setTitle("上传图片")
				.setIcon(R.drawable.ic_protrait)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Request code 0 is the gallery pick and 1 the camera shot;
						// onActivityResult passes the code on to the upload thread.
						if (which == 0) {
							Intent intent = new Intent(Intent.ACTION_PICK);
							intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
							startActivityForResult(intent, 0);
						} else {
							File dir = new File(thumbDir);
							dir.mkdirs();
							// A millisecond timestamp keeps each shot's file name distinct in
							// thumbDir.
							selectedPath = thumbDir + "camera_" + System.currentTimeMillis() + ".jpg";
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(selectedPath)));
							startActivityForResult(intent, 1);
						}
					}
				}).create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick or shot uploads nothing.
		if (RESULT_OK != resultCode)
			return;
		// One dialog is created on first use and reused for later uploads.
		if (uploadDialog == null)
			uploadDialog = new LoadingDialog(context);
		uploadDialog.setMessage("正在上传图片···");
		uploadDialog.show();
		// The upload runs off the UI thread with the request code, the returned intent and
		// CenterHomeUploadHandler.
		new CenterHomeUploadThread(this, requestCode, data, new CenterHomeUploadHandler(this)).start();
	}

	void playAudio(String uri) {
		try {
			// Only one sound plays at a time: the previous player is stopped and released first.
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}
			if (uri.startsWith("http://") || uri.startsWith("https://")) {
				mediaPlayer = MediaPlayer.create(getBaseContext(), Uri.parse(uri));
			} else {
				AssetFileDescriptor afd = getAssets().openFd(uri.replace("file:///android_asset/", ""));
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				mediaPlayer.prepare();
			}
			mediaPlayer.setVolume(0.9f, 0.9f);
			mediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
