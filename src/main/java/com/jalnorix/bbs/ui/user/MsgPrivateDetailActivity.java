/*
 * Shows a private conversation with one other user and lets the signed-in user send them text
 * messages. onCreate checks the login, reads the other user from the intent, builds the views,
 * then loads the newest page of messages through MsgConnector. Pulling the list down asks for an
 * older page anchored on the oldest loaded message and puts it at the top. A sent message shows up
 * in the list at once and is taken out again if the server rejects it. mList is shared by loading,
 * paging and sending, and the adapter is pointed at it again whenever it is replaced.
 */
package com.jalnorix.bbs.ui.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalnorix.bbs.R;
import com.jalnorix.bbs.db.entity.Contact;
import com.jalnorix.bbs.db.entity.MessageInfo;
import com.jalnorix.bbs.http.callback.ConnectionCallback;
import com.jalnorix.bbs.http.connection.MsgConnector;
import com.jalnorix.bbs.http.response.GeneralResponse;
import com.jalnorix.bbs.http.response.MessageInfoListResponse;
import com.jalnorix.bbs.http.response.UserInfoResponse;
import com.jalnorix.bbs.ui.BaseActivity;
import com.jalnorix.bbs.ui.adapter.ConversationAdapter;
import com.jalnorix.bbs.util.AppConstants;
import com.jalnorix.bbs.util.UiUtils;
import com.jalnorix.bbs.widget.ExpressionLayout;
import com.jalnorix.bbs.widget.MyHeaderChildLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class MsgPrivateDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private MyHeaderChildLayout childLayout;
	PullToRefreshListView ptrlv;
	ListView mListView;
	ConversationAdapter mAdapter;
	private String nickName;// 对方的用户名
	private String userAvatar;

	MsgConnector mc;
	private Button mBtnSend;
	EditText mEditTextContent;
	private ExpressionLayout experssion;
	String toUserID;
	/**
	 * ID of the message that paging is anchored on: 0 for the first load, then the ID of the
	 * oldest message shown.
	 */
	int clientMsgID;
	/**
	 * Page size asked for on every request: 10 messages.
	 */
	int msgCount;
	/**
	 * Request direction: 0 for the first load and 1 for pull-to-refresh, which asks for messages
	 * older than clientMsgID.
	 */
	int getType;
	List<MessageInfo> mList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Stops before setContentView, so a user who is not logged in never gets a half-built
		// screen.
		if (!AppConstants.isLogined) {
			UiUtils.toast(context, "请先登录");
			UiUtils.gotoLoginActivity(context);
			finish();
			return;
		}

		setContentView(R.layout.msg_private_detail_view);

		Serializable toUser = getIntent().getSerializableExtra("toUser");
		// The caller may pass either a Contact or a UserInfoResponse; for any other extra,
		// toUserID, nickName and userAvatar stay null.
		if (toUser instanceof Contact) {
			toUserID = ((Contact) toUser).UserID;
			nickName = ((Contact) toUser).UserName;
			userAvatar = ((Contact) toUser).UserAvatar;
		} else if (toUser instanceof UserInfoResponse) {
			toUserID = ((UserInfoResponse) toUser).Id + "";
			nickName = ((UserInfoResponse) toUser).Nickname;
			userAvatar = ((UserInfoResponse) toUser).Avatar;
		}

		mc = new MsgConnector(context);

		initView();
		initData();
	}

	private void initData() {
		clientMsgID = 0;
		msgCount = 10;
		getType = 0;
		// The returned response is used right away to build the adapter, and the callback later
		// swaps in a non-empty result and scrolls to the newest message.
		MessageInfoListResponse response = mc.getPrivateMsgContent(toUserID,
				clientMsgID, msgCount, getType,
				new ConnectionCallback<MessageInfoListResponse>() {
					@Override
					public void result(MessageInfoListResponse response) {
						if (response != null && response.Data != null
								&& response.Data.size() != 0) {
							mList = response.Data;
							mAdapter.setmList(mList);
							mAdapter.notifyDataSetChanged();
							mListView.setSelection(mListView.getCount());
						}
					}
				});
		// With no returned response the adapter starts with a null list, so the screen is empty
		// until the callback or a send fills it.
		if (response != null) {
			mList = response.Data;
			mAdapter = new ConversationAdapter(context, AppConstants.userInfo.Id
					+ "", userAvatar, response.Data);
		} else {
			mAdapter = new ConversationAdapter(context, AppConstants.userInfo.Id
					+ "", userAvatar, null);
		}
		mListView.setAdapter(mAdapter);
		mListView.setSelection(mListView.getCount());
	}

	private void initView() {
		childLayout = (MyHeaderChildLayout) findViewById(R.id.header);
		childLayout.setTitleText(nickName);
		childLayout.setBtnBackOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UiUtils.hideSoftInput(context, mEditTextContent);
				finish();
			}
		});

		ptrlv = (PullToRefreshListView) findViewById(R.id.ptrlv);
		ptrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshView.getLoadingLayoutProxy().setPullLabel("下拉加载更多...");
				refreshView.getLoadingLayoutProxy().setReleaseLabel("松开加载更多...");
				// Takes the top message as the anchor, since it is the oldest one loaded; with an
				// empty list the previous clientMsgID (0 at first) is used.
				if (mList != null && !mList.isEmpty()) {
					clientMsgID = mList.get(0).ID;
				}
				getType = 1;
				mc.getPrivateMsgContent(toUserID, clientMsgID, msgCount,
						getType,
						new ConnectionCallback<MessageInfoListResponse>() {
							@Override
							public void result(
									final MessageInfoListResponse response) {
								if (response != null && response.Data != null
										&& response.Data.size() != 0) {
									// A page can arrive before anything is loaded, so a list is
									// created and handed to the adapter before the insert.
									if (mList == null) {
										mList = new ArrayList<MessageInfo>();
										mAdapter.setmList(mList);
									}
									// Inserting at index 0 puts the older page above the current
									// messages.
									mList.addAll(0, response.Data);
									mAdapter.notifyDataSetChanged();
									// Moving the selection after layout keeps the message that
									// used to be on top in view: with 10 older messages added, row
									// 11 is selected.
									ptrlv.post(new Runnable() {
										@Override
										public void run() {
											mListView.setSelection(response.Data
													.size() + 1);
										}
									});
									ptrlv.onRefreshComplete();
								} else {
									UiUtils.toast(context, "没有更多消息");
									ptrlv.onRefreshComplete();
								}
							}
						});
			}
		});

		mListView = ptrlv.getRefreshableView();
		mListView.setDivider(null);
		mListView.setDividerHeight(0);
		mListView.setCacheColorHint(0);// 拖动背景不变黑
		mListView.setSelector(R.drawable.selector_transport);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				UiUtils.hideSoftInput(context, mEditTextContent);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		mBtnSend = (Button) findViewById(R.id.btn_send);
		mEditTextContent = (EditText) findViewById(R.id.et_sendmessage);
		experssion = (ExpressionLayout) findViewById(R.id.myexpression);
		experssion.setInputEditText(mEditTextContent);
		findViewById(R.id.iv_face).setOnClickListener(this);

		mBtnSend.setOnClickListener(this);
	}

	private void sendMessage() {
		String content = mEditTextContent.getText().toString();
		if (content.length() > 0) {
			// The typed text goes back to the calling screen as lastChatContent, even if the send
			// later fails.
			Intent lastChat = new Intent();
			lastChat.putExtra("lastChatContent", content);
			setResult(RESULT_OK, lastChat);
			final MessageInfo m = new MessageInfo();
			m.UserID = AppConstants.userInfo.Id+"";
			m.ToUserID = toUserID;
			m.ContentType = "0";
			m.Body = content;
			if (mList == null) {
				mList = new ArrayList<MessageInfo>();
			}
			// The message is added before the server replies, so it appears at once.
			mList.add(m);
			if (mAdapter == null) {
				mAdapter = new ConversationAdapter(context, AppConstants.userInfo.Id+"",
						userAvatar, mList);
				mListView.setAdapter(mAdapter);
			} else {
				mAdapter.setmList(mList);
				mAdapter.notifyDataSetChanged();
			}
			mc.postMessage(m, new ConnectionCallback<GeneralResponse>() {
				@Override
				public void result(GeneralResponse data) {
					// A message the server did not take leaves the list and goes back to the box.
					if (data == null || data.ResponseCode != 0) {
						// Removing by reference takes out exactly this message, even if others
						// with the same text were added later.
						mList.remove(m);
						mAdapter.notifyDataSetChanged();
						mEditTextContent.setText(m.Body);
						if (data == null)
							UiUtils.toastConnectionErrorMsg(context);
						else
							UiUtils.toast(context, data.ResponseMsg);
					}
				}
			});
			// The box is cleared right after the request is made; a failed send puts the text back
			// in it.
			mEditTextContent.setText("");
			mListView.setSelection(mListView.getCount() - 1);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_send) {
			sendMessage();
		} else if (v.getId() == R.id.iv_face) {
			// Only GONE and VISIBLE are toggled; a panel that is INVISIBLE stays as it is.
			if (experssion.getVisibility() == View.GONE) {
				experssion.setVisibility(View.VISIBLE);
				UiUtils.hideSoftInput(context, mEditTextContent);
			} else if (experssion.getVisibility() == View.VISIBLE) {
				experssion.setVisibility(View.GONE);
			}
		}
	}

}
