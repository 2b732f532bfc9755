/*
 * Search screen: the user picks a search type (posts or sections) from a popup, types a key, and
 * the content frame swaps between three pagers. Index 0 shows default suggestions; tapping one
 * fills the key and searches. Indexes 1 and 2 show post and section results. Each switch hands the
 * cleaned key to the chosen pager's initData.
 */
package com.jalnorix.bbs.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnorix.bbs.R;
import com.jalnorix.bbs.http.callback.SearchDefaultCallBack;
import com.jalnorix.bbs.widget.MyHeaderChildLayout;
import com.jalnorix.lib.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 论坛搜索页
 * 
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_serach_type;
	private FrameLayout fl_content;
	private ImageView iv_search;
	private EditText et_search_key;

	private ListView lv;
	private List<BasePager> pagers;

	private PopupWindow pw;
	private String[] types = new String[] { "帖子", "版块" };
	private String type = "帖子";// 搜索类型 帖子/版块
	/**
	 * Together with preSearcType this remembers the last search, so repeating the same key and
	 * type does nothing.
	 */
	private String preSearchKey;// 上一次进行搜索的关键字
	private String preSearcType;
	private MyHeaderChildLayout mHeaderChildLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forum_search);
		init();
	}

	private void init() {
		tv_serach_type = (TextView) findViewById(R.id.tv_serach_type);
		iv_search = (ImageView) findViewById(R.id.iv_search);
		et_search_key = (EditText) findViewById(R.id.et_search_key);
		// 设置搜索框 内容左边距
		tv_serach_type.measure(0, 0);
		int tv_type_width = tv_serach_type.getMeasuredWidth();

		int padding = UiUtils.Dp2Px(this, 10);
		et_search_key.setPadding(tv_type_width + UiUtils.Dp2Px(this, 6),
				padding, 0, padding);

		fl_content = (FrameLayout) findViewById(R.id.fl_content);
		// 设置顶部标题
		mHeaderChildLayout = (MyHeaderChildLayout) findViewById(R.id.header);
		mHeaderChildLayout.setBtnBackOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tv_serach_type.setOnClickListener(this);
		iv_search.setOnClickListener(this);

		pagers = new ArrayList<BasePager>();
		pagers.add(new SearchDefaultPager(this, new SearchDefaultCallBack() {
			@Override
			public void method(String choose) {
				setEditText(choose);
				doSearch();
			}
		}));
		pagers.add(new SearchPostPager(this));
		pagers.add(new SearchSectionPager(this));
		// Shows the default pager first; its initData receives the still-empty key.
		switchFragment(0);
	}

	final void setEditText(String text) {
		et_search_key.setText(text);
		et_search_key.setSelection(text.length());
	}

	final void doSearch() {
		UiUtils.hideSoftInput(context, et_search_key);
		// Keys shorter than two characters are rejected with a toast, and the pager does not
		// change.
		if (et_search_key.getText().toString().length() < 2) {
			Toast.makeText(getApplicationContext(), "搜索内容必须介于2个字和20个字之间",
					Toast.LENGTH_SHORT).show();
		} else {
			if (preSearchKey == null
					|| !preSearchKey.equals(et_search_key.getText().toString())
					|| !type.equals(preSearcType)) {
				preSearchKey = et_search_key.getText().toString();

				preSearcType = type;
				if ("帖子".equals(type)) {
					switchFragment(1);
				} else if ("版块".equals(type)) {
					switchFragment(2);
				}
			}
		}
	}

	public void switchFragment(int index) {
		BasePager basePager = pagers.get(index);// 获取当前点的所对应的页面
		// The frame is cleared before the pager's root view is added, so only one pager shows at a
		// time. The key is passed with spaces and double quotes removed: "a b" becomes ab.
		fl_content.removeAllViews();
		fl_content.addView(basePager.getRootView());
		basePager.initData(et_search_key.getText().toString().replace(" ", "")
				.replace("\"", ""));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_serach_type) {
			// A new popup is built on each tap. Making it focusable and outside-touchable, with a
			// background set, lets a tap outside dismiss it.
			View pop = View.inflate(this, R.layout.search_select_pop, null);
			pop.findViewById(R.id.tv_post).setOnClickListener(this);
			pop.findViewById(R.id.tv_section).setOnClickListener(this);
			pw = new PopupWindow(pop, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			pw.setFocusable(true);
			pw.setOutsideTouchable(true);
			pw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			pw.showAsDropDown(et_search_key, 2, 2);
		} else if (v.getId() == R.id.iv_search) {
			doSearch();
		} else if ("post".equals(v.getTag())) {
			type = types[0];
			tv_serach_type.setText(type);
			pw.dismiss();
		} else if ("section".equals(v.getTag())) {
			type = types[1];
			tv_serach_type.setText(type);
			pw.dismiss();
		}
	}

}
