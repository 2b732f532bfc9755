/*
 * Shows one channel in three switchable lists: the channel's articles, the same channel's URL with
 * "&o=like" appended under a shifted id, and a channel list backed by the app-wide read-state
 * store. onCreate reads the channel from the intent and builds both ArticleListModel/adapter
 * pairs. It then binds all three MyListViews to this activity as their pull-refresh listener and
 * starts one load task per list. Refresh and load-more requests are handed to separate task
 * objects that receive this activity. A receiver for the channel refresh broadcast lives from
 * onCreate to onDestroy, and a gesture detector can close the screen from any touch.
 */
package com.valrerel.app;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrerel.app.adapter.ArticleListAdapter;
import com.valrerel.app.adapter.ChannelListAdapter;
import com.valrerel.app.core.ArticleListModel;
import com.valrerel.app.core.ChannelReadStore;
import com.valrerel.app.d.AppConfig2;
import com.valrerel.app.json.ChannelInfo;
import com.valrerel.app.widget.MyListView;
import com.valrerel.app.widget.PullRefreshListener;

public class ArticleTabListActivity extends ArticleListActivity implements PullRefreshListener {

	boolean isSearch;
	ArticleListModel listModel1;
	ArticleListModel listModel2;
	ArticleListAdapter adapter1;
	ArticleListAdapter adapter2;
	ChannelReadStore readStore;
	ChannelListAdapter adapter3;

	MyListView listView1;
	MyListView listView2;
	MyListView listView3;

	LinearLayout loadView;
	ImageView tabButton1;
	ImageView tabButton2;
	ImageView tabButton3;
	
	/**
	 * Starts at 1 to match tabButton1, which onCreate marks as selected.
	 */
	int currentTab = 1;

	private TextView titleView;
	// 返回按钮
	private ImageView backButton;
	private ReadReceiver receiver;
	// 手势识别
	GestureDetector gestureDetector;

	private View.OnClickListener tabClickListener = new TabClickListener(this);

	/**
	 * 加载数据
	 */
	private void loadLists() {
		new LoadListTask1(this).execute();
		new LoadListTask2(this).execute();
		new LoadListTask3(this).execute();
	}

	private void loadTab(int tab) {
		new LoadTabTask(this, tab).execute();
	}

	private void setupGestureDetector() {
		gestureDetector = new GestureDetector(this, new GestureListener(this));
	}

	@Override
	public void onLoadMore() {
		new LoadMoreTask(this).execute();
	}

	@Override
	public void onRefresh() {
		new RefreshTask(this).execute();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent mv) {
		// When the gesture listener reports a recognized gesture, the activity finishes and the
		// event is consumed; otherwise normal dispatch goes on. gestureDetector is only created at
		// the end of onCreate.
		if (gestureDetector.onTouchEvent(mv)) {
			finish();
			return true;
		} else {
			return super.dispatchTouchEvent(mv);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.article_tab_list);
		// A missing channel_id falls back to 0, and a missing is_search falls back to false.
		int cid = this.getIntent().getIntExtra("channel_id", 0);
		String cname = this.getIntent().getStringExtra("channel_name");
		String curl = this.getIntent().getStringExtra("channel_url");
		isSearch = this.getIntent().getBooleanExtra("is_search", false);
		this.titleView = (TextView) this.findViewById(R.id.article_list_title);
		this.titleView.setText(cname);
		backButton = (ImageView) this.findViewById(R.id.article_list_back);
		backButton.setOnClickListener(new BackClickListener(this));

		loadView = (LinearLayout) this
				.findViewById(R.id.article_list_loadview);
		tabButton1 = (ImageView) this.findViewById(R.id.tab_btn1);
		tabButton2 = (ImageView) this.findViewById(R.id.tab_btn2);
		tabButton3 = (ImageView) this.findViewById(R.id.tab_btn3);
		tabButton1.setOnClickListener(tabClickListener);
		tabButton2.setOnClickListener(tabClickListener);
		tabButton3.setOnClickListener(tabClickListener);
		tabButton1.setSelected(true);

		ChannelInfo ts1 = new ChannelInfo();
		ts1.id = cid;
		ts1.name = cname;
		ts1.title = cname;
		ts1.url = curl;

		ChannelInfo ts2 = new ChannelInfo();
		// The second list gets its own id by offsetting the channel id, so channel 7 becomes
		// 10007, and it requests the same URL with "&o=like" appended.
		ts2.id = cid + 10000;
		ts2.name = cname;
		ts2.title = cname;
		ts2.url = curl + "&o=like";

		listModel1 = new ArticleListModel(this, ts1, false);
		adapter1 = new ArticleListAdapter(this, listModel1);
		listModel2 = new ArticleListModel(this, ts2, false);
		adapter2 = new ArticleListAdapter(this, listModel2);

		readStore = MainApp.getInstance().readStateStore;
		// Both ids are registered on the shared store before adapter3 is built over it.
		readStore.setChannelIds(ts1.id, ts2.id);
		adapter3 = new ChannelListAdapter(this, readStore);

		listView1 = (MyListView) this.findViewById(R.id.article_list_listview1);
		listView1.setAdapter(adapter1);
		listView1.setonRefreshListener(this);
		// 点击事件
		listView1.setOnItemClickListener(new ItemClickListener1(this));

		listView2 = (MyListView) this.findViewById(R.id.article_list_listview2);
		listView2.setAdapter(adapter2);
		listView2.setonRefreshListener(this);
		// 点击事件
		listView2.setOnItemClickListener(new ItemClickListener2(this));

		listView3 = (MyListView) this.findViewById(R.id.article_list_listview3);
		listView3.setAdapter(adapter3);
		listView3.setonRefreshListener(this);
		// 点击事件
		listView3.setOnItemClickListener(new ItemClickListener3(this));

		// load articles
		this.loadLists();

		// 注册广播
		receiver = new ReadReceiver(this);
		// Registered as not exported, so only broadcasts from this app arrive; MainApp.loadConfig
		// sends this action after it parses new config. The receiver is removed in onDestroy.
		this.registerReceiver(receiver, new IntentFilter(
				AppConfig2.channelRefreshAction), Context.RECEIVER_NOT_EXPORTED);

		// 设置手势滑动监听器
		setupGestureDetector();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			this.unregisterReceiver(receiver);
		}
	}

}
