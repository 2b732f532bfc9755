package com.jalnorix.bbs.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Refresh listener for a pull-to-refresh list; pull-down reloads from page 0, pull-up fetches the
 * next page.
 */
class ForumInfoActivity$MyRefresh implements PullToRefreshBase.OnRefreshListener2<ListView>
{
	final ForumInfoActivity activity;
	
	ForumInfoActivity$MyRefresh(ForumInfoActivity forumInfoActivity)
	{
		super();
		activity = forumInfoActivity;
	}

	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		activity.page = 0;
		activity.commentService.getCommentList(activity.id, new ForumInfoActivity$MySimpleRequestListener(activity, 2));
	}

	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		// Offset is page times count, e.g. page 2 with count 20 starts at 40; page is advanced
		// first here.
		activity.page++;
		activity.commentService.getCommentList(activity.id, activity.page * activity.count, activity.count, new ForumInfoActivity$MySimpleRequestListener(activity, 2));
	}
}
