/*
 * Shows a paged list of LiBaoListInfo entries fetched by LiBaoListConnector2 with a first argument
 * of 1, drawn by a LiBaoListAdapter of type 1, whose button shows only whether the entry has been
 * claimed. initView inflates the layout, requests page 0 and registers a receiver for the
 * "LiBaoLingQu" action that triggers onRefresh, and onDestroyView unregisters it. The pages field
 * is moved by MyListView's load-more and refresh hooks and read by both response callbacks.
 */
package com.jalnorix.bbs.ui.libao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnorix.bbs.R;
import com.jalnorix.bbs.db.entity.LiBaoListInfo;
import com.jalnorix.bbs.db.entity.LiBaoListJson;
import com.jalnorix.bbs.http.callback.BroadcastReceiverCallback;
import com.jalnorix.bbs.http.callback.ConnectionCallback;
import com.jalnorix.bbs.http.connection.LiBaoListConnector2;
import com.jalnorix.bbs.ui.libao.LiBaoListAdapter.ListViewItem;
import com.jalnorix.bbs.util.UiUtils;
import com.jalnorix.bbs.widget.MyListView;
import com.jalnorix.bbs.widget.MyListView.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class LiBaoLinghaoFragmentJINX extends Fragment implements OnRefreshListener {
	/**
	 * The adapter holds this same reference, and the callbacks clear it or append to it before
	 * calling setData with it.
	 */
	List<LiBaoListInfo> liBaoListInfos=new ArrayList<LiBaoListInfo>();
	private Context mContext; 
	private View mView; 
	RelativeLayout loadview;
	MyListView listView;
	LiBaoListAdapter adapter;
	/**
	 * The page counter is read when a response arrives, not when the request is sent.
	 */
	int pages=0;
	private LiBaoListConnector2 lblistConnector2;
	private TextView loadview_msg;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {  
		mContext=getActivity();
		initView();
		return mView;  
    }
	
	private void initView(){
		mView = View.inflate(mContext, R.layout.frame_libao_linghao_frame, null);
		loadview =(RelativeLayout) mView.findViewById(R.id.loadview);
		loadview_msg =(TextView) mView.findViewById(R.id.loadview_msg);
		// Type 1 makes the adapter label the button by HasJoined alone.
		adapter=new LiBaoListAdapter(mContext, liBaoListInfos,1);
		listView =(MyListView) mView.findViewById(R.id.libao_listview);
		listView.setonRefreshListener(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// getView stores the row's ListViewItem as the view tag, and setInfoActivity uses
				// the position that row was last bound to.
				LiBaoListAdapter.ListViewItem itemView=(ListViewItem) arg1.getTag();
				itemView.setInfoActivity();
			}
		});
		//加载数据
		pages=0;
		lblistConnector2 = new LiBaoListConnector2(mContext);
		// On the initial request pages is 0, so a non-empty result clears the list before adding
		// to it.
		lblistConnector2.getLibaoList(1, 0, connectionCallback);
		// Every broadcast with this action reloads page 0 while the list and adapter exist.
		UiUtils.registerSimpleReceiver(mContext, "com.jalnorix.bbs.action.LiBaoLingQu", new BroadcastReceiverCallback() {
			@Override
			public void receiver(Context context, Intent intent) {
				if(listView!=null && adapter!=null){
					onRefresh();
				}
			}
		});
	}	
	
	@Override  
	public void onDestroy() {  
		super.onDestroy(); 
	}
	
	public void onDestroyView() {
		// This uses the same action string as the registration in initView, so the receiver from
		// each onCreateView is released.
		UiUtils.destroySimpleReceiver(mContext, "com.jalnorix.bbs.action.LiBaoLingQu");
		super.onDestroyView();
	}
	
	@Override
	public void onLoadMore() {
		// If the response is null, connectionCallback undoes this increment.
		pages++;
		lblistConnector2.getLibaoList(1, pages, connectionCallback);
	}

	@Override
	public void onRefresh() {
		pages = 0;
		// The refresh result goes to RefreshconnectionCallback, which calls onRefreshComplete
		// whatever arrives.
		lblistConnector2.getLibaoList(1, pages, RefreshconnectionCallback);
	}
	/**
	 * With entries, the list is replaced at page 0 or appended after that, and the list view is
	 * shown. With no entries, pages 0 only swaps loadview for the list, while any later page is
	 * marked as the last. With null and pages 3, pages drops to 2 and the load-more state ends.
	 */
	ConnectionCallback connectionCallback = new ConnectionCallback<LiBaoListJson>() {
		@Override
		public void result(LiBaoListJson rb) {
			if(rb!=null){
				if(rb.List.size()>0){
					if(pages<=0){//第一次加载
						liBaoListInfos.clear();
					}
					liBaoListInfos.addAll(rb.List);
					loadview.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					listView.onLoadMoreComplete();
					adapter.setData(liBaoListInfos);
					adapter.notifyDataSetChanged();
				}else{
					if(pages==0){//如果第一次进来加载不了
						//关闭进度条
						loadview.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
					}else{
						// An empty page after the first tells MyListView that no further pages
						// exist.
						listView.onLoadLastPage();
					}
				}
			}else if(pages>0){
				pages=pages-1;
				listView.onLoadMoreComplete();
			}
		}
	};
	ConnectionCallback RefreshconnectionCallback = new ConnectionCallback<LiBaoListJson>() {
		@Override
		public void result(LiBaoListJson rb) {
			// This is called before the result is checked, so the refresh indicator stops on every
			// outcome.
			listView.onRefreshComplete();
			// A null refresh result leaves the list, loadview and pages untouched.
			if(rb!=null){
				if(rb.List.size()>0){
					if(pages<=0){//第一次加载
						liBaoListInfos.clear();
					}
					liBaoListInfos.addAll(rb.List);
					listView.setVisibility(View.VISIBLE);
					adapter.setData(liBaoListInfos);
					adapter.notifyDataSetChanged();
				}else{
					if(pages==0){//如果第一次进来加载不了
						//关闭进度条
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
