/*
 * Sets up the login screen from its launch extras. The action extra chooses between plain sign-in
 * and binding a third-party account, and redirect_url changes what the back button does. Each
 * button's click goes to its own listener class. The open-login receiver is registered only while
 * the screen is resumed. Binding runs as a task that is given the activity's loading dialog, and
 * avatar download runs as a separate task.
 */
package com.valrerel.app.center;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.valrerel.app.BaseActivity2;
import com.valrerel.app.R;
import com.valrerel.app.d.AppConfig2;
import com.valrerel.app.d.StringUtils2;
import com.valrerel.app.json.OpenLogin;
import com.valrerel.app.json.UserInfo;
import com.valrerel.app.widget.LoadingDialog;

/**
 * Sign-in to the user center: nickname and password, or a third-party account; with action=1 it
 * binds a third-party account to the signed-in user instead.
 */
public class CenterLoginActivity extends BaseActivity2 {
	EditText nicknameEdit;
	EditText passwordEdit;
	CheckBox autoLoginBox;
	LoadingDialog loadingDialog;
	String redirectUrl = "";
	int loginType;
	OpenLoginReceiver openLoginReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.center_login);
		// Any action other than 1 counts as plain sign-in. Action 1 retitles the screen and hides
		// the center_login_chaohaowan view.
		loginType = getIntent().getIntExtra("action", 0);
		redirectUrl = getIntent().getStringExtra("redirect_url");
		// One loading dialog is created here, handed to BindAccountTask, and dismissed in
		// onDestroy if still showing, so a closing screen doesn't leave it on screen.
		loadingDialog = new LoadingDialog(this);
		nicknameEdit = (EditText) findViewById(R.id.center_login_name);
		passwordEdit = (EditText) findViewById(R.id.center_login_pwd);
		autoLoginBox = (CheckBox) findViewById(R.id.center_login_auto);
		TextView title = (TextView) findViewById(R.id.center_head_bar_title);
		if (loginType == 1) {
			title.setText("绑定第三方社交账号");
			findViewById(R.id.center_login_chaohaowan).setVisibility(View.GONE);
		} else {
			title.setText(R.string.center_login_title);
		}
		// Closing a login a page asked for sends the page on to where it was going.
		if (StringUtils2.isEmpty(redirectUrl)) {
			findViewById(R.id.center_head_bar_back).setOnClickListener(new LoginCloseListener(this));
		} else {
			findViewById(R.id.center_head_bar_back).setOnClickListener(new LoginSubmitListener(this));
		}
		findViewById(R.id.center_login_login).setOnClickListener(new LoginSubmitClickListener(this));
		findViewById(R.id.center_login_register).setOnClickListener(new LoginRegisterListener(this));
		findViewById(R.id.center_login_qq).setOnClickListener(new QqLoginClickListener(this));
		findViewById(R.id.center_login_thirdparty).setOnClickListener(new OtherLoginClickListener(this));
		openLoginReceiver = new OpenLoginReceiver(this);
	}

	/** Only the screen on top, whose button asked, acts on a third-party sign-in. */
	@Override
	protected void onResume() {
		super.onResume();
		registerReceiver(openLoginReceiver, new IntentFilter(AppConfig2.openLoginAction), Context.RECEIVER_NOT_EXPORTED);
	}

	@Override
	protected void onPause() {
		// Unregistering here balances the registration in onResume, so each resume registers the
		// receiver exactly once.
		unregisterReceiver(openLoginReceiver);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * The caller supplies the context, the third-party login and the user info. withProfile goes
	 * to BindAccountTask unchanged.
	 */
	void startBind(Context context, OpenLogin openLogin, UserInfo userInfo, boolean withProfile) {
		new BindAccountTask(this, openLogin, userInfo, withProfile, context, loadingDialog).execute();
	}

	/**
	 * Starts AvatarDownloadTask for the given URL, with this activity as its owner.
	 */
	void downloadAvatar(String url) {
		new AvatarDownloadTask(this, url).execute();
	}
}
