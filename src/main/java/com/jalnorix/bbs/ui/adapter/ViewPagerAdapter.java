/*
 * Pages through a list of views held by reference from the caller. instantiateItem adds the view
 * at the given position to the pager and returns that same view, which is why isViewFromObject can
 * compare by identity. destroyItem removes the view found at that position in the list.
 */
package com.jalnorix.bbs.ui.adapter;

import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter{
	
    private List<View> pageViews;

    public ViewPagerAdapter(List<View> pageViews) {
        this.pageViews = pageViews;
    }

    @Override
    public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(pageViews.get(arg1));
    }

    @Override
    public int getCount() {
            return pageViews.size();
    }

    @Override
    public int getItemPosition(Object object) {
            // Defers to PagerAdapter, whose default reports every page as unchanged, so changes to
            // pageViews do not move existing pages.
            return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(View arg0, int arg1) {
            ((ViewPager) arg0).addView(pageViews.get(arg1));
            return pageViews.get(arg1);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
    	return arg0 == arg1;
    }

}
