package com.jalnorix.bbs.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.jalnorix.bbs.db.entity.Article;

@SuppressLint("HandlerLeak")
class ForumListFragment$MyHandler extends Handler {

	final ForumListFragment fragment;

	ForumListFragment$MyHandler(ForumListFragment forumlistfragment) {
		super();
		fragment = forumlistfragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// Nothing to rotate: detach the header so an empty switcher is not shown, and return.
		if (fragment.listRotArticle.size() == 0) {
			fragment.handler.removeCallbacks(fragment.mFlipTask);
			((ListView) fragment.listView.getRefreshableView())
					.removeHeaderView(fragment.headView);
			return;
		}
		// While a forum switch is pending, index is left as it is and the title stays unchanged.
		if (!fragment.isChangeList) {
			fragment.textSwitcher
					.setText(((Article) fragment.listRotArticle
							.get(fragment.index)).Title);
			// index now points at the next title. mFlipTask wraps it to 0 when it passes the end.
			fragment.index = 1 + fragment.index;
		}
		super.handleMessage(msg);
	}
}
