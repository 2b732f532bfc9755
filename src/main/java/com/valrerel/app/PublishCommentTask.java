/*
 * onPreExecute reads the editor text on the UI thread, doInBackground posts it and parses the JSON
 * reply, and onPostExecute enables the button again and reports the outcome.
 */
package com.valrerel.app;

import android.content.Intent;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.valrerel.app.d.AppConfig2;
import com.valrerel.app.d.BitmapDownloader;
import com.valrerel.app.json.PostResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts the written comment (form field "content") to the article's comment url; the answer is
 * a PostResult. On success the editor is cleared and the comments are loaded again.
 */
class PublishCommentTask extends AsyncTask<Void, Void, PostResult> {
	final CommentActivity activity;
	private String content;

	PublishCommentTask(CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		// Read here on the UI thread, as doInBackground must not touch views; trimming makes
		// whitespace-only input count as empty.
		content = activity.editText.getText().toString().trim();
		if (content.length() == 0) {
			activity.showToast("请输入评论内容！");
			// Cancelling before the work starts skips doInBackground and onPostExecute; the button
			// was not yet disabled, so it stays usable.
			cancel(false);
			return;
		}
		activity.publishButton.setEnabled(false);
	}

	@Override
	protected PostResult doInBackground(Void... params) {
		Map<String, Object> form = new HashMap<String, Object>();
		form.put("content", content);
		byte[] data = new BitmapDownloader().httpPost(activity.postCommentUrl, form);
		if (data == null) {
			return null;
		}
		try {
			// The reply bytes are read as UTF-8; a missing reply or unparsable JSON gives null,
			// which shows the generic failure toast.
			return new Gson().fromJson(new String(data, "UTF-8"), PostResult.class);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(PostResult result) {
		activity.publishButton.setEnabled(true);
		if (result != null && "ok".equals(result.status)) {
			activity.editText.setText("");
			activity.showToast("评论成功！");
			activity.sendBroadcast(new Intent(AppConfig2.commentRefreshAction));
		} else {
			activity.showToast(result != null && result.error != null ? result.error : "评论失败！");
		}
	}
}
