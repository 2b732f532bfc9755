/*
 * Shows the user's saved gift-pack codes in a list that supports pull-to-refresh and load-more.
 * initView builds the adapter over the fragment's own list, requests page 0 and registers a
 * receiver for the LiBaoLingQu action that triggers onRefresh; onDestroyView removes it.
 * onLoadMore raises pages and answers through connectionCallback, while onRefresh resets pages to
 * 0 and answers through RefreshconnectionCallback. Both callbacks fill the same list object the
 * adapter holds and read the shared pages counter to decide between replacing and appending.
 */
package com.jalnorix.bbs.ui.libao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnorix.bbs.R;
import com.jalnorix.bbs.db.entity.LiBaoListInfo;
import com.jalnorix.bbs.db.entity.LiBaoListJson;
import com.jalnorix.bbs.http.callback.BroadcastReceiverCallback;
import com.jalnorix.bbs.http.callback.ConnectionCallback;
import com.jalnorix.bbs.http.connection.LiBaoListConnector;
import com.jalnorix.bbs.http.connection.LiBaoListConnector2;
import com.jalnorix.bbs.util.UiUtils;
import com.jalnorix.bbs.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

public class LiBaoCunhaoFragment extends Fragment implements MyListView.OnRefreshListener{

	private Context mContext;
	private View mView;
	LiBaoCunHaoListAdapter adapter;
	/**
	 * The same object is handed to the adapter, so the callbacks clear and fill it in place.
	 */
	List<LiBaoListInfo> liBaoListInfos = new ArrayList<LiBaoListInfo>();
	MyListView listView;
	LiBaoListConnector lblistConnector;
	LiBaoListConnector2 lblistConnector2;
	RelativeLayout loadview, loadview_progress;
	TextView loadview_msg;
	/**
	 * Index of the page last requested, starting at 0; the callbacks read it to choose replace or
	 * append.
	 */
	int pages = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// mContext must be set before initView, which uses it for inflation, the connector and the
		// receiver.
		mContext = getActivity();
		initView();
		return mView;
	}
	private void initView() {
		mView = View.inflate(mContext, R.layout.frame_libao_cunhao, null);
		loadview = (RelativeLayout) mView.findViewById(R.id.loadview);
		loadview_progress = (RelativeLayout) mView.findViewById(R.id.loadview_progress);
		loadview_msg = (TextView) mView.findViewById(R.id.loadview_msg);
		// The same type value 4 is passed on every list request below.
		adapter = new LiBaoCunHaoListAdapter(mContext, liBaoListInfos,4);
		listView = (MyListView) mView.findViewById(R.id.libao_listview);
		listView.setonRefreshListener(this);
		listView.setAdapter(adapter);
		pages=0;
		lblistConnector2 = new LiBaoListConnector2(mContext);
		lblistConnector2.getLibaoList(4, pages, connectionCallback);
		// Each broadcast of this action reloads the list from page 0.
		UiUtils.registerSimpleReceiver(mContext, "com.jalnorix.bbs.action.LiBaoLingQu", new BroadcastReceiverCallback() {
			
			@Override
			public void receiver(Context context, Intent intent) {
				if (listView==null || adapter==null) {
					return;
				}
				onRefresh();
			}
		});
	}
	ConnectionCallback connectionCallback = new ConnectionCallback() {
		
		@Override
		public void result(Object result) {
			LiBaoListJson libaolistInfos = (LiBaoListJson) result;
			// A null first page changes nothing on screen; a null later page is taken back.
			if (libaolistInfos != null) {
				// At page 0 the new items replace the list, and at later pages they are appended;
				// the loading view is then hidden and the load-more footer reset.
				if (libaolistInfos.List.size() > 0) {
					if (pages <= 0) {
						liBaoListInfos.clear();
					}
					liBaoListInfos.addAll(libaolistInfos.List);
					loadview.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					listView.onLoadMoreComplete();
					adapter.setData(liBaoListInfos);
					adapter.notifyDataSetChanged();
				} else {
					// An empty first page shows an empty list, and an empty later page tells the
					// list view no more pages exist.
					if (pages==0) {
						loadview.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						liBaoListInfos.clear();
						adapter.setData(liBaoListInfos);
						adapter.notifyDataSetChanged();
					} else {
						listView.onLoadLastPage();
					}
				}
			} else if (pages > 0) {
				// Undoes the increment from onLoadMore, so the next load-more asks for the same
				// page again: a failed page 2 sets pages back to 1, and the next request is for
				// page 2.
				pages = pages - 1;
				listView.onLoadMoreComplete();
			}
		}
	};
	ConnectionCallback RefreshconnectionCallback = new ConnectionCallback() {
		
		@Override
		public void result(Object result) {
			LiBaoListJson libaolistInfos = (LiBaoListJson) result;
			// Stops the refresh indicator for any result, a failed one too, before checking whether
			// it holds items.
			listView.onRefreshComplete();
			if (libaolistInfos != null) {
				// pages is 0 after onRefresh, so items replace the list; if onLoadMore has raised
				// it since, they are appended instead.
				if (libaolistInfos.List.size() > 0) {
					if (pages <= 0) {
						liBaoListInfos.clear();
					}
					liBaoListInfos.addAll(libaolistInfos.List);
					listView.setVisibility(View.VISIBLE);
					adapter.setData(liBaoListInfos);
					adapter.notifyDataSetChanged();
				} else {
					if (pages==0) {
						loadview.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						liBaoListInfos.clear();
						adapter.setData(liBaoListInfos);
						adapter.notifyDataSetChanged();
					} else {
						listView.onLoadLastPage();
					}
				}
			}
		}
	};
	@Override
	public void onLoadMore() {
			// Raised before the request so the callback sees the page it is handling and can roll
			// it back on a null result.
			pages++;
			lblistConnector2.getLibaoList(4, pages, connectionCallback);

	}

	@Override
	public void onRefresh() {
			// Reset before the request so the refresh callback clears the list instead of
			// appending.
			pages = 0;
			lblistConnector2.getLibaoList(4, pages, RefreshconnectionCallback);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onDestroyView() {
		// Removed here, matching the registration in initView, because onCreateView registers the
		// receiver again each time the view is rebuilt.
		UiUtils.destroySimpleReceiver(mContext, "com.jalnorix.bbs.action.LiBaoLingQu");
		super.onDestroyView();
	}
}
