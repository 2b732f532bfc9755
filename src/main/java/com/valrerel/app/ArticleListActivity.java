package com.valrerel.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valrerel.app.adapter.ArticleListAdapter;
import com.valrerel.app.core.ArticleListModel;
import com.valrerel.app.d.AppConfig2;
import com.valrerel.app.json.ChannelInfo;
import com.valrerel.app.widget.MyListView;
import com.valrerel.app.widget.PullRefreshListener;

/**
 * The articles of a channel (extras channel_id, channel_name, channel_url), with pull to
 * refresh and load more, or the favourites (extra "favorite"), read again whenever they may
 * have changed. A row opens its article and is marked read.
 */
public class ArticleListActivity extends BaseActivity2 implements PullRefreshListener {

	boolean favoriteMode;
	ArticleListModel articleList;
	ArticleListAdapter adapter;
	MyListView listView;
	View loadingView;
	private BroadcastReceiver refreshReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ArticleTabListActivity builds its own screen; it shares only the list members.
		if (this instanceof ArticleTabListActivity) {
			return;
		}
		setContentView(R.layout.article_list);
		Intent intent = getIntent();
		favoriteMode = intent.getBooleanExtra("favorite", false);
		ChannelInfo channel = new ChannelInfo();
		// 0 when the extra is missing.
		channel.id = intent.getIntExtra("channel_id", 0);
		// In favourite mode, name and title are both the fixed favourites title, and channel_name
		// is ignored.
		channel.name = channel.title = favoriteMode ? getString(R.string.favorite_title) : intent.getStringExtra("channel_name");
		channel.url = intent.getStringExtra("channel_url");

		((TextView) findViewById(R.id.article_list_title)).setText(channel.name);
		findViewById(R.id.article_list_back).setOnClickListener(new BackClickListener(this));
		loadingView = findViewById(R.id.article_list_loadview);
		articleList = new ArticleListModel(this, channel, favoriteMode);
		adapter = new ArticleListAdapter(this, articleList);
		listView = (MyListView) findViewById(R.id.article_list_listview);
		listView.setAdapter(adapter);
		listView.setonRefreshListener(this);
		listView.setOnItemClickListener(new ArticleItemClickListener(this));
		if (favoriteMode) {
			// The favourites are one page, read again on their own.
			listView.setPulldownRefreshEnable(false);
			listView.setNoMore();
		}

		refreshReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The favourites are read again, while a channel list is only redrawn from the
				// rows it already has.
				if (favoriteMode) {
					new FavoriteListTask(ArticleListActivity.this).execute();
				} else {
					adapter.notifyDataSetChanged();
				}
			}
		};
		// Not exported, so only this app's broadcasts reach it. It is unregistered in onDestroy.
		registerReceiver(refreshReceiver, new IntentFilter(AppConfig2.channelRefreshAction), Context.RECEIVER_NOT_EXPORTED);
		new RefreshListTask(this).execute();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back from an article may have changed the favourites.
		if (favoriteMode) {
			new FavoriteListTask(this).execute();
		}
	}

	/** Reads the favourites again; true when they changed. */
	Boolean refreshFavorites() {
		return articleList.refreshFavorites();
	}

	/** After a (re)load of the channel's first page. */
	void onArticlesLoaded() {
		listView.onRefreshComplete();
		// Once there are no more pages, load more is switched off.
		if (!articleList.hasMore()) {
			listView.setNoMore();
		}
	}

	@Override
	public void onRefresh() {
		new RefreshListTask(this).execute();
	}

	@Override
	public void onLoadMore() {
		new LoadMoreTask(this).execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null for ArticleTabListActivity, which returns from onCreate before registering.
		if (refreshReceiver != null) {
			unregisterReceiver(refreshReceiver);
		}
	}
}
