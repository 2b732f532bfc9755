package com.jalnorix.bbs.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.jalnorix.bbs.R;
import com.jalnorix.bbs.http.callback.ConnectionCallback;
import com.jalnorix.bbs.http.connection.AgreeConnector;
import com.jalnorix.bbs.http.response.AgreeResponse;
import com.jalnorix.bbs.util.AppConstants;
import com.jalnorix.bbs.util.UiUtils;

/**
 * The thread screen every caller opens: ForumInfoActivity's article, comments, reply and report,
 * with voting on replies, the comment screen on the post button, and the reply count handed back
 * to the topic list as "commentCount".
 */
public class ForumInfoActivity2 extends ForumInfoActivity {

	/**
	 * Request code for the comment screen; a RESULT_OK coming back reloads the thread.
	 */
	private static final int DO_COMMENT_IMAGES = 1004;

	private AgreeConnector agreeConnector;

	/** Receives the server's answer to a vote on a reply. */
	public interface AgreeCallback {
		void Result(AgreeResponse response);
	}

	/** Shows the agree state on img; a tap agrees, or takes the agree back. */
	public void doAgree(String id, boolean voted, ImageView img, AgreeCallback callback) {
		bindVote(id, voted, img, R.drawable.icon_is_agree, R.drawable.icon_agree,
				AgreeConnector.request_agree, callback);
	}

	/** Shows the gag state on img; a tap gags, or takes the gag back. */
	public void doGag(String id, boolean voted, ImageView img, AgreeCallback callback) {
		bindVote(id, voted, img, R.drawable.icon_is_down, R.drawable.icon_down,
				AgreeConnector.request_gag, callback);
	}

	/**
	 * The tag on img holds the voted state that a tap reads; when it is true, the tap sends
	 * request_quit instead of type.
	 */
	private void bindVote(final String id, boolean voted, final ImageView img, int votedIcon,
			int icon, final String type, final AgreeCallback callback) {
		img.setBackgroundResource(voted ? votedIcon : icon);
		img.setTag(voted);
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Voting needs a session; a signed-out tap goes to login and sends nothing.
				if (!AppConstants.isLogined) {
					UiUtils.gotoLoginActivity(ForumInfoActivity2.this);
					return;
				}
				// Created on the first vote and reused for this screen, with the application
				// context.
				if (agreeConnector == null) {
					agreeConnector = new AgreeConnector(getApplicationContext());
				}
				boolean current = (Boolean) img.getTag();
				agreeConnector.doAgree(id, current ? AgreeConnector.request_quit : type,
						new ConnectionCallback<AgreeResponse>() {
							@Override
							public void result(AgreeResponse response) {
								// The response goes to the caller unchanged; this class does not
								// change the icon afterward.
								callback.Result(response);
							}
						});
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_post) {
			Intent it = new Intent(this, ForumCommentActivity.class);
			it.putExtra("title", title);
			// id must be numeric text, or parseInt throws NumberFormatException.
			it.putExtra("bbsid", Integer.parseInt(id));
			startActivityForResult(it, DO_COMMENT_IMAGES);
		} else {
			super.onClick(v);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == DO_COMMENT_IMAGES && resultCode == RESULT_OK) {
			onHeaderRefresh(mPullToRefreshView);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void finish() {
		// A count is returned only once the article has loaded; leaving earlier returns no result
		// data.
		if (articleResponse != null) {
			Intent data = new Intent();
			data.putExtra("commentCount", articleResponse.ReplyCount);
			setResult(RESULT_OK, data);
		}
		super.finish();
	}
}
