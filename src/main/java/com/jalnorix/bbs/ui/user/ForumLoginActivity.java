/*
 * Runs the forum login screen, which offers a nickname and password form plus QQ, Sina Weibo and
 * Tencent Weibo sign-in buttons. Password login calls UserConnection.Login. Third-party results
 * come back as an "OpenLogin" broadcast to the nested receiver, which calls socialLogin. Both
 * replies go to doLogin. doLogin stores the access key, then makes a second request for the
 * profile, and only then updates the shared AppConstants state, sends broadcasts and closes the
 * screen. The "action" extra picks between normal login and binding mode.
 */
package com.jalnorix.bbs.ui.user;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnorix.bbs.R;
import com.jalnorix.bbs.db.entity.OpenLogin;
import com.jalnorix.bbs.db.entity.UserInfo;
import com.jalnorix.bbs.http.callback.BroadcastReceiverCallback;
import com.jalnorix.bbs.http.callback.ConnectionCallback;
import com.jalnorix.bbs.http.connection.UserConnection;
import com.jalnorix.bbs.http.response.UserInfoResponse;
import com.jalnorix.bbs.util.AppConstants;
import com.jalnorix.bbs.util.UiUtils;
import com.jalnorix.bbs.widget.Loading;
import com.jalnorix.bbs.widget.MyHeaderChildLayout;
import com.jalnorix.lib.share.ShareTools;
import com.jalnorix.lib.util.SharedPreferencesUtils;
import com.jalnorix.lib.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class ForumLoginActivity extends Activity {

	Button btnQQ, btnWeibo, btnQQWeibo, btnLogin, head_back;
	MyHeaderChildLayout myHeaderChildLayout;
	Context context;
	String nickname, pwd;
	EditText etName, etPwd;
	CheckBox chbAuto;
	TextView tvRetrievePwd, tvRegister, head_title;
	UserConnection userConnection;
	InputMethodManager imm;
	OpenLoginReceiver openLoginReceiver;
	LinearLayout loginview;
	/**
	 * Holds ACTION_Login or ACTION_BindThirdParty, read from the intent. The receiver only sends a
	 * request when this is ACTION_Login.
	 */
	int action;
	public static final int ACTION_Login = 0;//登录
	public static final int ACTION_BindThirdParty = 1;//绑定第三方社交账号
	/**
	 * Replaced in onCreate by the intent extra, so it is null when the caller sends no
	 * "redirect_url".
	 */
	String redirect_url = "";
	/**
	 * Checked only after a successful login, to choose between opening the user centre and just
	 * closing.
	 */
	boolean isJump = true;//登录后是否需要跳转到个人中心

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum_login2);
		context = this;
		action = getIntent().getIntExtra("action", ACTION_Login);
		isJump = getIntent().getBooleanExtra("isJump", true);
		redirect_url = getIntent().getStringExtra("redirect_url");
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		openLoginReceiver = new OpenLoginReceiver(this);
		// Registered before the views and userConnection exist, and unregistered in onDestroy.
		// RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
		registerReceiver(openLoginReceiver, new IntentFilter("com.jalnorix.bbs.action.OpenLogin"), Context.RECEIVER_NOT_EXPORTED);
		InitView();

		userConnection = new UserConnection(context);
	}

	private void InitView() {
		myHeaderChildLayout = (MyHeaderChildLayout) findViewById(R.id.header);
		myHeaderChildLayout.setBtnBackOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ForumLoginActivity.this.finish();

			}
		});
		myHeaderChildLayout.setBtnRightOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, RegisterActivity.class));
				// Opening registration also listens for "CloseLogin", so a finished registration
				// closes this screen too. onDestroy removes the listener by its action name.
				UiUtils.registerSimpleReceiver(context, "com.jalnorix.bbs.action.CloseLogin", new BroadcastReceiverCallback() {				
					@Override
					public void receiver(Context context, Intent intent) {
						finish();
					}
				});
			}
		});
		loginview = (LinearLayout) findViewById(R.id.center_login_chaohaowan);
		btnQQ = (Button) findViewById(R.id.center_login_qq);
		btnWeibo = (Button) findViewById(R.id.center_login_weibo);
		btnQQWeibo = (Button) findViewById(R.id.center_login_qqweibo);
		btnLogin = (Button) findViewById(R.id.center_login_login);
		etName = (EditText) findViewById(R.id.center_login_name);
		etPwd = (EditText) findViewById(R.id.center_login_pwd);
		chbAuto = (CheckBox) findViewById(R.id.center_login_auto);
		tvRetrievePwd = (TextView) findViewById(R.id.center_login_retrievePwd);
		head_title = (TextView) myHeaderChildLayout.findViewById(R.id.home_head_title);
		// The literal 1 is ACTION_BindThirdParty: binding mode shows a new title and hides the
		// password form, leaving only the social buttons.
		if(action==1)
		{
			head_title.setText("绑定第三方社交账号");
			loginview.setVisibility(View.GONE);
		}
		// Fills in the nickname that doLogin saved after the last successful login, or an empty
		// string if there is none.
		etName.setText(SharedPreferencesUtils.getInstance(context).getConfig("loginUserName", ""));

		btnQQ.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ShareTools.loginQQ(ForumLoginActivity.this);
			}
		});

		btnWeibo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ShareTools.loginSina(ForumLoginActivity.this);
			}
		});

		btnQQWeibo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ShareTools.loginTencent(ForumLoginActivity.this);
			}
		});

		btnLogin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				nickname = etName.getText().toString();
				pwd = etPwd.getText().toString();
				boolean isAuto = chbAuto.isChecked();

				// The nickname is checked before the password, so only one toast shows. The
				// spinner and request start only when both fields are non-empty.
				if (StringUtils.isEmpty(nickname)) {
					UiUtils.toast(context, "请输入昵称！");
				} else if (StringUtils.isEmpty(pwd)) {
					UiUtils.toast(context, "请输入密码！");
				} else {
					// Every branch of doLogin dismisses this spinner, whether the login succeeds
					// or fails.
					Loading.showLoading(context);
					userConnection.Login(nickname, pwd, isAuto, loginCallback);
				}
			}
		});
	}

	/**
	 * Shared by every password login. It reads the checkbox when the reply arrives, not when the
	 * button was pressed.
	 */
	ConnectionCallback loginCallback = new ConnectionCallback() {

		@Override
		public void result(Object result) {
			UserInfoResponse js = (UserInfoResponse) result;
			boolean isAuto = chbAuto.isChecked();
			doLogin(js, isAuto);
		}
	};

	protected void onDestroy() {
		super.onDestroy();
		if (openLoginReceiver != null)
			unregisterReceiver(openLoginReceiver);
		// Removes the CloseLogin listener that the register button may have added.
		UiUtils.destroySimpleReceiver(context,"com.jalnorix.bbs.action.CloseLogin");
	};

	/**
	 * Login takes two steps. A ResultCode of 0 on js means the credentials were accepted: the
	 * nickname is remembered and AppConstants.AccessKey is set before the profile request, and
	 * only a 0 on that second reply counts as logged in. A null js is treated as a network
	 * failure.
	 */
	final void doLogin(final UserInfoResponse js, final boolean isAuto) {
		if (js != null) {
			if (js.ResultCode == 0) {
				SharedPreferencesUtils.getInstance(context).setConfig("loginUserName", js.Nickname);
				AppConstants.AccessKey = js.AccessKey;
				UserConnection userConn = new UserConnection(context);
				userConn.getUserinfo(new ConnectionCallback() {

					@Override
					public void result(Object result) {
						Loading.dismissLoading();
						UserInfoResponse u = (UserInfoResponse) result;
						if (u == null) {
							UiUtils.toast(context, "登录失败");
						} else {
							if (u.ResultCode == 0) {
								if (isAuto) {
									// The key is saved to preferences only when auto-login is
									// checked. Otherwise it lives only in AppConstants for this
									// session.
									SharedPreferencesUtils.getInstance(context).setConfig("AccessKey", js.AccessKey);
								}
								UiUtils.toast(context, "登录成功");

								AppConstants.isLogined = true;
								AppConstants.userInfo = u;
								// The unread badge total is private plus system messages, so 2
								// private and 3 system give 5 observers.
								AppConstants.myObservable.setCode(u.UnreadPrivateMessageCount + u.UnreadSystemMessageCount);
								AppConstants.myObservable.change();
								//发一个广播设置是否签到
								Map<String,Object> checkinMap = new HashMap<String, Object>();
								checkinMap.put("isCheckin", u.HasCheckin);
								// Tells the main screen whether the user has already checked in
								// today, using the "isCheckin" extra.
								UiUtils.sendReceiver(context, "com.jalnorix.bbs.action.WebCheckinMain", checkinMap);
								UiUtils.sendReceiver(context, "com.jalnorix.bbs.action.LoginSuccess");
								if(isJump)
									UiUtils.gotoUserinfoActivity(context,0);
								finish();
							} else {
								Loading.dismissLoading();
								UiUtils.toast(context, StringUtils.isEmpty(u.ResultDescripts) ? "登录失败" : u.ResultDescripts);
							}
						}
					}
				});
			} else {
				Loading.dismissLoading();
				// A server message is shown when present, otherwise the generic failure text.
				UiUtils.toast(context, StringUtils.isEmpty(js.ResultDescripts) ? "登录失败" : js.ResultDescripts);
			}
		} else {
			Loading.dismissLoading();
			UiUtils.toast(context, "登录失败，请检查是否网络原因");
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch that reaches the activity hides the soft keyboard, using the password field's
		// window token.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(etPwd.getWindowToken(), 0);
		}
		return super.onTouchEvent(event);
	};

	/**
	 * Static class holding an explicit activity reference. It reads the activity's checkbox,
	 * action and userConnection directly.
	 */
	public static class OpenLoginReceiver extends BroadcastReceiver {

		final ForumLoginActivity activity;

		public OpenLoginReceiver(ForumLoginActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String type = intent.getStringExtra("openlogin_type");
			String uid = intent.getStringExtra("openlogin_uid");
			String token = intent.getStringExtra("openlogin_token");
			String expiretime = intent.getStringExtra("openlogin_expiretime");
			String nickname = intent.getStringExtra("openlogin_nickname");
			// Gender defaults to 1 when the broadcast leaves it out.
			int gender = intent.getIntExtra("openlogin_gender", 1);
			String avatar = intent.getStringExtra("openlogin_avatar");

			final OpenLogin openlogin = new OpenLogin();
			openlogin.Channel = type;
			openlogin.ChannelId = uid;
			openlogin.Token1 = token;
			openlogin.ExpireTime = expiretime;

			UserInfo u = new UserInfo();
			u.Profile.Nickname = nickname;
			u.Profile.Gender = gender;
			u.Profile.Avatar = avatar;

			// The auto-login choice is taken when the broadcast arrives and passed through to
			// doLogin.
			final boolean isAuto = activity.chbAuto.isChecked();
			// In binding mode the objects are built but no request is sent and no spinner is
			// shown.
			if(activity.action==ForumLoginActivity.ACTION_Login){
				Loading.showLoading(context,"登录中");
				activity.userConnection.socialLogin(openlogin, isAuto, new ConnectionCallback() {

					@Override
					public void result(Object result) {
						UserInfoResponse js = (UserInfoResponse) result;
						activity.doLogin(js, isAuto);
					}
				});
			}
		}

	}
}
