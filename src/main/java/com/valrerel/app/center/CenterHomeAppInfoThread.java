package com.valrerel.app.center;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.valrerel.app.json.AppInfo;
import com.valrerel.app.json.AppInfo2;

import java.util.ArrayList;
import java.util.List;

/**
 * Scans installed packages off the UI thread and posts what=1 with a JSON array of name, pkgname
 * and version, or what=0 on any caught exception.
 */
class CenterHomeAppInfoThread extends Thread {
	
	final CenterHomeActivity activity;
	private final Handler handler;
	
	CenterHomeAppInfoThread(CenterHomeActivity activity, Handler handler){
		this.activity = activity;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		Message out = new Message();
		try {
			activity.packageScanner.scan();
			activity.appNames = activity.packageScanner.names;
			activity.appInfos = activity.packageScanner.infos;
			activity.appStats = activity.packageScanner.stats;
        	List<AppInfo2> list = new ArrayList<AppInfo2>();
        	for(AppInfo app: activity.appInfos){
        		AppInfo2 info = new AppInfo2();
        		info.name = app.getAppName();
        		info.pkgname = app.getPackageName();
        		info.version = app.getAppVersion();
        		list.add(info);
        	}
        	out.what = 1;
			out.obj = (new Gson()).toJson(list);
		} catch(Exception e) {
			out.what = 0;
			e.printStackTrace();
		}
		// The message is sent on success and on caught failure alike, so the handler hears back
		// once.
		handler.sendMessage(out);
	}

}
