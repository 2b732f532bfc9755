package com.valrerel.app.center;

import android.view.View;

import java.net.URLDecoder;

class CenterHomeLoginClickListener implements View.OnClickListener {

	final CenterHomeActivity activity;
	
	CenterHomeLoginClickListener(CenterHomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
        if(activity.userInfo!=null){
        	String login = activity.userInfo.login;
        	try {
				login = URLDecoder.decode(login, "utf-8").replace("tq://login/", "");
				(new LoadingDialog(activity.context, login)).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
	}

}
