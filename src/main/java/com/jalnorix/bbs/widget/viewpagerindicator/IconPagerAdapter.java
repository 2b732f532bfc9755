package com.jalnorix.bbs.widget.viewpagerindicator;

/**
 * Per-item icon provider abstraction for a pager adapter, used to retrieve
 * and display an icon with each item.
 */
public interface IconPagerAdapter {
    /**
     * Number of pages; positions passed to getIconResId run from 0 to this count minus one.
     */
    int getCount();

    /**
     * Get icon representing the page at {@code position} in the adapter.
     */
    int getIconResId(int position);

}
