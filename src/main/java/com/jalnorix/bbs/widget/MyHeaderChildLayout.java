/*
 * Header bar with a back icon, a title and a right-hand text button. It is set up from Header XML
 * attributes when inflated and can be changed later in code. The constructor inflates the layout
 * and finds the three views. It then reads the title and right-button settings from the styled
 * attributes and recycles them, so drawTitle and drawRightBtn work only during construction. Click
 * listeners are attached afterwards through the setters.
 */
package com.jalnorix.bbs.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnorix.bbs.R;
import com.jalnorix.lib.util.StringUtils;

public class MyHeaderChildLayout extends LinearLayout
{
	private ImageView iv_back;
	private TypedArray mArray;
	private TextView tv_title;
	private TextView tv_right;

	public MyHeaderChildLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		inflate(context, R.layout.forum_header_child, this);
		mArray = context.obtainStyledAttributes(attrs, R.styleable.Header);
		initView();
		setViewListener();
		drawTitle();
		drawRightBtn();
		// Recycled after the draw methods, so mArray must not be read again.
		mArray.recycle();
	}

	private void drawRightBtn()
	{
		// Index 6 gives the text, 5 the shown flag (default true), and 7 a background resource,
		// where -1 means keep the layout's own.
		String text = mArray.getString(6);
		boolean b = mArray.getBoolean(5, true);
		int background = mArray.getInteger(7, -1);
		if (background != -1)
		{
			tv_right.setBackgroundResource(background);
		}
		tv_right.setText(text);
		tv_right.setVisibility(b ? View.VISIBLE : View.GONE);
	}

	private void drawTitle()
	{
		// Index 0 gives the title text and 1 whether it shows, defaulting to shown.
		String text = mArray.getString(0);
		boolean b = mArray.getBoolean(1, true);
		tv_title.setText(text);
		tv_title.setVisibility(b ? View.VISIBLE : View.GONE);
	}

	private void initView()
	{
		tv_title = (TextView) findViewById(R.id.home_head_title);
		iv_back = (ImageView) findViewById(R.id.home_head_back);
		tv_right = (TextView) findViewById(R.id.home_head_right);
	}

	private void setViewListener()
	{
	}

	/**
	 * A null listener is ignored and leaves any listener already set.
	 */
	public void setBtnBackOnClickListener(OnClickListener listener)
	{
		if (listener != null)
			iv_back.setOnClickListener(listener);
	}

	public void setBtnRightOnClickListener(OnClickListener listener)
	{
		if (listener != null)
			tv_right.setOnClickListener(listener);
	}

	/**
	 * Shows the button and changes its text only when a listener is given.
	 */
	public void setBtnRightOnClickListener(String text, OnClickListener listener)
	{
		if (listener != null)
		{
			tv_right.setVisibility(View.VISIBLE);
			tv_right.setText(text);
			tv_right.setOnClickListener(listener);
		}
	}

	public void setBtnRightText(String text)
	{
		tv_right.setText(text);
	}

	public void setBtnRightVisibility(int visibility)
	{
		tv_right.setVisibility(visibility);
	}

	public void setTitleText(String text)
	{
		// Empty text keeps the current title.
		if (!StringUtils.isEmpty(text))
		{
			tv_title.setText(text);
		}
	}
}
