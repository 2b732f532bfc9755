/*
 * Returns the edited share text and image to the caller as extras on the activity's own launch
 * intent, sets RESULT_OK and closes the editor.
 */
package com.valrerel.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
* 完成编辑操作
 */
class ShareConfirmListener implements View.OnClickListener {
	final ShareEditerActivity activity;

	ShareConfirmListener(ShareEditerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = activity.getIntent();
		intent.putExtra("share_content", activity.contentEditText.getText().toString());
		// shareImage may already have been rewritten by ShareImageLoadTask, which resolves http
		// addresses.
		intent.putExtra("share_image", activity.shareImage);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
