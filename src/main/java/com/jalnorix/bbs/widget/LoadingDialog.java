/*
 * Untitled dialog that shows the loading layout and decides whether the back key or an outside
 * touch may close it. Its constructor inflates the layout and stores the message label in
 * Loading.tv_msg. Building a dialog therefore also replaces the label that Loading writes to.
 */
package com.jalnorix.bbs.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalnorix.bbs.R;

class LoadingDialog extends Dialog
{
	private LayoutInflater inflater;
	private View view;
	private WindowManager.LayoutParams lp;
	/**
	 * Starts false, so until setBackKeyDownIsDismiss(true) the back key is swallowed and outside
	 * touches do nothing.
	 */
	private boolean isDismiss = false;

	public LoadingDialog(Context context)
	{
		super(context, R.style.Dialog);
		inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.loading_dialog, null);
		Loading.tv_msg = (TextView) view.findViewById(R.id.loading_tv_msg);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// Only back-key presses are consumed while closing is off; every other key event passes
		// through.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN))
		{
			if (!isDismiss)
			{
				return true;
			} else
			{
				return super.dispatchKeyEvent(event);
			}
		} else
		{
			return super.dispatchKeyEvent(event);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(view);
		setOutIsClick();
	}

	public LoadingDialog setBackKeyDownIsDismiss(boolean isDismiss)
	{
		this.isDismiss = isDismiss;
		setOutIsClick();
		return this;
	}

	public LoadingDialog setOutIsClick()
	{
		// Also re-centres the window with no dimming behind it each time the close mode changes.
		setCanceledOnTouchOutside(isDismiss);

		lp = this.getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		lp.dimAmount = 0.0f;
		lp.alpha = 1.0f;
		getWindow().setAttributes(lp);

		return this;
	}

}
