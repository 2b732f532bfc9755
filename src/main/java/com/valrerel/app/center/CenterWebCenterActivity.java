/*
 * Hosts a configured WebView together with image upload through activity results, MP3 playback,
 * and two broadcast receivers for redirect and login-success actions that live as long as the
 * activity. onCreate registers the receivers and reads url_type, redirect_url and asset_url from
 * the launching intent. It then sets up the views and the WebView and starts CenterWebLoadTask to
 * load the content. Only one MediaPlayer is kept at a time: new playback and the back key stop and
 * release it. onDestroy blanks the page, releases the player and unregisters both receivers.
 */
package com.valrerel.app.center;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valrerel.app.BaseActivity2;
import com.valrerel.app.MainApp;
import com.valrerel.app.R;
import com.valrerel.app.d.AppConfig2;
import com.valrerel.app.widget.LoadingDialog;

import java.io.File;

public class CenterWebCenterActivity extends BaseActivity2 {
	WebView webView;
	RelativeLayout loadingLayout;
	LinearLayout headLayout;
	ImageView backView;
	ImageView refreshView;
	Context context;

	/**
	 * Defaults to 0 when the launching intent has no url_type.
	 */
	int urlType;
	/**
	 * These start empty but are overwritten in onCreate by getStringExtra, which yields null when
	 * the extra is missing.
	 */
	String redirectUrl = "";
	String assetUrl = "";
	String pendingUrl = "";

	LoadingDialog loadingDialog;
	MediaPlayer mediaPlayer;
	CenterWebTeamListReceiver loginReceiver;
	CenterWebRedirectReceiver redirectReceiver;

	String imagePath;
	String cameraPath;
	File tempFile;
	/**
	 * Absolute cache folder path on external storage, with a trailing slash for appending file
	 * names.
	 */
	static final String cacheDir = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/"
			+ AppConfig2.CACHE_DIR + "/";

	/**
	 * Creates the loading dialog lazily. It then hands the request code and result intent to
	 * CenterWebUploadThread along with a CenterWebUploadHandler tied to this activity.
	 */
	private void uploadImage(int requestCode, int resultCode, Intent data) {
		// 上传文件
		CenterWebUploadHandler handler = new CenterWebUploadHandler(this);
		if (loadingDialog == null)
			loadingDialog = new LoadingDialog(context);
		loadingDialog.setMessage("正在上传图片···");
		loadingDialog.show();
		new CenterWebUploadThread(this, requestCode, data, handler).start();
	}

	final void playMusic(String uri) {
		try {
			if (uri == "" || uri == null) {
				return;
			}
			if ((uri.contains("http://") || uri.contains("https://")) && uri.contains(".mp3")) {
				// 播放远程
				Uri music = Uri.parse(uri);
				// The old player is stopped and released before it is replaced, so only one player
				// holds audio resources.
				if (mediaPlayer != null) {
					mediaPlayer.stop();
					mediaPlayer.release();
					mediaPlayer = null;
				}
				// MediaPlayer.create returns an already prepared player
				mediaPlayer = MediaPlayer.create(getBaseContext(), music);
				mediaPlayer.setVolume(0.9f, 0.9f);
				mediaPlayer.start();
				return;
			} else if (uri.contains(".mp3")) {
				// 播放本地
				uri = uri.replace("file:///android_asset/", "");
				// The asset is opened before the old player is released. A missing asset therefore
				// throws and leaves the current playback untouched.
				AssetFileDescriptor afd = getAssets().openFd(uri);
				if (mediaPlayer != null) {
					mediaPlayer.stop();
					mediaPlayer.release();
					mediaPlayer = null;
				}
				mediaPlayer = new MediaPlayer();
				// Assets are packed inside the APK, so the player reads them through the
				// descriptor's offset and length. Unlike MediaPlayer.create above, new
				// MediaPlayer() is not prepared, so prepare must run before start.
				mediaPlayer.setDataSource(afd.getFileDescriptor(),
						afd.getStartOffset(), afd.getLength());
				mediaPlayer.setVolume(0.9f, 0.9f);
				mediaPlayer.prepare();
				mediaPlayer.start();
				return;
			} else {
				return;
			}
		} catch (Exception e) {
			return;
		}
	}

	private void initWebView() {
		webView = (WebView) findViewById(R.id.center_webcenter_webview);
		WebSettings webviewSettings = webView.getSettings();
		// JavaScript and script-opened windows are enabled for the hosted pages. Wide viewport
		// with overview mode and single-column layout fit the page to the screen width.
		webviewSettings.setJavaScriptEnabled(true);
		webviewSettings.setBlockNetworkImage(false);
		webviewSettings.setLoadsImagesAutomatically(true);
		webviewSettings.setSupportZoom(true);
		webviewSettings.setBuiltInZoomControls(true);
		webviewSettings.setUseWideViewPort(true);
		webviewSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webviewSettings
				.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webviewSettings.setLoadWithOverviewMode(true);
		webView.setWebChromeClient(new WebChromeClient());
		String userAgent = webviewSettings.getUserAgentString();
		// Appends the package name, channel id and version name to the default user agent,
		// separated by ';', '/' and ':'.
		webviewSettings.setUserAgentString(userAgent + ";" + MainApp.packageName
				+ "/18touch.com/tq1.2/dis:" + MainApp.channelId + ":" + MainApp.appVersionName);
		webView.setWebViewClient(new CenterWebClient(this));
		webView.setDownloadListener(new CenterWebDownloadListener(this));
		webView.setOnTouchListener(new CenterWebTouchListener(this));
	}

	private void loadContent() {
		// Loading runs in CenterWebLoadTask, which receives this activity to work on.
		new CenterWebLoadTask(this).execute(new Void[0]);
	}

	/**
	 * Passes the two image sources to ImagePickClickListener. Item index 0 is the phone album and
	 * 1 the camera.
	 */
	public void showAvatarChooser() {
		CharSequence[] items = { "手机相册", "手机拍照" };
		new AlertDialog.Builder(this)
				.setTitle("上传图片")
				.setIcon(R.drawable.ic_protrait)
				.setItems(items, new ImagePickClickListener(this)).create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every successful result is uploaded, whatever the request code.
		if (RESULT_OK != resultCode) return;
		uploadImage(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.center_webcenter);
		this.context = this;
		this.redirectReceiver = new CenterWebRedirectReceiver(this);
		// The redirect receiver listens on the action name that the login and bind tasks pass to
		// LinkOpener.sendBroadcast. RECEIVER_NOT_EXPORTED keeps other apps' broadcasts out.
		registerReceiver(redirectReceiver, new IntentFilter("tq.redirect_url"), Context.RECEIVER_NOT_EXPORTED);
		this.loginReceiver = new CenterWebTeamListReceiver(this);
		context.registerReceiver(loginReceiver, new IntentFilter("com.jalnorix.bbs.action.LoginSuccess"), Context.RECEIVER_NOT_EXPORTED);
		urlType = getIntent().getIntExtra("url_type", 0);
		redirectUrl = getIntent().getStringExtra("redirect_url");
		assetUrl = getIntent().getStringExtra("asset_url");
		// The head bar is shown by default and hidden only when the intent sets show_headlayout to
		// false.
		if (!getIntent().getBooleanExtra("show_headlayout", true)) {
			headLayout = (LinearLayout) findViewById(R.id.webcenter_head_layout);
			headLayout.setVisibility(View.GONE);
		}
		loadingLayout = (RelativeLayout) findViewById(R.id.loadview);
		backView = (ImageView) findViewById(R.id.webcenter_head_back);
		refreshView = (ImageView) findViewById(R.id.webcenter_head_refresh);
		backView.setOnClickListener(new WebCenterBackClickListener(this));
		refreshView.setOnClickListener(new WebCenterReloadClickListener(this));
		initWebView();
		loadContent();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Replaces the hosted page with a minimal one before the activity is torn down.
		webView.loadData("<a></a>", "text/html", "utf-8");
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		// context is this activity, so both receivers are unregistered on the same object they
		// were registered with.
		if (redirectReceiver != null) {
			unregisterReceiver(redirectReceiver);
		}
		if (loginReceiver != null) {
			context.unregisterReceiver(loginReceiver);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back stops and releases the music. super still runs afterwards, so normal back handling
		// is kept.
		if (keyCode == KeyEvent.KEYCODE_BACK && mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		return super.onKeyDown(keyCode, event);
	}
}
