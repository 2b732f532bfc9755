/*
 * Wires the registration form. NicknameFocusListener acts on the nickname field's focus changes,
 * and a text watcher resets the check flags whenever the nickname is edited.
 * RegisterSubmitClickListener handles the submit button. The three flags are state shared with
 * those listeners.
 */
package com.valrerel.app.center;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valrerel.app.BaseActivity2;
import com.valrerel.app.R;
import com.valrerel.app.widget.WaitingDialog;

/**
 * Register a user-center account: the nickname is checked when its field loses focus.
 */
public class CenterRegisterActivity extends BaseActivity2 {
	EditText nicknameEdit;
	EditText passwordEdit;
	EditText repeatPasswordEdit;
	View focusView;
	WaitingDialog loadingDialog;
	/**
	 * needCheck starts true so the first nickname is checked even if never edited. checkDone and
	 * nicknameAvailable start false.
	 */
	boolean needCheck = true;
	boolean checkDone;
	boolean nicknameAvailable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.center_register);
		((TextView) findViewById(R.id.center_head_bar_title)).setText(R.string.center_register_title);
		nicknameEdit = (EditText) findViewById(R.id.center_register_name);
		passwordEdit = (EditText) findViewById(R.id.center_register_pwd);
		repeatPasswordEdit = (EditText) findViewById(R.id.center_register_pwd2);
		focusView = findViewById(R.id.center_register_msg);
		nicknameEdit.setOnFocusChangeListener(new NicknameFocusListener(this));
		// A changed nickname has to be checked again.
		nicknameEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				needCheck = true;
				// Clearing checkDone means a result from an earlier nickname no longer counts.
				checkDone = false;
			}
		});
		// One listener instance serves all three fields, so a tap on any of them goes to
		// ResetBackgroundClickListener.
		ResetBackgroundClickListener reset = new ResetBackgroundClickListener(this);
		nicknameEdit.setOnClickListener(reset);
		passwordEdit.setOnClickListener(reset);
		repeatPasswordEdit.setOnClickListener(reset);
		findViewById(R.id.center_register_reg).setOnClickListener(new RegisterSubmitClickListener(this));
		findViewById(R.id.center_head_bar_back).setOnClickListener(new RegisterFinishClickListener(this));
	}
}
