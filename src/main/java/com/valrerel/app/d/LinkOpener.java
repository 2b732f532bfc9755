package com.valrerel.app.d;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.talnelin.heartstoneyp.activity.PlayerActivity;

/**
 * Opens links and shows messages for the article module.
 */
public class LinkOpener {

	public static void showMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/** Plays the video at url. */
	public static void openVideo(Context context, String url) {
		context.startActivity(new Intent(context, PlayerActivity.class).putExtra("url", url).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	/** Opens a url in the browser. */
	public static void openUrl(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
