package com.valrerel.app.d;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.talnelin.heartstoneyp.activity.PlayerActivity;
import com.raldatix.xr.standin.SocialSdk;
import com.valrerel.app.MainApp;
import com.valrerel.app.R;
import com.valrerel.app.ShareEditerActivity;
import com.valrerel.app.json.ArticleInfo;
import com.valrerel.app.widget.ShareDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

/**
 * Opens links and shows messages for the article module.
 */
public class LinkOpener {

	public static void showMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/** A short toast; may be called from a worker thread. */
	public static void showToast(final Context context, final String message) {
		// Toasts need a looper thread, so the call is posted to the main thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				showMessage(context, message);
			}
		});
	}

	/** Opens a url in the browser. */
	public static void openUrl(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// Needed when the context is not an Activity, such as the application.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Throws ActivityNotFoundException when no app can open the url.
		context.startActivity(intent);
	}

	/** Opens a url in the user center's web view when inApp, else in the browser. */
	public static void openUrl(Context context, String url, boolean inApp) {
		if (inApp) {
			openTqLink(context, url);
		} else {
			openUrl(context, url);
		}
	}

	/** The same as openUrl(context, url, inApp). */
	public static void openLink(Context context, String url, boolean inApp) {
		openUrl(context, url, inApp);
	}

	/** The same as openUrl. */
	public static void openInBrowser(Context context, String url) {
		openUrl(context, url);
	}

	/** Opens a user center (tq) page in the user center's web view, signed in through its redirect. */
	public static void openTqLink(Context context, String url) {
		Intent intent = new Intent();
		// Named by string, so a build without that screen still compiles; the catch below then
		// opens the browser.
		intent.setClassName(context, "com.valrerel.app.center.CenterWebCenterActivity");
		intent.putExtra("url_type", -1);
		intent.putExtra("redirect_url", url);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			openUrl(context, url);
		}
	}

	/** Plays a video url in the video module's player. */
	public static void openVideo(Context context, String url) {
		Intent intent = new Intent(context, PlayerActivity.class).putExtra("url", url);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** The same as openVideo. */
	public static void playVideo(Context context, String url) {
		openVideo(context, url);
	}

	/** Broadcasts action with the map as extras. */
	public static void sendBroadcast(Context context, String action, Map<String, Object> values) {
		Intent intent = new Intent(action);
		if (values != null) {
			for (Map.Entry<String, Object> e : values.entrySet()) {
				Object v = e.getValue();
				// Integer and Boolean keep their types as extras; other values go as their string,
				// and null values are dropped.
				if (v instanceof Integer) {
					intent.putExtra(e.getKey(), (Integer) v);
				} else if (v instanceof Boolean) {
					intent.putExtra(e.getKey(), (Boolean) v);
				} else if (v != null) {
					intent.putExtra(e.getKey(), v.toString());
				}
			}
		}
		context.sendBroadcast(intent);
	}

	/** The same as sendBroadcast. */
	public static void openLink(Context context, String action, Map<String, Object> values) {
		sendBroadcast(context, action, values);
	}

	/** Tells the article lists that read or favourite marks changed. */
	public static void refreshChannel(Context context) {
		context.sendBroadcast(new Intent(AppConfig2.channelRefreshAction));
	}

	/** The same as refreshChannel. */
	public static void sendUpdateBroadcast(Context context) {
		refreshChannel(context);
	}

	/** Opens the share board for the article. */
	public static void shareArticle(Context context, ArticleInfo article) {
		new ShareDialog(context, article, R.layout.share_dialog).show();
	}

	/** Shares a picture of the views (drawn one under the other) through the share editor. */
	public static void shareImages(Context context, List<View> views) {
		// The picture is as wide as the widest view and as tall as all views together.
		int width = 0;
		int height = 0;
		for (View v : views) {
			width = Math.max(width, v.getWidth());
			height += v.getHeight();
		}
		// Views not yet laid out have size 0, and createBitmap throws on a 0 side.
		if (width == 0 || height == 0) {
			showMessage(context, "分享失败");
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		for (View v : views) {
			v.draw(canvas);
			// Moves the origin down so the next view is drawn below this one.
			canvas.translate(0, v.getHeight());
		}
		try {
			File dir = new File(Environment.getExternalStorageDirectory(), AppConfig2.shareUrl);
			dir.mkdirs();
			// A timestamp in the name keeps earlier screenshots from being overwritten.
			File file = new File(dir, "screenshot_" + System.currentTimeMillis() + ".png");
			FileOutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
			Intent intent = new Intent(context, ShareEditerActivity.class);
			// Only the image is shared; the editor's text starts empty.
			intent.putExtra("share_content", "");
			intent.putExtra("share_image", file.getPath());
			// Only an Activity can receive the editor's result; any other context just starts it.
			if (context instanceof Activity) {
				((Activity) context).startActivityForResult(intent, ShareDialog.REQUEST_SHARE);
			} else {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		} catch (Exception e) {
			// Any storage or write failure shows the failure toast.
			e.printStackTrace();
			showMessage(context, "分享失败");
		}
	}

	/** The same as shareImages. */
	@SuppressWarnings("unchecked")
	public static void shareScreenshot(Context context, List views) {
		shareImages(context, (List<View>) views);
	}

	/** Downloads an image url into the share folder; returns the local path, or the url on failure. */
	public static String resolveImageUrl(String url) {
		// Returns only after the download ends, so call it off the main thread.
		byte[] data = new BitmapDownloader().httpGet(url);
		if (data == null) {
			// On a failed download the url itself is returned unchanged.
			return url;
		}
		try {
			File dir = new File(Environment.getExternalStorageDirectory(), AppConfig2.shareUrl);
			dir.mkdirs();
			// Named by the url's md5, so the same url always overwrites the same file.
			File file = new File(dir, CacheKeys.keyOf(url));
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(data);
			} finally {
				out.close();
			}
			return file.getPath();
		} catch (Exception e) {
			e.printStackTrace();
			return url;
		}
	}

	/**
	 * Sends the share: to the platform's SDK (a stand-in here) when a platform is named and the
	 * context is an Activity, else through the system's share chooser.
	 */
	public static void sendShare(Context context, String platform, String text, String image) {
		// The string "null" counts as no platform, as String.valueOf gives it for a missing tag in
		// ShareDialog.
		if (platform != null && !"null".equals(platform) && context instanceof Activity) {
			boolean done = SocialSdk.share((Activity) context, platform, null, text, null, image);
			showMessage(context, done ? "分享成功" : "分享失败");
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// The image is attached only when it is an existing local file; otherwise just the text
		// goes as text/plain.
		if (!StringUtils2.isEmpty(image) && new File(image).exists()) {
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(image)));
		}
		Intent chooser = Intent.createChooser(intent, "分享到");
		// Needed because the context may not be an Activity.
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}

	/** Downloads a file (MainApp.downloadFile). */
	public static void downloadFile(Context context, String url) {
		MainApp.getInstance().downloadFile(url);
	}

	/** The same as downloadFile. */
	public static void startDownload(Context context, String url) {
		downloadFile(context, url);
	}
}
