/*
 * Supplies a ViewPager from its own copy of a list of page views. instantiateItem attaches a page
 * only when the view has no parent and returns the view itself, which isViewFromObject matches by
 * identity; destroyItem detaches it again. xcount grows by one each time a position at or past its
 * current value is instantiated. The cursor, offset, width and tag-view fields are only stored
 * here for callers.
 */
package com.jalnorix.bbs.ui.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter that adds each page to the container whenever it is not already there and never
 * takes it back out of the list.
 */
public class MyViewPagerAdapter extends PagerAdapter {
	private List<View> listViews; // content
	private Context context;

	int offset;
	int cursorWidth;
	int curIndex = 0;
	View cursor = null;
	Animation animation = null;
	/** 已添加到容器中的页面数 */
	int xcount;

	public MyViewPagerAdapter(List<View> listViews, Context context) {
		this.context = context;
		this.setList(listViews);
	}

	private TextView[] tagviews;

	public void setTagViews(TextView[] tagviews) {
		// Copies the caller's array so later changes to its slots do not reach this adapter; a
		// null array throws NullPointerException.
		this.tagviews = new TextView[tagviews.length];
		int i = 0;
		for (TextView textView : tagviews) {
			this.tagviews[i++] = textView;
		}
	}

	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) {
		((ViewPager) arg0).removeView((View) arg2);
	}

	@Override
	public int getCount() {
		return listViews.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup arg0, int arg1) {
		// 只在页面不在容器中时添加到容器
		if (listViews.get(arg1).getParent() == null) {
			arg0.addView(listViews.get(arg1));
		}
		// Example: positions 0 then 1 raise xcount to 1 then 2; position 3 next raises it only to
		// 3, not 4.
		if (arg1 > xcount - 1) {
			xcount++;
		}
		return listViews.get(arg1);
	}

	public void setAnimValues(int offset, int cursorWidth, View cursor) {
		this.offset = offset;
		this.cursorWidth = cursorWidth;
		this.cursor = cursor;
	}

	public void setList(List<View> listViews) {
		// Replaces the list with a new copy, so getCount follows the new size.
		this.listViews = new ArrayList<View>();
		for (View v : listViews) {
			this.listViews.add(v);
		}
	}

}
