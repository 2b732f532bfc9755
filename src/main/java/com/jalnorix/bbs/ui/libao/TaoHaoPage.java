/*
 * Shows a paged, pull-to-refresh list of LiBaoListInfo entries for list type 2, with no banner.
 * initView inflates the frame and wires up the list. initData then requests page 0 through
 * lblistConnector2, which onLoadMore and onRefresh reuse. First-load and load-more results come
 * back through connectionCallback, and pull-to-refresh results through RefreshconnectionCallback.
 * Both read the shared pages counter to decide whether to replace or append rows.
 */
package com.jalnorix.bbs.ui.libao;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnorix.bbs.R;
import com.jalnorix.bbs.db.entity.LiBaoListInfo;
import com.jalnorix.bbs.db.entity.LiBaoListJson;
import com.jalnorix.bbs.http.callback.ConnectionCallback;
import com.jalnorix.bbs.http.connection.LiBaoListConnector;
import com.jalnorix.bbs.http.connection.LiBaoListConnector2;
import com.jalnorix.bbs.widget.MyListView;
import com.jalnorix.bbs.widget.MyListView.OnRefreshListener;
import com.jalnorix.bbs.widget.MyTabPage;
import com.jalnorix.bbs.widget.MyTabPage.BasePager;

import java.util.ArrayList;
import java.util.List;

/**
 * 淘号
 * 
 */
public class TaoHaoPage extends BasePager implements OnRefreshListener {
	LiBaoListAdapter adapter;
	MyListView listView;
	RelativeLayout loadview;
	TextView loadview_msg;
	RelativeLayout loadview_progress;

	LiBaoListConnector lblistConnector;
	LiBaoListConnector2 lblistConnector2;
	private View mView;
	List<LiBaoListInfo> liBaoListInfos = new ArrayList<LiBaoListInfo>();

	/**
	 * Zero-based index of the last requested page. onLoadMore raises it, and initData and
	 * onRefresh reset it to 0.
	 */
	int pages = 0;

	public TaoHaoPage(MyTabPage mMyTabPage, Context context) {
		super(mMyTabPage, context);
		this.context = context;
	}

	private void initView() {
		mView = View.inflate(context, R.layout.frame_libao_taohao, null);
		loadview = (RelativeLayout) mView.findViewById(R.id.loadview);
		loadview_progress = (RelativeLayout) mView.findViewById(R.id.loadview_progress);
		loadview_msg = (TextView) mView.findViewById(R.id.loadview_msg);

		// Type 2 here matches the type passed to every getLibaoList call in this page.
		adapter = new LiBaoListAdapter(context, liBaoListInfos, 2);
		listView = (MyListView) mView.findViewById(R.id.libao_listview);
		listView.setonRefreshListener(this);
		listView.setAdapter(adapter);
		// Each row view carries its ListViewItem as its tag, and a click delegates to
		// setInfoActivity on it.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				((LiBaoListAdapter.ListViewItem) view.getTag()).setInfoActivity();
			}
		});

	}

	@Override
	public void initData() {
		pages = 0;

		// Created here and not in initView, so onLoadMore and onRefresh only work after initData
		// has run.
		lblistConnector2 = new LiBaoListConnector2(context);
		lblistConnector2.getLibaoList(2, pages, connectionCallback);
	}

	@Override
	public View initView(LayoutInflater inflater) {
		initView();
		return mView;
	}

	ConnectionCallback connectionCallback = new ConnectionCallback() {
		@Override
		public void result(Object object) {
			LiBaoListJson json = (LiBaoListJson) object;
			if (json != null) {
				if (json.List.size() > 0) {
					// Only a page-0 result replaces the rows. Later pages are appended.
					if (pages <= 0) {
						liBaoListInfos.clear();
					}
					liBaoListInfos.addAll(json.List);
					loadview.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					listView.onLoadMoreComplete();
					adapter.setData(liBaoListInfos);
					adapter.notifyDataSetChanged();
				} else if (pages == 0) {
					loadview.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
				} else {
					listView.onLoadLastPage();
				}
			} else if (pages > 0) {
				pages = pages - 1;
				listView.onLoadMoreComplete();
			}
		}
	};

	/**
	 * Pull-to-refresh results. A null result only ends the refresh state and keeps the old rows.
	 */
	ConnectionCallback RefreshconnectionCallback = new ConnectionCallback() {
		@Override
		public void result(Object object) {
			LiBaoListJson json = (LiBaoListJson) object;
			// Ends the pull-to-refresh state whenever a result arrives, empty, failed or not.
			listView.onRefreshComplete();
			if (json != null) {
				if (json.List.size() > 0) {
					if (pages <= 0) {
						liBaoListInfos.clear();
					}
					liBaoListInfos.addAll(json.List);
					listView.setVisibility(View.VISIBLE);
					adapter.setData(liBaoListInfos);
					adapter.notifyDataSetChanged();
				} else if (pages == 0) {
					loadview.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
				} else {
					listView.onLoadLastPage();
				}
			}
		}
	};

	@Override
	public void onLoadMore() {
		pages = pages + 1;

		lblistConnector2.getLibaoList(2, pages, connectionCallback);
		// The refresh state ends right after the load-more request is sent, not when its result
		// arrives.
		listView.onRefreshComplete();
	}

	@Override
	public void onRefresh() {
		// Resets paging so the result replaces every row.
		pages = 0;

		lblistConnector2.getLibaoList(2, pages, RefreshconnectionCallback);
	}
}
