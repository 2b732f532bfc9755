/*
 * Default search page that shows hot search words fetched from the server as colored tiles;
 * tapping a tile passes its word to the callback supplied by the owner. initView creates the grid
 * that initData later fills, so initView must run first.
 */
package com.jalnorix.bbs.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnorix.bbs.http.callback.ConnectionCallback;
import com.jalnorix.bbs.http.callback.SearchDefaultCallBack;
import com.jalnorix.bbs.http.connection.SearchConnector;
import com.jalnorix.lib.widget.FixGridLayout;

import java.util.Random;

public class SearchDefaultPager extends BasePager {

	private int[] colors = new int[] { 0xffFF00FF, 0xffFFEC8B, 0xffFFA54F,
			0xffEE5C42, 0xffC0FF3E };
	FixGridLayout fixView;
	SearchDefaultCallBack callBack;

	public SearchDefaultPager(Context context, SearchDefaultCallBack callBack) {
		super(context);
		this.callBack = callBack;
	}

	final TextView getTV(final String s) {
		TextView tv = new TextView(context);
		tv.setTextSize(18);
		tv.setText(s);
		tv.setTextColor(0xffffffff);
		tv.setPadding(30, 20, 30, 20);
		// Each tile's color is picked at random from colors, so colors can differ between loads.
		tv.setBackgroundColor(colors[new Random().nextInt(colors.length)]);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callBack.method(s);
			}
		});
		return tv;
	}

	@Override
	public void initData(String searchKey) {
		// searchKey is not used here. Ten hot words are requested, and a null result is treated as
		// a failed fetch.
		new SearchConnector(context).searchHotWords(10,
				new ConnectionCallback() {
					@Override
					public void result(Object o) {
						if (o == null) {
							Toast.makeText(context, "获取热门搜索出错,请检查网络",
									Toast.LENGTH_SHORT).show();
						} else {
							String[] hotWords = (String[]) o;
							for (String s : hotWords) {
								fixView.addView(getTV(s));
							}
						}
					}
				});
	}

	@Override
	public View initView(LayoutInflater inflater) {
		fixView = new FixGridLayout(context);
		return fixView;
	}
}
