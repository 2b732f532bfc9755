package com.jalnorix.bbs.ui;

import android.view.View;

import com.jalnorix.bbs.db.entity.Replay;
import com.jalnorix.bbs.ui.adapter.MyFourmReplayAdapter;
import com.jalnorix.bbs.util.AppConstants;
import com.jalnorix.bbs.util.UiUtils;

class ForumInfoActivity$MyReplayCallBack implements MyFourmReplayAdapter.ReplayCallBack
{
	final ForumInfoActivity activity;
	ForumInfoActivity$MyReplayCallBack(ForumInfoActivity forumInfoActivity)
	{
		super();
		activity = forumInfoActivity;
	}

	public void replayClick(int i, View view, Replay replay)
	{
		// Report and reply both require a login; otherwise the login screen opens instead.
		if(!AppConstants.isLogined)
		{
			UiUtils.gotoLoginActivity(activity);
			return;
		}
		// i == 0 reports at once; any other value opens the reply and report popup next to the
		// row.
		if(i == 0)
			activity.reportClick();
		else
			activity.showPop(view, replay);
	}
}
