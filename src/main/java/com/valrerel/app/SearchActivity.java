/*
 * Search screen: startSearch runs a SearchTask for a keyword, and the results fill a MyListView
 * whose pull-down refresh is switched off. Load-more runs SearchLoadMoreTask only when a non-empty
 * keyword is held. The model is built with MainApp's searchUrl as it stands when the screen opens.
 */
package com.valrerel.app;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valrerel.app.adapter.SearchResultAdapter;
import com.valrerel.app.core.SearchModel;
import com.valrerel.app.d.StringUtils2;
import com.valrerel.app.widget.MyListView;
import com.valrerel.app.widget.PullRefreshListener;

/**
 * 搜索界面
 */
public class SearchActivity extends BaseActivity2 implements PullRefreshListener {

	private ImageView backButton;
	LinearLayout loadView;
	Button searchButton;
	EditText searchEditText;
	MyListView resultList;
	SearchModel searchModel;
	SearchResultAdapter resultAdapter;
	/**
	 * Stays null until it is assigned elsewhere; onLoadMore checks it before loading more.
	 */
	String keyword;

	final void startSearch(String keyword) {
		new SearchTask(this, keyword).execute();
	}

	/**
	 * Left empty; pull-down refresh is disabled in onCreate.
	 */
	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		if(!StringUtils2.isEmpty(keyword)){
			new SearchLoadMoreTask(this).execute();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);

		this.backButton = (ImageView) this.findViewById(R.id.search_back);
		backButton.setOnClickListener(new SearchCloseListener(this));
		this.searchButton = (Button) this.findViewById(R.id.search_button);
		this.searchButton.setOnClickListener(new SearchButtonListener(this));
		this.searchEditText = (EditText) this.findViewById(R.id.search_edittext);
		this.loadView = (LinearLayout) this.findViewById(R.id.search_loadview);
		// searchUrl is null until MainApp.loadConfig has succeeded.
		this.searchModel = new SearchModel(this, MainApp.getInstance().searchUrl);
		this.resultAdapter = new SearchResultAdapter(this, searchModel);
		this.resultList = (MyListView) this.findViewById(R.id.search_listview);
		this.resultList.setAdapter(resultAdapter);
		this.resultList.setonRefreshListener(this);
		this.resultList.setPulldownRefreshEnable(false); // 关闭下拉刷新
		this.resultList.setOnItemClickListener(new SearchItemClickListener(this));
	}
}
