/*
 * A centered dialog with no dimming behind it that starts login as soon as it is shown. If the
 * stored user has auto-login on, it runs an AutoLoginTask, which reads context and redirectUrl and
 * dismisses the dialog when done. Otherwise it opens the login activity at once, passing
 * redirectUrl along if set, and dismisses itself.
 */
package com.valrerel.app.center;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.valrerel.app.MainApp;
import com.valrerel.app.R;
import com.valrerel.app.d.StringUtils2;

public class LoadingDialog extends Dialog {
	
	private LayoutInflater inflater; 
	private WindowManager.LayoutParams layoutParams;
	private TextView loadingText;
	Context context;
	String redirectUrl = "";
	
	public LoadingDialog(Context context, String redirectUrl) {
		super(context, R.style.Dialog);
		this.context = context;
        this.redirectUrl = redirectUrl;
		inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		View v = inflater.inflate(R.layout.loadingdialog,null);
		loadingText = (TextView) v.findViewById(R.id.loading_text);
		setContentView(v);
		//注意此处 咱们要和toast一样 背景透明该怎么做 
		//默认是背景灰色的
		layoutParams = this.getWindow().getAttributes();
		layoutParams.gravity = Gravity.CENTER;
		// dimAmount 0 stops the window behind from being greyed, while alpha 1 keeps the dialog
		// itself fully opaque.
		layoutParams.dimAmount = 0.0f; //去背景遮盖
		layoutParams.alpha = 1f;
		this.getWindow().setAttributes(layoutParams);
		setLoadingText("正在登录中···");
	}

	private void autoLogin() {
		if (MainApp.getInstance().sessionManager.user.isAutoLogin) {
			new AutoLoginTask(this).execute();
		}
		else {
			Intent intent = new Intent(context, CenterLoginActivity.class);
			if (!StringUtils2.isEmpty(redirectUrl)) {
				intent.putExtra("redirect_url", redirectUrl);
			}
			context.startActivity(intent);
			this.dismiss();
		}
	}
	
	public void setLoadingText(String text) {
		loadingText.setText(text);
	}
	
	@Override
	public void show() {
		super.show();
		// Login starts only after super.show(), so the dialog is on screen while the task runs.
		autoLogin();
	}
}
