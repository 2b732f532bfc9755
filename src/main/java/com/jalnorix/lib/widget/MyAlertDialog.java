/*
 * Builds a title-less Dialog in code. It holds a white vertical panel with 16 dp padding
 * containing a hidden title, a message and a right-aligned pair of buttons. The setters return
 * this, so calls can chain before show(). Each button calls its listener with the dialog and
 * leaves dismissal to that listener. With no listener, the button just closes the dialog, which is
 * the state the constructor sets up.
 */
package com.jalnorix.lib.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A confirm dialog built step by step: an optional "提示" title, a message, and the cancel and
 * confirm buttons, each handing the dialog to its listener.
 */
public class MyAlertDialog {

	public interface OnClickListener {
		void onClick(View v, Dialog dialog);
	}

	private final Dialog dialog;
	private final TextView title;
	private final TextView message;
	private final Button negative;
	private final Button positive;

	public MyAlertDialog(Context context) {
		dialog = new Dialog(context);
		// Must be called before setContentView, or the platform throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);
		root.setBackgroundColor(0xFFFFFFFF);
		title = new TextView(context);
		title.setText("提示");
		title.setTextSize(18);
		title.setTextColor(0xFF222222);
		title.setVisibility(View.GONE);
		message = new TextView(context);
		message.setTextColor(0xFF444444);
		message.setPadding(0, pad, 0, pad);
		LinearLayout buttons = new LinearLayout(context);
		buttons.setGravity(Gravity.END);
		negative = new Button(context);
		negative.setText("取消");
		positive = new Button(context);
		positive.setText("确定");
		buttons.addView(negative);
		buttons.addView(positive);
		root.addView(title);
		root.addView(message);
		root.addView(buttons);
		dialog.setContentView(root);
		// Gives both buttons the close-on-click default until a listener is set.
		setNegativeButton(null);
		setPositiveButton(null);
	}

	public MyAlertDialog showTitle() {
		title.setVisibility(View.VISIBLE);
		return this;
	}

	public MyAlertDialog setMessage(String text) {
		message.setText(text);
		return this;
	}

	public MyAlertDialog setNegativeButton(OnClickListener listener) {
		bind(negative, listener);
		return this;
	}

	public MyAlertDialog setPositiveButton(OnClickListener listener) {
		bind(positive, listener);
		return this;
	}

	/**
	 * Replaces any earlier click handler on the button, so a later listener overrides the previous
	 * one.
	 */
	private void bind(Button button, final OnClickListener listener) {
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// The listener must dismiss the dialog itself if the dialog should close.
					listener.onClick(v, dialog);
				} else {
					dialog.dismiss();
				}
			}
		});
	}

	public void show() {
		dialog.show();
	}
}
