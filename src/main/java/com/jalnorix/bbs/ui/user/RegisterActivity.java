/*
 * Registers a new account from a nickname, a password and the password typed again, then logs the
 * user in. The submit listener hides the error tips, checks the fields with verifyMessage, shows a
 * loading dialog and calls UserConnection.register. registerCallback closes the dialog. On success
 * it stores the access key in preferences and in AppConstants, notifies observers and broadcasts
 * that login and registration are done.
 */
package com.jalnorix.bbs.ui.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnorix.bbs.R;
import com.jalnorix.bbs.http.callback.ConnectionCallback;
import com.jalnorix.bbs.http.connection.UserConnection;
import com.jalnorix.bbs.http.response.UserInfoResponse;
import com.jalnorix.bbs.ui.BaseActivity;
import com.jalnorix.bbs.util.AppConstants;
import com.jalnorix.bbs.util.UiUtils;
import com.jalnorix.bbs.widget.Loading;
import com.jalnorix.bbs.widget.MyHeaderChildLayout;
import com.jalnorix.lib.util.SharedPreferencesUtils;
import com.jalnorix.lib.util.StringUtils;

public class RegisterActivity extends BaseActivity {

	private MyHeaderChildLayout myHeaderChildLayout;

	EditText et_nickname;
	EditText et_password;
	EditText et_password_res;
	TextView tv_nickname;
	TextView tv_password;
	TextView tv_password_res;
	private Button btn_submit;

	UserConnection userConnection;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum_register);
		userConnection = new UserConnection(context);
		initView();
		setViewListener();
	}

	private void initView() {
		myHeaderChildLayout = (MyHeaderChildLayout) $(R.id.header);
		et_nickname = (EditText) $(R.id.regist_et_nickname);
		et_password = (EditText) $(R.id.regist_et_password);
		et_password_res = (EditText) $(R.id.regist_et_password_res);
		tv_nickname = (TextView) $(R.id.regist_tv_nickname_tip);
		tv_password = (TextView) $(R.id.regist_tv_password_tip);
		tv_password_res = (TextView) $(R.id.regist_tv_password_res_tip);
		btn_submit = (Button) $(R.id.regist_btn_submit);

		tv_nickname.setVisibility(View.GONE);
		tv_password.setVisibility(View.GONE);
		tv_password_res.setVisibility(View.GONE);
	}

	private void setViewListener() {
		myHeaderChildLayout.setBtnBackOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btn_submit.setOnClickListener(submitClickListener);
	}

	/*
	 * 验证输入内容
	 */
	final boolean verifyMessage(String nickname, String password,
			String passwordConfirm) {
		// All three checks run even after one fails, so every wrong field shows its tip at the
		// same time.
		boolean isVerify = true;
		
		if (StringUtils.isEmpty(nickname)) {
			tv_nickname.setVisibility(View.VISIBLE);
			isVerify = false;
		}
		
		// The password must have 4 to 16 ASCII letters or digits: "abc" is too short and "abcd!"
		// fails the pattern.
		if (password.length() < 4 || password.length() > 16
				|| !password.matches("^[a-zA-Z0-9]+$")) {
			tv_password.setVisibility(View.VISIBLE);
			isVerify = false;
		}
		
		if (!password.equals(passwordConfirm)) {
			tv_password_res.setVisibility(View.VISIBLE);
			isVerify = false;
		}

		return isVerify;
	}

	/*
	 * 提交注册信息
	 */
	private View.OnClickListener submitClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Tips from the last attempt are hidden first, so only the current errors stay on
			// screen.
			tv_nickname.setVisibility(View.GONE);
			tv_password.setVisibility(View.GONE);
			tv_password_res.setVisibility(View.GONE);

			String nickname = et_nickname.getText().toString();
			String password = et_password.getText().toString();
			String passwordConfirm = et_password_res.getText().toString();

			if (!verifyMessage(nickname, password, passwordConfirm)) {
				UiUtils.toast(context, "请将注册信息填写完整");
				return;
			}
			
			Loading.showLoading(context, R.string.later);
			userConnection.register(nickname, password, registerCallback);
		}
	};

	/*
	 * 注册结果回调
	 */
	ConnectionCallback registerCallback = new ConnectionCallback() {
		@Override
		public void result(Object data) {
			// The callback is raw-typed, so the result is cast; a null result means the request
			// failed and is shown as a connection error.
			UserInfoResponse info = (UserInfoResponse) data;

			Loading.dismissLoading();

			if (info == null) {
				UiUtils.toastConnectionErrorMsg(context);
				return;
			}

			if (info.ResultCode == 0) {
				// The nickname and AccessKey are saved to preferences and set in AppConstants, and
				// the login state is updated before observers are told through myObservable with
				// code 0.
				SharedPreferencesUtils.getInstance(context).setConfig("loginUserName",info.Nickname);
				SharedPreferencesUtils.getInstance(context).setConfig("AccessKey",info.AccessKey);
				UiUtils.toast(context, "注册成功");
				AppConstants.AccessKey = info.AccessKey;
				AppConstants.isLogined = true;
				AppConstants.myObservable.setCode(0);
				AppConstants.myObservable.change();
				finish();
				// Set before the two broadcasts that follow, which close the login screen and
				// announce the registration.
				AppConstants.sendReceiverCount = 1;
				UiUtils.gotoUserinfoActivity(context, 0);
				UiUtils.sendReceiver(context, "com.jalnorix.bbs.action.CloseLogin");
				UiUtils.sendReceiver(context,
						"com.jalnorix.bbs.action.RegisterSuccess");
			} else {
				// Shows the server's own failure text, or a default message if it sent none.
				UiUtils.toast(context, (StringUtils.isEmpty(info.ResultDescripts)?"注册失败":info.ResultDescripts));
			}
		}
	};
}
