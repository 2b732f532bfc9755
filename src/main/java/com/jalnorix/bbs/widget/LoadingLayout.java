/*
 * Linear layout that inflates the loading_layout resource into itself when it is created from XML.
 */
package com.jalnorix.bbs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.jalnorix.bbs.R;

public class LoadingLayout extends LinearLayout
{

	public LoadingLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.inflate(context, R.layout.loading_layout, this);
	}

}
