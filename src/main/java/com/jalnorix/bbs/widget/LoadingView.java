/*
 * Draws a fixed background bitmap with a second bitmap on top of it. The top bitmap turns 30
 * degrees further on each frame, and a new frame is drawn every 180 ms, so it spins in steps. init
 * loads both bitmaps once and works out the offsets and pivot. onDraw uses these values and
 * schedules its own next draw.
 */
package com.jalnorix.bbs.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.jalnorix.bbs.R;
import com.jalnorix.lib.util.UiUtils;

public class LoadingView extends View
{
	Bitmap mBackground;
	Bitmap mLoading;
	Matrix mMatrix;
	int x;
	int y;
	int dx;
	int dy;
	int degrees;
	
	public LoadingView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}
	
	public LoadingView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public LoadingView(Context context)
	{
		super(context);
		init(context);
	}
	
	private void init(Context context) {
		mBackground = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.loading_white)).getBitmap();
		mLoading = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.loading_black)).getBitmap();
		// Centres the spinner on the background; for example, a 100-wide background and a 60-wide
		// spinner give x = 20.
		x = (mBackground.getWidth() - mLoading.getWidth()) / 2;
		y = (mBackground.getHeight() - mLoading.getHeight()) / 2;
		UiUtils.log("x---- "+x+"---y---"+y);
		// The pivot is the spinner's own centre, so it turns in place before it is moved by x and
		// y.
		dx = mLoading.getWidth() / 2;
		dy = mLoading.getHeight() / 2;
		mMatrix = new Matrix();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(mBackground, 0, 0, null);
		mMatrix.reset();
		mMatrix.postRotate(degrees, dx, dy);
		// Cycles 0, 30, up to 330, then wraps back to 0.
		degrees += 30;
		degrees %= 360;
		mMatrix.postTranslate(x, y);
		canvas.drawBitmap(mLoading, mMatrix, null);
		postInvalidateDelayed(180);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size comes from the spinner bitmap, not the background, and the parent's measure
		// specs are ignored.
		setMeasuredDimension(mLoading.getWidth(), mLoading.getHeight());
	}
	
}
