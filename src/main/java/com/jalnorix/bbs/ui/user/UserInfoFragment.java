/*
 * Shows a forum user's profile: the signed-in user when the activity's "userid" extra is 0 or
 * absent, otherwise the user with that id. onCreateView binds the views, starts loading the
 * profile through UserConnection, draws whatever is already loaded, attaches listeners and appends
 * extra operate rows. The shared userCallback stores each response and redraws through
 * initViewData; for the own profile it also publishes the data into AppConstants and sends
 * broadcasts. The message and lucky-draw flows register receivers by action name, and onDestroy
 * unregisters them. A clickCount counter with a 500 ms delayed reset drops repeated taps on rows.
 */
package com.jalnorix.bbs.ui.user;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalnorix.bbs.R;
import com.jalnorix.bbs.http.callback.BroadcastReceiverCallback;
import com.jalnorix.bbs.http.callback.ConnectionCallback;
import com.jalnorix.bbs.http.connection.UserConnection;
import com.jalnorix.bbs.http.response.UserInfoResponse;
import com.jalnorix.bbs.ui.user.UserInfoActivityUtils.ViewHolder;
import com.jalnorix.bbs.util.AppConstants;
import com.jalnorix.bbs.util.UiUtils;
import com.jalnorix.bbs.widget.Loading;
import com.jalnorix.lib.util.SharedPreferencesUtils;
import com.jalnorix.lib.widget.CircleImageView;
import com.jalnorix.lib.widget.MyAlertDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserInfoFragment extends Fragment implements OnClickListener{
	String tag = "UserInfoActiviy";
	public static final int REQUEST_CODE = 1110;
	Button btn_signButton;
	UserInfoResponse userInfo;
	TextView tv_jifen;
	/**
	 * Overwritten in onCreateView from userid, so this default only holds before the view is
	 * created.
	 */
	boolean isMe = true;
	Context context;
	UserConnection userConnection;
	/**
	 * 0 means the signed-in user; this value is also what the list rows pass on to the activities
	 * they open.
	 */
	private int userid;
	private Button btn_editButton, btn_sendmsgButton, btn_exitButton;
	private TextView tv_nickname ,tv_lv,tv_chaopiao;
	private LinearLayout ll_zhuti,ll_huifu,ll_libao,ll_xiaoxi,ll_xunzhang,ll_ruzhu,ll_shishouqi;
	RelativeLayout rl_msg;
    TextView tv_msg;
	private ImageView iv_sex;
	private CircleImageView civ_ico;
	private TextView tv_zhuti,tv_huifu,tv_ruzhu;
	private LinearLayout ll_operates;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v= inflater.inflate(R.layout.fragment_forum_userinfo, null);
		context = getActivity();
		userid = getActivity().getIntent().getIntExtra("userid", 0);
		isMe = (userid == 0);
		userConnection = new UserConnection(context);
		initView(v);
		// getUserData must run before initViewData. The own-profile request returns a value that
		// is stored in userInfo at once, so the first draw can already show it. For another user,
		// userInfo stays null until userCallback runs, so this first pass only hides the four
		// buttons.
		getUserData();
		initViewData();
		setViewListener();
		addSubjoinItem();
		return v;
	}

	private void setViewListener() {
		btn_editButton.setOnClickListener(editClickListener);
		ll_xiaoxi.setOnClickListener(this);
		ll_huifu.setOnClickListener(this);
		ll_libao.setOnClickListener(this);
		ll_ruzhu.setOnClickListener(this);
		ll_shishouqi.setOnClickListener(this);
		ll_xunzhang.setOnClickListener(this);
		ll_zhuti.setOnClickListener(this);
		btn_exitButton.setOnClickListener(exitClickListener);
		btn_signButton.setOnClickListener(signClickListener);

		btn_sendmsgButton.setOnClickListener(sendMsgClickListener);

	}

	private void initView(View v) {
		btn_editButton = (Button)v.findViewById(R.id.userinfo_btn_edit);
		btn_signButton = (Button) v.findViewById(R.id.userinfo_btn_sign);
		btn_exitButton = (Button) v.findViewById(R.id.userinfo_btn_exit);
		btn_sendmsgButton = (Button) v.findViewById(R.id.userinfo_btn_sendmsg);
		tv_nickname = (TextView) v.findViewById(R.id.userinfo_tv_nickname);
		tv_lv = (TextView) v.findViewById(R.id.userinfo_tv_lv);
		tv_jifen = (TextView) v.findViewById(R.id.userinfo_tv_jifen);
		tv_chaopiao = (TextView) v.findViewById(R.id.userinfo_tv_chaopiao);
		civ_ico = (CircleImageView) v.findViewById(R.id.userinfo_civ_ico);
		ll_huifu = (LinearLayout) v.findViewById(R.id.userinfo_ll_huifu);
		ll_zhuti = (LinearLayout) v.findViewById(R.id.userinfo_ll_zhiti);
		ll_libao = (LinearLayout) v.findViewById(R.id.userinfo_ll_libao);
		ll_xiaoxi = (LinearLayout) v.findViewById(R.id.userinfo_ll_xiaoxi);
		ll_xunzhang = (LinearLayout) v.findViewById(R.id.userinfo_ll_xunzhang);
		ll_ruzhu = (LinearLayout) v.findViewById(R.id.userinfo_ll_ruzhu);
		ll_shishouqi = (LinearLayout) v.findViewById(R.id.userinfo_ll_shishouqi);
		iv_sex = (ImageView) v.findViewById(R.id.userinfo_iv_sex);
		tv_zhuti = (TextView) v.findViewById(R.id.userinfo_tv_zhuti);
		tv_huifu = (TextView) v.findViewById(R.id.userinfo_tv_huifu);
		tv_ruzhu = (TextView) v.findViewById(R.id.userinfo_tv_ruzhu);
		tv_msg = (TextView) v.findViewById(R.id.userinfo_tv_msg);
		rl_msg = (RelativeLayout)v.findViewById(R.id.userinfo_rl_msg);
		ll_operates = (LinearLayout)v.findViewById(R.id.userinfo_ll_operates);
	}

	/**
	 * Each returned view's tag must be a ViewHolder, because subjoinItemClickListener casts the
	 * tag and forwards the click to the holder's clickListener.
	 */
	private void addSubjoinItem() {
		List<View> items = UserInfoActivityUtils.getInstance().getOperateItems(context);
		for(View view : items){
			view.setOnClickListener(subjoinItemClickListener);
			ll_operates.addView(view);
		}
	}

	/**
	 * All four buttons are hidden first, so every redraw starts from the same state; with no data
	 * it stops there. The own profile shows edit and exit, and shows sign only while HasCheckin is
	 * false. The badge shows unread private plus unread system messages, for example 2 + 3 shows
	 * "5", and the badge is hidden at 0. Another user's profile shows the send-message button and
	 * the "ta" labels, and hides three rows.
	 */
	final void initViewData() {
		btn_editButton.setVisibility(View.GONE);
		btn_exitButton.setVisibility(View.GONE);
		btn_signButton.setVisibility(View.GONE);
		btn_sendmsgButton.setVisibility(View.GONE);
		if (userInfo == null)
			return;
		if (isMe) {
			btn_editButton.setVisibility(View.VISIBLE);
			btn_exitButton.setVisibility(View.VISIBLE);
			if (userInfo.HasCheckin) {
				btn_signButton.setVisibility(View.GONE);
			} else {
				btn_signButton.setVisibility(View.VISIBLE);
			}
			int msgcount = userInfo.UnreadPrivateMessageCount+userInfo.UnreadSystemMessageCount;
			if (msgcount != 0) {
				rl_msg.setVisibility(View.VISIBLE);
				tv_msg.setText(msgcount+"");
			} else
				rl_msg.setVisibility(View.GONE);
		} else {
			btn_sendmsgButton.setVisibility(View.VISIBLE);
			tv_zhuti.setText(getString(R.string.userinfo_zhiti_ta));
			tv_huifu.setText(getString(R.string.userinfo_huifu_ta));
			tv_ruzhu.setText(getString(R.string.userinfo_ruzhu_ta));
			ll_shishouqi.setVisibility(View.GONE);
			ll_xiaoxi.setVisibility(View.GONE);
			ll_libao.setVisibility(View.GONE);
		}
		tv_nickname.setText(userInfo.Nickname);
		tv_lv.setText(String.format(context.getString(R.string.userinfo_lv),
				userInfo.Level));
		tv_jifen.setText(userInfo.Point + "");
		tv_chaopiao
				.setText(userInfo.Gold == 0 ? "0" : (userInfo.Gold + ""));
		// Gender 1 picks the men icon; any other value, including 0, picks the women icon.
		iv_sex.setBackgroundResource(userInfo.Gender == 1 ? R.drawable.userinfo_sex_men
				: R.drawable.userinfo_sex_women);
		
		ImageLoader.getInstance().displayImage(userInfo.Avatar, civ_ico);
	}

	/**
	 * The loading spinner is shown only for another user's profile; userCallback dismisses it in
	 * either case.
	 */
	final void getUserData() {
		if (userid==0) {
			userInfo =userConnection.getUserinfo(userCallback);
		} else {
			Loading.showLoading(context, true);
			userConnection.getUserinfo(userid, userCallback);
		}
	}

	/**
	 * For the own profile, a null response is treated as a broken session. It clears the login
	 * state, closes the activity, opens login and asks the server to log out, ignoring the reply.
	 * A non-null response becomes the global user and pushes the unread total to the observable.
	 */
	private ConnectionCallback<UserInfoResponse> userCallback = new ConnectionCallback<UserInfoResponse>() {
		@Override
		public void result(UserInfoResponse data) {
			Loading.dismissLoading();
			userInfo = data;
			if (isMe) {
				if (userInfo == null) {
					// 重新登录账号
					UiUtils.toast(context, "账号出现异常，请重新登录！");
					loginOuted();
					
					if (getActivity() != null)
						getActivity().finish();
					UiUtils.gotoLoginActivity(context);
					userConnection.loginOut(new ConnectionCallback<UserInfoResponse>() {
						@Override
						public void result(UserInfoResponse data) {
							
						}
					});
					return;
				}
				AppConstants.userInfo = userInfo;
				AppConstants.myObservable.setCode(userInfo.UnreadPrivateMessageCount+userInfo.UnreadSystemMessageCount);
				AppConstants.myObservable.change();
				Map<String, Object> checkin = new HashMap<String, Object>();
				checkin.put("isCheckin", userInfo.HasCheckin);
				UiUtils.sendReceiver(context, "com.jalnorix.bbs.action.WebCheckinMain", checkin);
				
				// 用户已登录，刷新WEB页面
				if (AppConstants.sendReceiverCount > 0) {
					UiUtils.sendReceiver(context, "com.jalnorix.bbs.action.LoginSuccess", checkin);
					AppConstants.sendReceiverCount--;
				}
			}
			initViewData();
		}
	};
	/**
	 * Nonzero for 500 ms after an accepted row tap; both row listeners check it before acting.
	 */
	int clickCount = 0;// 禁止重复点击
	private OnClickListener subjoinItemClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(clickCount>0)
				return;
			ViewHolder holder = (ViewHolder) v.getTag();
			holder.clickListener.onClick(v);
			avoidRepeatClick();
		}
	};
	/**
	 * The Handler is created on the calling thread, which is the UI thread for click handlers.
	 * Each accepted tap schedules its own reset to 0, so a second tap 300 ms later is dropped.
	 */
	final void avoidRepeatClick() {
		clickCount += 1;
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				clickCount = 0;
			}
		}, 500);
	}
	private OnClickListener sendMsgClickListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(context, MsgPrivateDetailActivity.class);
			intent.putExtra("toUser", userInfo);
			startActivity(intent);
		}
	};
	private OnClickListener signClickListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			Loading.showLoading(context, "操作中");
			userConnection.checkIn(new ConnectionCallback<UserInfoResponse>() {
				@Override
				public void result(UserInfoResponse data) {
					Loading.dismissLoading();
					// ResultCode 0 is the only success case; a null response or any other code
					// shows the sign error toast.
					if (data != null && data.ResultCode == 0) {
						UiUtils.toast(context, "签到成功");
						// The score is raised locally without refetching, for example Point 120
						// displays 130; userInfo.Point itself is left unchanged.
						tv_jifen.setText((userInfo.Point + 10) + "");
						// Opens the lucky-draw screen and registers the WebCheckin receiver, so a
						// later broadcast refetches the profile.
						shishouqi();
						AppConstants.userInfo.HasCheckin = true;
						btn_signButton.setVisibility(View.GONE);
						UiUtils.sendReceiver(context, "com.jalnorix.bbs.action.WebCheckinMain");
					} else
						UiUtils.toast(context,
								context.getString(R.string.userinfo_sign_error));
				}
			});

		}
	};
	private OnClickListener exitClickListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// Only the positive button logs out. It clears local state and closes the activity
			// before the server logout request, and that request's reply is ignored.
			new MyAlertDialog(context).showTitle().setMessage("确定要退出登录？")
					.setNegativeButton(new MyAlertDialog.OnClickListener() {
						@Override
						public void onClick(View v, Dialog dialog) {
							dialog.dismiss();
						}
					}).setPositiveButton(new MyAlertDialog.OnClickListener() {
						@Override
						public void onClick(View v, Dialog dialog) {
							dialog.dismiss();

							Loading.showLoading(context, "退出中");
							loginOuted();
							if(getActivity()!=null)
								getActivity().finish();
							Loading.dismissLoading();
							userConnection
									.loginOut(new ConnectionCallback<UserInfoResponse>() {
										@Override
										public void result(UserInfoResponse data) {
										}
									});
						}
					}).show();
		}
	};

	/**
	 * Clears the stored AccessKey and the global login fields, then notifies the observable with
	 * -1 for the logged-out state. It then sends WebCheckinMain, opens login and broadcasts
	 * LoginOutSuccess.
	 */
	final void loginOuted() {
		SharedPreferencesUtils.getInstance(context).setConfig(
				"AccessKey", "");
		AppConstants.AccessKey = "";
		AppConstants.userInfo = null;
		AppConstants.isLogined = false;
		AppConstants.myObservable.setCode(-1);
		AppConstants.myObservable.change();
		UiUtils.toast(context, "已退出登录");
		// 未登录，刷新WEB页面
        UiUtils.sendReceiver(context, "com.jalnorix.bbs.action.WebCheckinMain");
		UiUtils.gotoLoginActivity(context);
		UiUtils.sendReceiver(context, "com.jalnorix.bbs.action.LoginOutSuccess");
	}

	/**
	 * Reached from the row and after a successful sign. When the WebCheckin broadcast arrives,
	 * getUserData reloads the profile and userCallback redraws it.
	 */
	final void shishouqi() {
		UiUtils.gotoLuckyActivity(context);
		UiUtils.registerSimpleReceiver(context, "com.jalnorix.bbs.action.WebCheckin", new BroadcastReceiverCallback() {
            @Override
            public void receiver(Context context , Intent intent) {
                getUserData();
            }
        });
	}
	private OnClickListener editClickListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(context, EditUserInfoActivity.class);
			Bundle data = new Bundle();
			data.putSerializable("data", userInfo);
			intent.putExtras(data);
			startActivityForResult(intent, REQUEST_CODE);
		}
	};
	/**
	 * Opens the message list and listens for UserMsgRead. The "reducedCount" extra must be a
	 * decimal string, and the badge text must be a number.
	 */
	private void xiaoxi() {
		Intent intent = new Intent(context, MessageActivity.class);
		intent.putExtra("userid", userid);
		startActivity(intent);
		UiUtils.registerSimpleReceiver(context, "com.jalnorix.bbs.action.UserMsgRead", new BroadcastReceiverCallback() {
			@Override
			public void receiver(Context context, Intent intent) {
				String asd =intent.getStringExtra("reducedCount");
				CharSequence count =tv_msg.getText();
				int _count = Integer.parseInt(count.toString());
				AppConstants.userInfo.UnreadSystemMessageCount -= Integer.parseInt(asd);
				// For example, badge 5 with reducedCount 2 shows 3. With reducedCount 6, temp is
				// -1, so "0" is shown, the badge is hidden and the observable receives -1. When
				// the badge already reads 0, only the global count changes.
				int temp = _count-Integer.parseInt(asd);
				if (_count != 0) {
				if(temp>0)
					tv_msg.setText(temp+"");
				else if (temp<=0){
					tv_msg.setText("0");
					rl_msg.setVisibility(View.GONE);
				}
				AppConstants.myObservable.setCode(temp);
				AppConstants.myObservable.change();}
			}
		});
	}

	private void xunzhang() {
		UiUtils.toast(context, "该功能正在实现");
	}

	private void ruzhu() {
		Intent intent = new Intent(context, UserForumActivity.class);
		intent.putExtra("userid", userid);
		startActivity(intent);
	}

	
	private void zhuti() {
		Intent intent = new Intent(context, UserArticlesActivity.class);
		intent.putExtra("userid", userid);
		startActivity(intent);
	}

	private void huifu() {
		Intent intent = new Intent(context, UserCommentArticlesActivity.class);
		intent.putExtra("userid", userid);
		startActivity(intent);
	}

	private void libao() {
		UiUtils.toast(context, "该功能正在实现");
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The profile is refetched only when the edit screen returns isEdited true; a missing
		// result intent keeps the current view.
		if (requestCode == REQUEST_CODE) {
			if (data == null || !data.getBooleanExtra("isEdited", false))
				return;
			getUserData();
		}
	}
	/**
	 * Rows are routed by view id. An id that matches none of the branches still starts the
	 * repeat-tap window.
	 */
	@Override
	public void onClick(View v) {
		if(clickCount>0){//禁止重复点击
			return;
		}
		if (v.getId() == R.id.userinfo_ll_zhiti) {
			 zhuti();
		} else if (v.getId() == R.id.userinfo_ll_huifu) {
			huifu();
		} else if (v.getId() == R.id.userinfo_ll_libao) {
			libao();
		} else if (v.getId() == R.id.userinfo_ll_xiaoxi) {
			xiaoxi();
		} else if (v.getId() == R.id.userinfo_ll_xunzhang) {
			xunzhang();
		} else if (v.getId() == R.id.userinfo_ll_ruzhu) {
			 ruzhu();
		} else if (v.getId() == R.id.userinfo_ll_shishouqi) {
			 shishouqi();
		}
		avoidRepeatClick();
	}
	/**
	 * Unregisters both action receivers by name; they were registered only if the check-in or
	 * message flow ran.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		UiUtils.destroySimpleReceiver(context, "com.jalnorix.bbs.action.WebCheckin");
		UiUtils.destroySimpleReceiver(context, "com.jalnorix.bbs.action.UserMsgRead");
	}
}
