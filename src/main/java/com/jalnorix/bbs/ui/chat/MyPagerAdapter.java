/*
 * Serves a fixed list of prebuilt page views to a ViewPager, copied at construction.
 * instantiateItem attaches a page only when it has no parent and returns the view itself as its
 * key. destroyItem does nothing, so pages stay attached and are reused. isViewFromObject compares
 * by identity.
 */
package com.jalnorix.bbs.ui.chat;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MyPagerAdapter extends PagerAdapter {

	// 界面列表
	private List<View> listViews = new ArrayList<View>();

	public MyPagerAdapter(List<View> list){ 
		for (View view : list) {
			listViews.add(view);
		}
	}

	@Override
	public int getCount() { // 获得size
		return listViews.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// 需要先判断当前的View是否已经添加到container中了，需要再如列表展示的时候，会重复添加
		if (listViews.get(position).getParent() == null) {
			container.addView(listViews.get(position));
			xcount++;
		}
		return listViews.get(position);
	}

	int xcount;

	/**
	 * Pages are never removed from the container, which is why instantiateItem checks for a parent
	 * first.
	 */
	@Override
	public void destroyItem(View container, int position, Object obj) {
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}
}
