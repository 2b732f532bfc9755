/*
 * Base activity for the app's screens. On creation it keeps itself as context, initializes the
 * device key, caches the screen size in static fields shared by every instance, and fetches the
 * local broadcast manager. It also owns one loading overlay on the window, toggled by addLoading
 * and removeLoading, and applies slide animations whenever an activity is started or finished.
 */
package com.jalnorix.bbs.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.jalnorix.bbs.R;
import com.jalnorix.bbs.widget.LoadingView;
import com.jalnorix.lib.util.InitUtils;

public class BaseActivity extends FragmentActivity {

    public Context context;
    /**
     * Static, so the size measured by the first activity is reused by all later ones; it reads 0
     * until some onCreate has run.
     */
    private static int mScreenWidth;
    private static int mScreenHeight; // 屏幕尺寸

    private LoadingView loadingView;
    /**
     * True while the overlay is visible, so repeated addLoading or removeLoading calls do nothing.
     */
    private boolean show;

    private LocalBroadcastManager mBroadcastManager = null;

    protected View $(int id) {
        return findViewById(id);
    }

    /**
     * Builds the overlay on the first call and adds it to the decor view, which is cast to
     * FrameLayout; later calls reuse the same view and only make it visible again.
     */
    public void addLoading() {
        if (!show) {
            show = true;
            if (loadingView == null) {
                loadingView = new LoadingView(this);
                FrameLayout decor = (FrameLayout) getWindow().getDecorView();
                FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(0, 0, Gravity.CENTER);
                decor.addView(loadingView, param);
            }
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.pop_right_out);
    }

    public int getScreenHeight() {
        return mScreenHeight;
    }

    public int getScreenWidth() {
        return mScreenWidth;
    }

    public boolean isLodingShow() {
        return show;
    }

    public void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        InitUtils.initDeviceKey(context);
        // Measured only while either value is still 0, so later activities never re-read the
        // display metrics.
        if (mScreenWidth == 0 || mScreenHeight == 0) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            mScreenWidth = dm.widthPixels;
            mScreenHeight = dm.heightPixels;
        }
        mBroadcastManager = LocalBroadcastManager.getInstance(this);
    }

    @Override
	protected void onDestroy() {
		super.onDestroy();
	}

    @Override
	protected void onPause() {
		super.onPause();
	}

    @Override
	protected void onResume() {
		super.onResume();
	}

    @Override
	protected void onStart() {
		super.onStart();
	}

    @Override
	protected void onStop() {
		super.onStop();
	}

    /**
     * show becomes true only inside addLoading after loadingView exists, so this never touches a
     * null view.
     */
    public void removeLoading() {
        if (show) {
            loadingView.setVisibility(View.GONE);
            show = false;
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.push_right_in, R.anim.pop_left_out);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.push_right_in, R.anim.pop_left_out);
    }
}
