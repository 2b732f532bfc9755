package com.valrerel.app;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.valrerel.app.d.LinkOpener;
import com.valrerel.app.widget.ShareDialog;

/**
 * Base of the module's screens: toasts from any thread, and the share editor's result.
 */
public class BaseActivity2 extends Activity {

	/** Shows a short toast; may be called from a worker thread. */
	public void showToast(final String message) {
		showToast(message, Toast.LENGTH_SHORT);
	}

	/** Shows a toast; a duration over 2000 (ms) or LENGTH_LONG shows it long. */
	public void showToast(final String message, final int duration) {
		// runOnUiThread runs at once on the UI thread and posts from any other thread, so worker
		// threads may call this.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Toast takes only its two constants, so other values are mapped. For example,
				// 3000 shows long and 1500 shows short.
				boolean isLong = duration == Toast.LENGTH_LONG || duration > 2000;
				Toast.makeText(BaseActivity2.this, message, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** The same as showToast. */
	public void showMessage(String message) {
		showToast(message);
	}

	/** The same as showToast. */
	public void showMessage(String message, int duration) {
		showToast(message, duration);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result from the share editor, with data, is sent on.
		if (requestCode == ShareDialog.REQUEST_SHARE && resultCode == RESULT_OK && data != null) {
			LinkOpener.sendShare(this, data.getStringExtra("share_platform"), data.getStringExtra("share_content"),
					data.getStringExtra("share_image"));
		}
	}
}
