package com.jalnorix.bbs.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ForumListFragment$MyRefresh implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	final ForumListFragment fragment;

	ForumListFragment$MyRefresh(ForumListFragment forumlistfragment) {
		super();
		fragment = forumlistfragment;
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> pulltorefreshbase) {
		// Pull-down starts again from page 0, which replaces the list.
		fragment.page = 0;
		fragment.forumInfoCon.getForumInfoByPage(fragment.page, fragment.callback);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> pulltorefreshbase) {
		// Pull-up requests the current page, which callback appends and advances past.
		fragment.forumInfoCon.getForumInfoByPage(fragment.page, fragment.callback);
	}
}
