/*
 * Shows one image URL from the intent inside a zoomable WebView on a black background, with close
 * and save buttons. The layout is inflated and configured before setContentView, and loading
 * starts last through LoadImageTask with the URL.
 */
package com.valrerel.app;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

public class ImageActivity extends BaseActivity2 {

	String imageUrl;
	Bitmap image;

	private RelativeLayout rootLayout;
	WebView webView;
	RelativeLayout loadView;
	private Button closeButton;
	private Button saveButton;

	private void loadImage() {
		// imageUrl comes from the intent extra read in onCreate, which calls this as its final
		// step.
		new LoadImageTask(this).execute(imageUrl);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageUrl = this.getIntent().getStringExtra("url");

		View v = this.getLayoutInflater().inflate(R.layout.image_view, null);
		this.rootLayout = (RelativeLayout) v.findViewById(R.id.RelativeLayout1);
		rootLayout.setBackgroundColor(this.getResources().getColor(R.color.black));

		// The WebView is made transparent below so that the black root layout shows around the
		// image.
		webView = (WebView) v.findViewById(R.id.webView);
		// 设置webview背景透明
		webView.setBackgroundColor(Color.parseColor("#00000000"));
		WebSettings set = webView.getSettings();
		// 显示缩放工具
		set.setSupportZoom(true);
		set.setBuiltInZoomControls(true);
		set.setJavaScriptEnabled(true);
		set.setBlockNetworkImage(false);
		set.setLoadsImagesAutomatically(true);
		loadView = (RelativeLayout) v.findViewById(R.id.loadview);

		closeButton = (Button) v.findViewById(R.id.img_web_close);
		saveButton = (Button) v.findViewById(R.id.img_web_save);
		setContentView(v);

		// Listeners are attached after setContentView, and both receive this activity.
		closeButton.setOnClickListener(new CloseClickListener(this));
		saveButton.setOnClickListener(new SaveClickListener(this));

		loadImage();
	}
}
