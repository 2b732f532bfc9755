package com.valrerel.app.center;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.raldatix.xr.app.ServerSetting;
import com.valrerel.app.d.AppConfig2;
import com.valrerel.app.d.LinkOpener;

public class CenterWebTeamListReceiver extends BroadcastReceiver {
	
	final CenterWebCenterActivity activity;
	
	public CenterWebTeamListReceiver(CenterWebCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any broadcast it receives opens the team list page under AppConfig2.tqHost; the intent's
		// extras are not read.
		LinkOpener.openUrl(context, ServerSetting.at(AppConfig2.tqHost + "/GameSpecial/MT/TeamList"), false);
	}

}
