/*
 * Wires a send bar inside an activity's layout: it finds the input field, the action button and an
 * optional extra button under the postView container, and routes the keyboard's send action and
 * action-button clicks into send. send trims the text and hands it to the OnPostEvent callback,
 * closing the soft keyboard only when that callback accepts it. The constructor must find postView
 * and the input method manager before init runs, because init searches inside postView and sending
 * later uses the manager. The remaining public methods toggle the container's visibility, the
 * action button's enabled state, and the input's text and hint.
 */
package com.talnelin.heartstoneyp.helper;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.valrerel.app.R;
import com.talnelin.heartstoneyp.activity.Framework_Activity;
import com.talnelin.heartstoneyp.implement.OnPostEvent;

public class Helper_PostView {

	protected static final String TAG = "Helper_PostView";

	// context
	private Activity context;

	// views
	@ViewInject(R.id.postView_Extra)
	private View postView_Extra;
	private ImageView postView_Action;

	private EditText postView_Input;

	// input method manager
	private InputMethodManager imm;

	private View postView;

	// enable sending
	private boolean enable = true;

	// callback
	OnPostEvent postEvent;

	/**
	 * The activity's layout must contain postView with the input and action views inside it,
	 * because init calls methods on them without null checks.
	 */
	public Helper_PostView(Framework_Activity context) {
		this.context = context;
		postView = context.findViewById(R.id.postView);
		imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		init();
		initViews();
	}

	/**
	 * Hides the soft keyboard attached to the input's window, with no extra flags.
	 */
	private void closeInputMethod() {
		imm.hideSoftInputFromWindow(postView_Input.getWindowToken(), 0);
	}

	// 初始化监听..
	private void init() {
		System.out.println("进入了Helper_PostView的init（）中");
		postView_Input = (EditText) postView.findViewById(R.id.postView_Input);
		postView_Action = (ImageView) postView.findViewById(R.id.postView_Action);
		// Returning false after send leaves the editor's default handling of the action in place.
		postView_Input.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					send();
				}
				return false;
			}
		});
		postView_Extra = postView.findViewById(R.id.postView_Extra);
		// Only wired when the extra button was found; otherwise the field stays null and no
		// listener is set.
		if (postView_Extra != null) {
			postView_Extra.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					if (postEvent != null) {
						postEvent.onExtraClick();
					}
				}
			});
		}
		postView_Action.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("进入了postView_Action.setOnClickListener");
				send();
			}
		});
	}

	/**
	 * Looks the action and input views up again across the whole activity and overwrites the
	 * fields set in init; the listeners stay on the views init found.
	 */
	private void initViews() {
		postView_Action = (ImageView) context.findViewById(R.id.postView_Action);
		postView_Input = (EditText) context.findViewById(R.id.postView_Input);
	}

	/**
	 * Empties the input and drops its focus, and does nothing if the input was never found.
	 */
	public void clear() {
		if (postView_Input != null) {
			postView_Input.setText("");
			postView_Input.clearFocus();
		}
	}

	// 禁用布局..
	public void disable() {
		postView_Action.setEnabled(false);
		enable = false;
	}

	// 可用布局..
	public void enable() {
		postView_Action.setEnabled(true);
		enable = true;
	}

	// 获取输入框内容..
	public String getText() {
		// Surrounding whitespace is removed, so "  hi " gives "hi" and a blank field gives "",
		// which send refuses.
		return postView_Input.getText().toString().trim();
	}

	// 隐藏整个布局..
	public void hide() {
		postView.setVisibility(View.GONE);
	}

	// 根据enable 获取是否可用布局..
	public boolean isEnable() {
		return enable;
	}

	// 是否显示整个布局..
	public boolean isShowing() {
		// Returns false when postView is null, and both INVISIBLE and GONE count as not showing.
		return postView != null && postView.getVisibility() == View.VISIBLE;
	}

	// 执行发送内容功能..
	public void send() {
		String text = getText();
		System.out.println("王五：我输入了：" + text);
		// The callback runs only when it is set and the trimmed text is non-empty, and the
		// keyboard closes only when onSendClick returns true; a false return leaves the keyboard
		// open.
		if (postEvent != null && !text.equals("") && postEvent.onSendClick(text)) {
			closeInputMethod();
		} else
			System.out.println("王五：进入了send的 return：");
	}

	// 设置输入框提示字符..
	public void setHint(int resid) {
		postView_Input.setHint(resid);
	}

	// 设置输入框提示字符..
	public void setHint(String text) {
		postView_Input.setHint(text);
	}

	// 设置发送事件..
	public void setOnPostEvent(OnPostEvent event) {
		// Replacing the callback also changes extra-button clicks; with null, both send and extra
		// clicks do nothing.
		this.postEvent = event;
	}

	// 设置输入框内容..
	public void setText(String text) {
		postView_Input.setText(text);
	}

	// 显示整个布局..
	public void show() {
		postView.setVisibility(View.VISIBLE);
	}
}
