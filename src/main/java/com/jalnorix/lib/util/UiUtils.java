package com.jalnorix.lib.util;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.jalnorix.bbs.http.callback.BroadcastReceiverCallback;
import com.jalnorix.bbs.http.callback.DisposePhotoCallBack;
import com.jalnorix.bbs.http.callback.MenuCheckListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * UI helpers of the forum library: toasts, logs, keyboard, broadcasts, menus and photo
 * preparation shared by the forum screens.
 */
public class UiUtils {

	private static final String TAG = "bbs";
	/** Longest side of a photo prepared for upload. */
	private static final int PHOTO_MAX_SIDE = 1024;

	/** A receiver registered through registerSimpleReceiver, kept until destroySimpleReceiver. */
	private static class SimpleReceiver {
		/**
		 * Matched by identity in destroySimpleReceiver, so unregister with the same object.
		 */
		Context owner;
		String action;
		BroadcastReceiver receiver;
	}

	/**
	 * Guarded by its own lock.
	 */
	private static final List<SimpleReceiver> simpleReceivers = new ArrayList<SimpleReceiver>();

	public static void toast(Context context, String msg) {
		// Needs a thread with a Looper, normally the main thread.
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void toastConnectionErrorMsg(Context context) {
		toast(context, "网络连接失败，请检查网络");
	}

	public static void log(String msg) {
		log(TAG, msg);
	}

	public static void log(String tag, String msg) {
		// A null message is logged as "null".
		Log.d(tag, String.valueOf(msg));
	}

	/** Appends data to the log file called fileName under the SD card's log folder. */
	public static void logToSdCard(String fileName, String data) {
		File dir = new File(FileUtils.getSDPath() + "/18touch_bbs/log");
		dir.mkdirs();
		try {
			// true appends, so earlier entries stay.
			FileOutputStream out = new FileOutputStream(new File(dir, fileName), true);
			try {
				out.write((String.valueOf(data) + "\n").getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Logs obj as JSON to the SD card's default log file. */
	public static void logToSdCard(Object obj) {
		logToSdCard("bbs_log.txt", GsonUtil.getGsonInstance().toJson(obj));
	}

	public static int Dp2Px(Context context, int dp) {
		return ViewUtils.dip2pixel(context, dp);
	}

	public static void hideSoftInput(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static void opentSoftInput(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && view != null) {
			view.requestFocus();
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/**
	 * Registers a receiver for one action that hands each broadcast to the callback.
	 */
	public static BroadcastReceiver registerReceiver(Context context, String action,
			final BroadcastReceiverCallback callback) {
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// callback must not be null. Broadcasts arrive on the main thread.
				callback.receiver(context, intent);
			}
		};
		// Not exported, so only broadcasts from this app reach it. The caller unregisters with the
		// same context.
		context.registerReceiver(receiver, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
		return receiver;
	}

	/**
	 * Registers callback for action on behalf of context; destroySimpleReceiver(context, action)
	 * removes it. Several may listen to one action at once.
	 */
	public static void registerSimpleReceiver(Context context, String action,
			BroadcastReceiverCallback callback) {
		SimpleReceiver simple = new SimpleReceiver();
		simple.owner = context;
		simple.action = action;
		// Registered on the application context, so it outlives the owner until
		// destroySimpleReceiver runs.
		simple.receiver = registerReceiver(context.getApplicationContext(), action, callback);
		synchronized (simpleReceivers) {
			simpleReceivers.add(simple);
		}
	}

	/** Unregisters the receivers that context registered for action. */
	public static void destroySimpleReceiver(Context context, String action) {
		synchronized (simpleReceivers) {
			Iterator<SimpleReceiver> it = simpleReceivers.iterator();
			while (it.hasNext()) {
				SimpleReceiver simple = it.next();
				// Every entry of that owner and action is removed, so several registrations go
				// together.
				if (simple.owner == context && simple.action.equals(action)) {
					// Must unregister from the application context it was registered on. Another
					// context would throw IllegalArgumentException.
					context.getApplicationContext().unregisterReceiver(simple.receiver);
					// Removing through the iterator avoids ConcurrentModificationException.
					it.remove();
				}
			}
		}
	}

	public static void sendReceiver(Context context, String action) {
		sendReceiver(context, action, null);
	}

	/** Broadcasts action within the app, each extra put as its String value. */
	public static void sendReceiver(Context context, String action, Map<String, Object> extras) {
		Intent intent = new Intent(action);
		// Limits delivery to this app, which the not-exported receivers above require.
		intent.setPackage(context.getPackageName());
		if (extras != null) {
			for (Map.Entry<String, Object> entry : extras.entrySet()) {
				// Values arrive as text, so 5 becomes "5" and null becomes "null". Receivers read
				// them with getStringExtra.
				intent.putExtra(entry.getKey(), String.valueOf(entry.getValue()));
			}
		}
		context.sendBroadcast(intent);
	}

	/** A list dialog of items under title; a choice goes to listener with its index. */
	public static void showMenuDialog(Context context, String title, String[] items,
			final MenuCheckListener listener) {
		new AlertDialog.Builder(context).setTitle(title)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Without a listener, a choice only closes the dialog.
						if (listener != null) {
							listener.check(dialog, which);
						}
					}
				}).show();
	}

	/** The folder where photos prepared for upload are kept. */
	private static File getSavePhotoDir() {
		File dir = new File(FileUtils.getSDPath() + "/18touch_bbs/photo");
		dir.mkdirs();
		return dir;
	}

	public static String getSavePhotoPath(String name) {
		// ".jpg" is added to name. The same name overwrites the earlier file.
		return new File(getSavePhotoDir(), name + ".jpg").getAbsolutePath();
	}

	/** Saves bitmap as a JPEG under name in the photo folder. */
	public static void saveBitmap2file(Bitmap bitmap, String name) {
		if (bitmap == null) {
			return;
		}
		try {
			FileOutputStream out = new FileOutputStream(getSavePhotoPath(name));
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void deleteSavePhotoFile() {
		// Deletes every file in the folder, photos or not. Non-empty subfolders stay.
		File[] files = getSavePhotoDir().listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}

	/**
	 * Scales the photos at paths down for upload on a worker thread, saving each as a JPEG in the
	 * photo folder; callback gets the paths of those that could be read, on the main thread.
	 */
	public static void disposePhoto(Context context, final String[] paths,
			final DisposePhotoCallBack callback) {
		// Posting to the main looper makes the callback run on the UI thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				final List<String> done = new ArrayList<String>();
				// Null paths give the callback an empty array.
				for (int i = 0; paths != null && i < paths.length; i++) {
					String path = disposeOne(paths[i], i);
					// Unreadable photos are skipped, so results may be fewer than inputs and their
					// positions may not match.
					if (path != null) {
						done.add(path);
					}
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.disposeFinish(done.toArray(new String[done.size()]));
					}
				});
			}
		}.start();
	}

	private static String disposeOne(String path, int index) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		// Halves while the halved longest side is still at least PHOTO_MAX_SIDE. For 4000x3000,
		// sample 2 gives 2000x1500, and 4 would give 1000 < 1024.
		while (Math.max(opts.outWidth, opts.outHeight) / (sample * 2) >= PHOTO_MAX_SIDE) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		if (bitmap == null) {
			return null;
		}
		// Time plus index keeps the names within one batch distinct.
		String name = System.currentTimeMillis() + "_" + index;
		saveBitmap2file(bitmap, name);
		return getSavePhotoPath(name);
	}
}
