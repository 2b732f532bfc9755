/*
 * Static helper that keeps one loading dialog on screen, sets its message and removes it after 30
 * seconds with a toast if nothing dismissed it sooner. Every showLoading overload ends in
 * showLoading(Context, String, boolean). That method reuses or creates the dialog, writes the text
 * through tv_msg (which the dialog's constructor fills), starts a Timer whose task posts to a
 * Handler to dismiss and toast, and then shows the dialog. dismissLoading clears the dialog, the
 * label and the timer. Its int and String forms also toast through the saved context and then drop
 * it. All state is static and shared by every caller.
 */
package com.jalnorix.bbs.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.jalnorix.bbs.R;
import com.jalnorix.lib.util.StringUtils;
import com.jalnorix.lib.util.UiUtils;

import java.util.Timer;
import java.util.TimerTask;

public class Loading
{
	/**
	 * The one shared dialog; null means none has been created since the last dismissLoading.
	 */
	static LoadingDialog dialog;
	static TextView tv_msg;
	private static Context context;
	/**
	 * Timeout toast text; when it is empty the handler uses its built-in message instead.
	 */
	static String err_message;

	public static void dismissLoading()
	{
		if (dialog != null)
		{
			try
			{
				dialog.dismiss();
			} catch (Exception e)
			{
			}
		}
		// Cleared even if dismiss threw, so the next showLoading builds a fresh dialog and label.
		dialog = null;
		tv_msg = null;
		if (timer != null)
		{
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Toasts only while a context from showLoading is still held; clearing it means a second call
	 * shows no toast.
	 */
	public static void dismissLoading(int resId)
	{
		dismissLoading();
		if (context != null)
		{
			UiUtils.toast(context, context.getString(resId));
			context = null;
		}
	}

	public static void dismissLoading(String msg)
	{
		dismissLoading();
		if (context != null)
		{
			UiUtils.toast(context, msg);
			context = null;
		}
	}

	private static Timer timer;
	/**
	 * Timeout in milliseconds, that is 30 seconds from the latest showLoading call.
	 */
	private static final int overtime = 30000;

	/**
	 * Acts only on a showing dialog: b true lets the back key and outside touches close it, and
	 * the listener sends any such close through dismissLoading so the statics and timer are reset.
	 */
	public static void setLoadingIsOperate(boolean b)
	{
		if (dialog != null && dialog.isShowing())
		{
			dialog.setBackKeyDownIsDismiss(b);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
			{
				@Override
				public void onDismiss(DialogInterface dialogInterface)
				{
					dismissLoading();
				}
			});
		}
	}

	public static void setMessage(String msg)
	{
		if (tv_msg != null)
		{
			tv_msg.setText(msg);
		}
	}

	public static void showLoading(Context context)
	{
		showLoading(context, "", false);
	}

	public static void showLoading(Context context, int resId)
	{
		showLoading(context, context.getString(resId), false);
	}

	public static void showLoading(Context context, int resId, boolean b)
	{
		showLoading(context, context.getString(resId), b);
	}

	public static void showLoading(Context context, String msg)
	{
		showLoading(context, msg, false);
	}

	public static void showLoading(Context context, String msg, String err)
	{
		err_message = err;
		showLoading(context, msg, false);
	}

	public static void showLoading(Context context, String msg, String err, boolean b)
	{
		err_message = err;
		showLoading(context, msg, b);
	}

	public static void showLoading(Context context, String msg, boolean b)
	{
		Loading.context = context;
		try
		{
			// Reusing the dialog cancels its timer, so the 30 s countdown restarts from this call.
			if (dialog == null)
			{
				dialog = new LoadingDialog(context);
			} else
			{
				if (timer != null)
				{
					timer.cancel();
					timer = null;
				}
			}
			if (!StringUtils.isEmpty(msg))
			{
				tv_msg.setText(msg);
			} else
			{
				tv_msg.setText(context.getString(R.string.later));
			}
			// dismisses the dialog and reports a timeout if it is still showing after overtime
			final Handler timeoutHandler = new Handler()
			{

				@Override
				public void handleMessage(Message msg)
				{
					super.handleMessage(msg);
					Loading.dismissLoading();
					UiUtils.toast(context, StringUtils.isEmpty(err_message) ? "操作超时" : err_message);
				}
			};

			// The task runs on the Timer thread, so it posts to the handler, which runs on the
			// looper of the thread that created it here.
			if (timer == null)
			{
				timer = new Timer();
				timer.schedule(new TimerTask()
				{

					@Override
					public void run()
					{
						// Skips the timeout if dismissLoading already cleared the dialog.
						if (dialog != null)
						{
							timeoutHandler.sendEmptyMessage(0);
						}

					}
				}, overtime);
			}
			dialog.show();
			// Must come after show, because setLoadingIsOperate does nothing unless the dialog is
			// showing.
			setLoadingIsOperate(b);
		} catch (Exception e)
		{
		}
	}

	public static void showLoading(Context context, boolean b)
	{
		showLoading(context, "", b);
	}

}
