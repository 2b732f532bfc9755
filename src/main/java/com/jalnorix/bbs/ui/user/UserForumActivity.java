/*
 * Shows a paged grid of forums tied to a user, and loads later pages when the grid is pulled up
 * from its end. onCreate finds the views and requests page 0 from UserConnection. It then builds
 * the adapter over the shared list, seeded with any directly returned response. Each page then
 * lands in the callback, which fills the list or handles the empty case.
 */
package com.jalnorix.bbs.ui.user;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.jalnorix.bbs.R;
import com.jalnorix.bbs.db.entity.Forum;
import com.jalnorix.bbs.http.callback.ConnectionCallback;
import com.jalnorix.bbs.http.connection.UserConnection;
import com.jalnorix.bbs.http.response.UserForumResponse;
import com.jalnorix.bbs.ui.BaseActivity;
import com.jalnorix.bbs.ui.user.adapter.UserForumsAdapter;
import com.jalnorix.bbs.util.UiUtils;
import com.jalnorix.bbs.widget.EmptyDataLayout;
import com.jalnorix.bbs.widget.Loading;
import com.jalnorix.bbs.widget.MyHeaderChildLayout;

import java.util.ArrayList;
import java.util.List;

public class UserForumActivity extends BaseActivity {

	private UserConnection userConnection;
	/**
	 * Zero-based page index. It is raised by each pull-up and lowered again when that page comes
	 * back without forums.
	 */
	int currentPage = 0;
	private int userid;
	UserForumsAdapter adapter;
	UserForumResponse forumResponse;
	List<Forum> list = new ArrayList<Forum>();
	private MyHeaderChildLayout myHeaderChildLayout;

	PullToRefreshGridView gv;
	EmptyDataLayout emptyDataLayout;

	private ConnectionCallback<UserForumResponse> callback = new ConnectionCallback<UserForumResponse>() {
		public void result(UserForumResponse userForumsResponse) {
			Loading.dismissLoading();
			forumResponse = userForumsResponse;
			// An empty list counts as no data, just as null does. On page 0 the empty layout
			// replaces the grid. On a later page the number steps back, for example from 3 to 2,
			// so the next pull retries page 3.
			if (forumResponse == null || forumResponse.List == null || forumResponse.List.size() == 0) {
				if (currentPage == 0)
				{
					emptyDataLayout.setMessage("暂时没有入驻");
					emptyDataLayout.setVisibility(View.VISIBLE);
					gv.setVisibility(View.GONE);
				}
				else
				{
					UiUtils.toast(context, "没有更多数据了");
					currentPage--;
				}

			} else {
				// Page 0 replaces the whole list, which removes anything seeded in initData, while
				// later pages append.
				if (currentPage == 0)
				{
					list.clear();
					list.addAll(forumResponse.List);
					emptyDataLayout.setVisibility(View.GONE);
				}
				else
				{
					list.addAll(forumResponse.List);
				}
				adapter.notifyDataSetChanged();
			}

			// Stops the refresh indicator whatever the result.
			gv.onRefreshComplete();
		}

	};

	final void getForumsData() {
		// Only a null return on page 0 shows the loading dialog, and the callback dismisses it.
		forumResponse = userConnection.getUserForums(userid, currentPage,
				callback);
		if (forumResponse == null) {
			if (currentPage == 0)
				Loading.showLoading(context, true);
			
		}
	}

	private void initData()
	{
		// A response returned directly by the request seeds the list before the adapter is
		// created.
		if (forumResponse != null && forumResponse.List != null)
			list.addAll(forumResponse.List);

		adapter = new UserForumsAdapter(context, list);
		gv.setAdapter(adapter);

		if (userid != 0) {
			myHeaderChildLayout.setTitleText(getString(R.string.userinfo_ruzhu_ta));
		}
	}

	private void initView() {
		gv = (PullToRefreshGridView) $(R.id.gv);
		emptyDataLayout = (EmptyDataLayout) $(R.id.empty_layout);
		myHeaderChildLayout = (MyHeaderChildLayout) $(R.id.header);

		gv.getRefreshableView().setCacheColorHint(0x0000);
		// Only pulling from the end is enabled, so the pull-down handler stays empty.
		gv.setMode(Mode.PULL_FROM_END);
		gv.setOnRefreshListener(new OnRefreshListener2<GridView>() {


			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				currentPage++;
				getForumsData();
			}

		});
	}

	private void setViewListener() {
		myHeaderChildLayout.setBtnBackOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum_userinfo_ruzhu);
		userid = getIntent().getIntExtra("userid", 0);
		userConnection = new UserConnection(context);
		
		// initData runs after getForumsData so that a directly returned response can seed the
		// list.
		initView();
		setViewListener();
		getForumsData();
		initData();	
	}
}
