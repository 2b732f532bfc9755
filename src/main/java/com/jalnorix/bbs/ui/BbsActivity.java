/*
 * Forum home screen: it hosts BbsFragment in frame_content and sets the header to a titled page
 * with a back button or to the logo, depending on the isOther extra. While the stored
 * isInitBbsData flag is true, gaining window focus shows a loading dialog and registers a receiver
 * for BbsInitDataFinish, which BbsFragment sends once its data arrives. The receiver closes the
 * dialog and clears the flag in memory and in preferences, so later launches skip the wait.
 */
package com.jalnorix.bbs.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.jalnorix.bbs.http.callback.BroadcastReceiverCallback;
import com.jalnorix.bbs.R;
import com.jalnorix.bbs.widget.Loading;
import com.jalnorix.bbs.widget.MyHeaderLayout;
import com.jalnorix.lib.util.SharedPreferencesUtils;
import com.jalnorix.lib.util.UiUtils;

/**
 * 论坛首页
 * 
 */
public class BbsActivity extends BaseActivity{
	/** 添加主界面 **/
	private FragmentManager mFragmentManager;
	private MyHeaderLayout myHeaderLayout;
	boolean isInitData =false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum_main);

		/** 添加顶部 **/
		myHeaderLayout = (MyHeaderLayout) findViewById(R.id.header);
		/** 是否加载了其它界面 **/
		boolean isOther = getIntent().getBooleanExtra("isOther", false);
		
		/** 是否需要初始化数据 **/
		isInitData = SharedPreferencesUtils.getInstance(context).getConfig("isInitBbsData", true);
		if (isOther) {// 显示标题，其他操作
			myHeaderLayout.setTitleText(context.getString(R.string.forum_name));
			myHeaderLayout.setBtnBackOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		} else { // 显示Logo
			myHeaderLayout.showLogo();
		}

		/** 加载论坛主界面 **/
		mFragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
		// Adds BbsFragment into frame_content on the first onCreate; a re-created activity gets
		// its fragment back from the saved state.
		if (savedInstanceState == null) {
			fragmentTransaction.add(R.id.frame_content, new BbsFragment());
		}
		fragmentTransaction.commit();
	}
	
	@Override
	protected void onDestroy() {
		// Unregisters by action name the receiver that onWindowFocusChanged may have registered.
		UiUtils.destroySimpleReceiver(context, "com.jalnorix.bbs.action.BbsInitDataFinish");
		super.onDestroy();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs on every focus gain until the receiver has set isInitData to false.
		if(hasFocus && isInitData && myHeaderLayout!=null){
			Loading.showLoading(context, "加载数据中", "获取数据失败，请检查是否网络原因");
			UiUtils.registerSimpleReceiver(context, "com.jalnorix.bbs.action.BbsInitDataFinish", new BroadcastReceiverCallback() {
				@Override
				public void receiver(Context context, Intent intent) {
					Loading.dismissLoading();
					isInitData = false;
					SharedPreferencesUtils.getInstance(context).setConfig("isInitBbsData", false);
				}
			});
		}
	}
}
