/*
 * Shows toasts through one lazily created shared instance whose custom views are inflated once and
 * reused. Every show call first cancels the current toast through clearToast, so only the newest
 * stays on screen. Text toasts use the short duration (0) and the progress toast the long one (1).
 * The cached views come from the context passed on first use.
 */
package com.talnelin.heartstoneyp.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valrerel.app.R;

/**
 * 提示
 * 
 */
public class SoraToast {

	private static SoraToast instance;

	private View progressView;
	/**
	 * Shared by all three gettextView overloads, so each call overwrites the text of the same
	 * view.
	 */
	private TextView textView;

	private Toast toast;

	/**
	 * 重用的实例
	 */
	public static final SoraToast getInstance() {
		if (instance == null)
			instance = new SoraToast();

		return instance;
	}

	private View getprogressView(Context context) {
		if (progressView == null)
			progressView = LayoutInflater.from(context).inflate(
					R.layout.toast_progress, null);
		return progressView;
	}

	private View gettextView(Context context, int resId) {
		if (textView == null)
			textView = (TextView) LayoutInflater.from(context).inflate(
					R.layout.toast_normal, null);
		System.out.println("SoraToast paramInt:" + resId);
		textView.setText(resId);
		return textView;
	}

	private View gettextView(Context context, CharSequence text) {
		if (textView == null)
			textView = (TextView) LayoutInflater.from(context).inflate(
					R.layout.toast_normal, null);

		textView.setText(text);
		return textView;
	}

	private View gettextView(Context context, String text) {
		if (textView == null)
			textView = (TextView) LayoutInflater.from(context).inflate(
					R.layout.toast_normal, null);
		System.out.println("SoraToast paramInt:" + text);
		textView.setText(text);
		return textView;
	}

	public final void clearToast() {
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
	}

	/**
	 * Context must be non-null here, as it goes straight into the Toast constructor without a
	 * check.
	 */
	public final void showProgressToast(Context context) {
		clearToast();
		toast = new Toast(context);
		toast.setView(getprogressView(context));
		toast.setDuration(1);
		toast.show();
	}

	public final void showToast(Context context, int resId) {
		clearToast();
		// A null context still cancels the earlier toast but shows nothing.
		if (context != null) {
			toast = new Toast(context);
			toast.setDuration(0);
			toast.setView(gettextView(context, resId));
			toast.show();
		}
	}

	public final void showToast(Context context, String text) {
		clearToast();

		if (context != null) {
			toast = new Toast(context);
			toast.setDuration(0);
			toast.setView(gettextView(context, text));
			toast.show();
		}
	}
}
