/*
 * Shows a paged list fetched through LiBaoListConnector2 with list type 2, with pull-to-refresh
 * and load-more driven by MyListView. The shared counter pages decides how each result is applied:
 * a result for page 0 replaces the list contents, and a result for a later page is appended. The
 * first load and load-more results go to connectionCallback, and pull-to-refresh results go to
 * RefreshconnectionCallback. Both callbacks mutate the same liBaoListInfos list and push it to the
 * adapter. onCreateView runs initView, which sets up the connector, so onRefresh and onLoadMore
 * rely on it having run.
 */
package com.jalnorix.bbs.ui.libao;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.ArrayList;
import java.util.List;

public class LiBaoTaohaoFragment extends Fragment implements OnRefreshListener {
	
	private Context mContext;
	private View mView;
	
	MyListView listView;
	LiBaoListAdapter adapter;
	
	List<LiBaoListInfo> liBaoListInfos=new ArrayList<LiBaoListInfo>();
	LiBaoListConnector2 lblistConnector2;
	LiBaoListConnector lblistConnector;
	
	RelativeLayout loadview,loadview_progress;
	TextView loadview_msg;
	/**
	 * Index of the last requested page; 0 is the first page.
	 */
	int pages=0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		initView();
		return mView;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	private void initView() {

		mView = View.inflate(mContext, R.layout.frame_libao_taohao, null);
		
		loadview=(RelativeLayout)mView.findViewById(R.id.loadview);
		loadview_progress=(RelativeLayout)mView.findViewById(R.id.loadview_progress);
		loadview_msg=(TextView)mView.findViewById(R.id.loadview_msg);
		
		// The adapter gets the same list object that the callbacks later clear and fill.
		adapter = new LiBaoListAdapter(mContext,liBaoListInfos,2);
		listView = (MyListView) mView.findViewById(R.id.libao_listview);
		listView.setonRefreshListener(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Relies on LiBaoListAdapter storing its ListViewItem holder as each row's tag.
				LiBaoListAdapter.ListViewItem lvItem = (LiBaoListAdapter.ListViewItem) view.getTag();
				lvItem.setInfoActivity();
			}
		});
		pages=0;
		
		lblistConnector2 = new LiBaoListConnector2(mContext);
		// The first request is for page 0, so its result replaces the list.
		lblistConnector2.getLibaoList(2,pages, connectionCallback);
	}
	 
	ConnectionCallback connectionCallback = new ConnectionCallback() {
		 
		@Override
		public void result(Object data) {
			LiBaoListJson result = (LiBaoListJson) data;
			// A null result is treated as a failed request.
			if (result != null) {

				if (result.List.size() > 0) {
					// On page 0 the old rows are cleared first so a reload does not duplicate
					// them; later pages append.
					if(pages<=0){
						liBaoListInfos.clear();
					}
					liBaoListInfos.addAll(result.List);
					loadview.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					listView.onLoadMoreComplete();
					adapter.setData(liBaoListInfos);
					adapter.notifyDataSetChanged();
				} else {
					// An empty first page just shows the empty list; an empty later page tells the
					// list that the last page was reached.
					if(pages==0){
						loadview.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
					}else{
						listView.onLoadLastPage();	
					}
				}
			} else if (pages > 0) {
				// A failed load-more rolls the counter back so the same page is asked for again;
				// for example, if page 3 fails, pages goes back to 2 and the next onLoadMore
				// requests 3 again.
				pages = pages - 1;
				listView.onLoadMoreComplete();
			}
		}
	};

	@Override
	public void onLoadMore() {
		// Incremented before the request so the callback sees the page it is handling.
		pages++;
		lblistConnector2.getLibaoList(2,pages, connectionCallback);
		// The refresh header is closed as soon as the request is sent, not when the result
		// arrives.
		listView.onRefreshComplete();
	}

	@Override
	public void onRefresh() {
		pages=0;
		// Resetting to 0 makes the result replace the whole list.
		lblistConnector2.getLibaoList(2,pages, RefreshconnectionCallback);
	}
	
	ConnectionCallback RefreshconnectionCallback = new ConnectionCallback() {
		
		@Override
		public void result(Object data) {
			LiBaoListJson result = (LiBaoListJson) data;
			// The refresh indicator is ended for every outcome, including a null result.
			listView.onRefreshComplete();
			if (result != null) {
					if (result.List.size() > 0) {
						// pages is shared; if onLoadMore ran before this result arrived, pages is
						// above 0 and these rows are appended instead of replacing the list.
						if(pages<=0){
							liBaoListInfos.clear();
						}
						liBaoListInfos.addAll(result.List);
						listView.setVisibility(View.VISIBLE);
						adapter.setData(liBaoListInfos);
						adapter.notifyDataSetChanged();
					} else {
						if(pages==0){
							loadview.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
						}else{
							listView.onLoadLastPage();	
						}
					}
			}
		}
	};
}
