package com.jalnorix.bbs.ui;

import com.jalnorix.bbs.http.SimpleRequestListener;
import com.jalnorix.bbs.http.response.ArticleInfoResponse;
import com.jalnorix.bbs.http.response.CommentListResponse;
import com.jalnorix.bbs.util.UiUtils;

/**
 * Request listener for the activity; type 1 handles article info, type 2 handles a comment page.
 */
class ForumInfoActivity$MySimpleRequestListener extends SimpleRequestListener
{

	public ForumInfoActivity$MySimpleRequestListener(ForumInfoActivity forumInfoActivity, int i)
	{
		super();
		activity = forumInfoActivity;
		type = i;
	}

	public void onFinish()
	{
		super.onFinish();
		// Both refresh indicators are closed on every finish, success or failure, since only one
		// of them is active.
		activity.mPullToRefreshView.onFooterRefreshComplete();
		activity.mPullToRefreshView.onHeaderRefreshComplete();
		activity.removeLoading();
	}

	public void onSuccess(Object obj)
	{
		super.onSuccess(obj);
		switch(type)
		{
		default:
			break;

		case 1:
			ArticleInfoResponse articleinforesponse = (ArticleInfoResponse)obj;
			activity.setViewValue(articleinforesponse);
			break;

		case 2:
			CommentListResponse commentlistresponse = (CommentListResponse)obj;
			// A page other than 0 adds to the list; page 0 replaces it, so a header refresh drops
			// older pages.
			if(activity.page != 0)
			{
				// An empty page is taken back, so the page does not move past the end.
				if(commentlistresponse.List.size() == 0)
					activity.page--;
				activity.listComments.addAll(commentlistresponse.List);
			} else
			{
				activity.listComments = commentlistresponse.List;
			}
			activity.commentAdapter.setList(activity.listComments, true);
			activity.commentAdapter.notifyDataSetChanged();
			UiUtils.logToSdCard(commentlistresponse);
			UiUtils.log((new StringBuilder("评论条数----")).append(commentlistresponse.List.size()).toString());
			break;
		}
	}

	int type;
	final ForumInfoActivity activity;
}
