/*
 * Shows one image, whose URL comes from the "url" extra, in a zoomable WebView while the same URL
 * is fetched through HttpCacheApplier in the background and decoded into a Bitmap kept for saving.
 * The WebView loads the picture itself from a small HTML page, and the loading view is swapped out
 * once that page is set. The save button writes the decoded bitmap under the SD path in
 * 18touch_bbs/picture, named after the URL's file name; the close button or a tap on the image
 * ends the activity.
 */
package com.jalnorix.bbs.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.jalnorix.bbs.R;
import com.jalnorix.bbs.util.UiUtils;
import com.jalnorix.lib.http.HttpCacheApplier;
import com.jalnorix.lib.util.FileUtils;
import com.jalnorix.lib.util.ImageUtils;

import java.io.File;
import java.io.IOException;

public class ImageActivity extends BaseActivity
{
	WebView webview;
	RelativeLayout webload;
	/**
	 * Decoded image used only by the save button; stays null until the background fetch succeeds.
	 */
	Bitmap bitmap;
	private RelativeLayout relativeLayout;
	private Button btn_close;
	private Button btn_save;

	String image_url;

	@Override

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		image_url=getIntent().getStringExtra("url");
		LayoutInflater inflater = getLayoutInflater();  
		View view=inflater.inflate(R.layout.activity_image, null);
		relativeLayout=(RelativeLayout)view.findViewById(R.id.RelativeLayout1);
		relativeLayout.setBackgroundColor(getResources().getColor(R.color.black));
		webview = (WebView) view.findViewById(R.id.webView);
		// Fully transparent so the black layout background shows around the image.
		webview.setBackgroundColor(Color.parseColor("#00000000")); 
		WebSettings settings = webview.getSettings();
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setJavaScriptEnabled(true);
		settings.setBlockNetworkImage(false);
		settings.setLoadsImagesAutomatically(true);
		webload = (RelativeLayout) view.findViewById(R.id.loadview);
		btn_close = (Button) view.findViewById(R.id.img_web_close);
		btn_save = (Button) view.findViewById(R.id.img_web_save);
		setContentView(view);
		btn_close.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				ImageActivity.this.finish();
			}
		});
		
		btn_save.setOnClickListener(new View.OnClickListener()
		{ // 保存到手机上
			@Override
			public void onClick(View view)
			{
				try
				{
					String path=FileUtils.getSDPath()+"/"+"18touch_bbs/picture";
					File desDir =new File(path);
					// Creates the picture folder and any missing parents on first save.
					if (!desDir.isDirectory())
						desDir.mkdirs();
					ImageUtils.saveImageToSD(path+File.separator+FileUtils.getFileName(image_url), bitmap, 100);
					UiUtils.toast(ImageActivity.this, "保存成功: \nsdcard/18touch_bbs/picture"+File.separator+FileUtils.getFileName(image_url));
				}
				catch(IOException e)
				{
					e.printStackTrace();
					UiUtils.toast(ImageActivity.this, "保存失败");
				}
			}
		});
		LoadImage();
	}

	private void LoadImage()
	{
		new AsyncTask<String, Void, String>()
		{
			@Override
			protected String doInBackground(String... p)
			{
				byte[] b = new HttpCacheApplier(ImageActivity.this, p[0]).GetContent();
				// When the fetch returns null the bitmap is left unset, but the page is still
				// built so the WebView can try the URL itself.
				if (b != null)
					bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
				// The URL is HTML-encoded so quotes or angle brackets in it cannot break out of
				// the src attribute; the table centres the image on the page.
				return "<table width='100%' height='100%'><tr><td align='center'><a href='img'><img src='" + TextUtils.htmlEncode(p[0]) + "'/></a></td></tr></table>";
			}

			@Override
			protected void onPostExecute(String s)
			{
				webview.loadDataWithBaseURL(null, s, "text/html", "utf-8", null);
				webview.setWebViewClient(new WebViewClient()
				{
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url)
					{
						// Only a link whose URL is "img" closes the activity; returning true keeps
						// the WebView from navigating to any link.
						if (url.equals("img"))
							finish();
						return true;
					}
				});
				webview.setVisibility(View.VISIBLE);
				webload.setVisibility(View.GONE);
			}
		}.execute(image_url);
	}
}
