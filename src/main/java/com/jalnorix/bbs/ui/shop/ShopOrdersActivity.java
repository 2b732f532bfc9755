/*
 * Shows the user's mall orders in a list that loads more pages when pulled. initView requests page
 * 0 and shows a loading overlay. OrdersResultCallback then appends each page, moves the page
 * counter and dismisses the overlay. Pulling to load more schedules LoadMoreRunnable after 500 ms,
 * which requests the current page and stops the indicators; a refresh only stops the indicators.
 */
package com.jalnorix.bbs.ui.shop;

import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.jalnorix.bbs.R;
import com.jalnorix.bbs.db.entity.MallOrderListJson;
import com.jalnorix.bbs.http.callback.ConnectionCallback;
import com.jalnorix.bbs.http.connection.MallOrderListConnector;
import com.jalnorix.bbs.ui.BaseActivity;
import com.jalnorix.bbs.ui.adapter.OrdersAdapter;
import com.jalnorix.bbs.widget.Loading;
import com.jalnorix.lib.util.ShopTitleManager;
import com.jalnorix.lib.widget.XListView;
import com.jalnorix.lib.widget.XListView.IXListViewListener;

import java.util.ArrayList;

public class ShopOrdersActivity extends BaseActivity implements IXListViewListener {
	XListView mListView;
	private Handler mHandler;
	OrdersAdapter mAdapter;
	/**
	 * Next page to request; the reply callback raises it after data and lowers it after an empty
	 * reply.
	 */
	int page = 0;
	MallOrderListConnector mhcConnector;
	TextView toastText;
	MallOrderListJson mJson;
	ConnectionCallback<MallOrderListJson> callback = new OrdersResultCallback(this);

	private void initView() {
		mListView = (XListView) findViewById(R.id.listView);
		mListView.setXListViewListener(this);
		mListView.setPullLoadEnable(true);
		// Pull-to-refresh is off, so only the load-more path fetches data.
		mListView.setPullRefreshEnable(false);
		toastText = (TextView) findViewById(R.id.toastText);
		mAdapter = new OrdersAdapter(this, new ArrayList<>());
		mListView.setAdapter(mAdapter);
		mHandler = new Handler();
		
		mhcConnector = new MallOrderListConnector(this);
		mhcConnector.getMallOrderList(page, callback);
		Loading.showLoading(this, false);
	}

	/**
	 * Called after each delayed action so the list's spinners stop whether or not a request was
	 * sent.
	 */
	final void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		// Stamps the refresh label with a fixed "just now" text.
		mListView.setRefreshTime("刚刚");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orders);
		initView();
	}

	@Override
	public void onRefresh() {
		mHandler.postDelayed(new RefreshRunnable(this), 500);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new LoadMoreRunnable(this), 500);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		ShopTitleManager.getInstace().initial(this);
		ShopTitleManager.getInstace().showOrderTitle();
	}
}
