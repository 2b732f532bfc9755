/*
 * Lists an article's comments and lets the user publish a new one. onCreate takes the comment URL,
 * post URL and title from the intent extras and wires the cancel, publish and back buttons. It
 * then registers a receiver for the comment refresh broadcast, builds the model and adapter, and
 * starts the first load. Publishing runs as a separate task that receives this activity, and a
 * gesture detector can close the screen from any touch.
 */
package com.valrerel.app;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.valrerel.app.adapter.CommentAdapter;
import com.valrerel.app.core.CommentModel;
import com.valrerel.app.d.AppConfig2;

public class CommentActivity extends BaseActivity2 {

	LinearLayout loadingView;
	ListView commentList;
	Button cancelButton;
	Button publishButton;
	EditText editText;
	ImageView headBackButton;

	CommentModel commentModel;
	CommentAdapter commentAdapter;
	String commentUrl;
	String postCommentUrl;
	String articleTitle;
	CommentReceiver commentReceiver;

	// 手势识别
	GestureDetector gestureDetector;

	private View.OnClickListener cancelClickListener = new CancelClickListener(this);
	private View.OnClickListener publishClickListener = new PublishClickListener(this);

	private void setupAdapter() {
		// commentList must already be found, which is why onCreate calls this after the view
		// lookups.
		commentModel = new CommentModel(this, this.commentUrl);
		commentAdapter = new CommentAdapter(this, commentModel);
		// 首次打开时加载评论
		commentList.setAdapter(commentAdapter);
		new LoadCommentsTask(this).execute();
	}

	private void setupGestureDetector() {
		gestureDetector = new GestureDetector(this, new CommentGestureListener(this));
	}

	/**
	 * 发布评论
	 */
	public void publishComment() {
		// Returns at once; the work runs in a PublishCommentTask built with this activity.
		new PublishCommentTask(this).execute();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent mv) {
		// A gesture recognized by CommentGestureListener finishes the screen and consumes the
		// event.
		if (gestureDetector.onTouchEvent(mv)) {
			this.finish();
			return true;
		} else {
			return super.dispatchTouchEvent(mv);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment);

		Bundle bundle = new Bundle();
		// The empty Bundle is replaced at once by the intent's extras, which supply the three URL
		// and title keys below.
		bundle = this.getIntent().getExtras();
		this.commentUrl = bundle.getString("commenturl");
		this.postCommentUrl = bundle.getString("postcommenturl");
		this.articleTitle = bundle.getString("title");

		this.loadingView = (LinearLayout) this
				.findViewById(R.id.comment_loading);
		this.commentList = (ListView) this.findViewById(R.id.comment_listview);
		this.cancelButton = (Button) this.findViewById(R.id.comment_foot_cancel);
		this.publishButton = (Button) this
				.findViewById(R.id.comment_foot_publish);
		this.editText = (EditText) this.findViewById(R.id.comment_foot_editer);
		this.headBackButton = (ImageView) this.findViewById(R.id.comment_head_back);
		this.headBackButton.setOnClickListener(new HeadBackClickListener(this));

		this.cancelButton.setOnClickListener(this.cancelClickListener);
		this.publishButton.setOnClickListener(this.publishClickListener);

		// 注册广播
		this.commentReceiver = new CommentReceiver(this);
		// Not exported, so only this app's broadcasts for the comment refresh action reach it; it
		// is removed in onDestroy.
		this.registerReceiver(this.commentReceiver, new IntentFilter(
				AppConfig2.commentRefreshAction), Context.RECEIVER_NOT_EXPORTED);

		// adapter
		this.setupAdapter();

		// 手势滑动监听器
		this.setupGestureDetector();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this.commentReceiver != null) {
			this.unregisterReceiver(this.commentReceiver);
		}
	}
}
