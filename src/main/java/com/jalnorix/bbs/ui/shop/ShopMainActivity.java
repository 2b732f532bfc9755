/*
 * Mall home screen. onCreate starts a MallHomeConnector request with a loading dialog, then binds
 * the banner views. The callback falls back to cached data when the result is null; with data it
 * builds the banner carousel and adds one ShopTabFragment, otherwise it shows a network-failure
 * tip. The lifecycle overrides only log under the tag "life", and effect with mHandler keeps that
 * tip from stacking.
 */
package com.jalnorix.bbs.ui.shop;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnorix.bbs.R;
import com.jalnorix.bbs.db.entity.MallTypeJson;
import com.jalnorix.bbs.db.entity.TopicSlider;
import com.jalnorix.bbs.http.callback.ConnectionCallback;
import com.jalnorix.bbs.http.connection.MallHomeConnector;
import com.jalnorix.bbs.ui.adapter.BannerImageAdapter;
import com.jalnorix.bbs.widget.Loading;
import com.jalnorix.lib.util.FileUtils;
import com.jalnorix.lib.util.ShopTitleManager;
import com.jalnorix.lib.widget.Effects;
import com.jalnorix.lib.widget.TipViewManager;
import com.jalnorix.lib.widget.ViewFlow;
import com.jalnorix.lib.widget.ViewFlowCircleIndicator;

import java.util.ArrayList;
import java.util.List;

public class ShopMainActivity extends FragmentActivity{

	ShopMainActivity context;
	RelativeLayout rl_bannerView;
	BannerImageAdapter vAdapter;
	TextView tv_viewFlowTitle;
	ViewFlow mViewFlow;
	ViewFlowCircleIndicator indicator;
	MallTypeJson mJson;
	private MallHomeConnector mhcConnector;
	Effects effect;
	List<TopicSlider> bannerSliders=new ArrayList<TopicSlider>();
	/**
	 * Dismisses the loading dialog first whatever the outcome. A null result is replaced by the
	 * parsed mall_type_cache.xml data, and only if that is also null does the failure tip show.
	 */
	ConnectionCallback<MallTypeJson> callback=new ConnectionCallback<MallTypeJson>(){

		@Override
		public void result(MallTypeJson result) {
			Loading.dismissLoading();
			if(result!=null){
				mJson=result;
			}else{
				mJson=FileUtils.getCacheData(context, "mall_type_cache.xml", MallTypeJson.class);
			}
			if(mJson!=null){
				initBannerView();
				initFragment();
			}else{
				LayoutInflater inflater=LayoutInflater.from(ShopMainActivity.this);
				RelativeLayout layout=(RelativeLayout) inflater.inflate(R.layout.show_normal_tip, null);
				TextView tv_msg=(TextView) layout.findViewById(R.id.tip_msg);
				tv_msg.setText("加载数据失败，请检查网络连接");
				// While effect is non-null, further failures within 2 seconds show no new tip.
				if (effect == null) {
					effect = Effects.slideIn;
					TipViewManager.show(ShopMainActivity.this, layout,60, effect, 500, 2000);
					mHandler.postDelayed(mRunnable, 2000);
				}
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("life", "onCreate");
		Log.i("life", "onCreate"+(savedInstanceState==null?"null":savedInstanceState.toString()));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_main);
		context=this;
		// The request is sent before initViews binds the banner views that the callback uses.
		initData();
		initViews();
	}
	@Override
	protected void onStart() {
		Log.i("life", "onStart");
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		Log.i("life", "onResume");
		super.onResume();
		ShopTitleManager.getInstace().initial(this);
		ShopTitleManager.getInstace().showMainTitle();
	}
	
	@Override
	protected void onPause() {
		Log.i("life", "onPause");
		super.onPause();
	}
	@Override
	protected void onStop() {
		 Log.i("life", "onStop");
		super.onStop();
	}
	
	@Override
	protected void onRestart() {
		Log.i("life", "onRestart");
		super.onRestart();
	}
	@Override
	protected void onDestroy() {
		 Log.i("life", "onDestroy");
		super.onDestroy();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.i("life", "onSaveInstanceState");
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		 Log.i("life", "onRestoreInstanceState");
		super.onRestoreInstanceState(savedInstanceState);
	
	}
	
	private void initData(){
		
		mhcConnector=new MallHomeConnector(this);
		mhcConnector.getMallTypeInfos(callback);
		Loading.showLoading(this,false);
	}
	
	final void initFragment(){
		// A screen the system recreated has its fragment back already.
		if (getSupportFragmentManager().findFragmentById(R.id.content_frame) != null) {
			return;
		}
		// The fragment gets the application context and the mall data already loaded.
		ShopTabFragment fragment=new ShopTabFragment(this.getApplicationContext(),mJson);
		// commitAllowingStateLoss lets the add go through even after onSaveInstanceState, since
		// the callback can arrive late; such a commit may be lost if state is restored.
		getSupportFragmentManager().beginTransaction().add(R.id.content_frame, fragment).commitAllowingStateLoss();
	}
	
	private void initViews() {
	
		rl_bannerView=(RelativeLayout) context.findViewById(R.id.rl_bannerview);
		mViewFlow=(ViewFlow) context.findViewById(R.id.bannerview_viewflow);
		tv_viewFlowTitle=(TextView) context.findViewById(R.id.bannerview_viewflowtitle);
		indicator=(ViewFlowCircleIndicator) context.findViewById(R.id.bannerview_viewflowindic);
		
	}
	final void initBannerView(){
		// The adapter shares the Sliders list from mJson and does not copy it.
		vAdapter=new BannerImageAdapter(context,mJson.Sliders,tv_viewFlowTitle);
		mViewFlow.setAdapter(vAdapter);
        mViewFlow.setSideBuffer(mJson.Sliders.size()); // 实际图片张数
         
        mViewFlow.setFlowIndicator(indicator);
        // Starting at the slide count puts the flow one lap in, so it can scroll both ways;
        // RefreshBannerView reads index 0 only when Sliders is non-empty.
        mViewFlow.setSelection(mJson.Sliders.size()); // 设置初始位置
        mViewFlow.setTimeSpan(5000); //五秒自滚
        mViewFlow.startAutoFlowTimer(); // 启动自动播放
		
		RefreshBannerView();
	}
	
	public void RefreshBannerView(){
		// Reapplies data, buffer and start position after the adapter is set, then remeasures the
		// indicator for the slide count.
		vAdapter.setDataSet(mJson.Sliders);
		mViewFlow.setSideBuffer(mJson.Sliders.size()); // 实际图片张数
		mViewFlow.setSelection(mJson.Sliders.size()); // 设置初始位置
		indicator.reMeasureWidthHeight();
	
		if (!mJson.Sliders.isEmpty()) {
			tv_viewFlowTitle.setText(mJson.Sliders.get(0).Title);
		}
		
	}
	
	/**
	 * Posted 2 seconds after a tip; it sends message 0 so mHandler clears effect on the main
	 * thread.
	 */
	Runnable mRunnable = new Runnable() {
		public void run() {
			mHandler.obtainMessage(0).sendToTarget();
		}
	};

	/**
	 * Message 0 resets effect so the next load failure can show its tip.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				effect = null;
				break;
			default:
				break;
			}
		};
	};
}
