/*
 * Abstract adapter base that requires subclasses to set a title for a given position.
 */
package com.jalnorix.lib.widget;

import android.widget.BaseAdapter;

public abstract class ViewFlowImageAdapter extends BaseAdapter {

	public abstract void setViewFlowImageTitle(int position);

}
