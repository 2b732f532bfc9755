/*
 * Shows one mall item and lets a logged-in user exchange it. onCreate reads the good_id extra,
 * binds the views, configures the WebView and requests the item asynchronously. The callback fills
 * the name, type, stock, price, banner carousel and HTML description, and publishes share info to
 * ShopTitleManager. The exchange button sends logged-out users to login and shows a short tip when
 * gold or points fall short; otherwise it opens a ShopDialog. An address returned in
 * onActivityResult or onRestart is passed to that dialog, and the effect field with mHandler stops
 * tips from stacking.
 */
package com.jalnorix.bbs.ui.shop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnorix.bbs.R;
import com.jalnorix.bbs.db.entity.MallItemAllInfo;
import com.jalnorix.bbs.db.entity.MallUserAddInfo;
import com.jalnorix.bbs.db.entity.TopicSlider;
import com.jalnorix.bbs.http.callback.ConnectionCallback;
import com.jalnorix.bbs.http.connection.MallItemInfoConnector;
import com.jalnorix.bbs.ui.adapter.BannerImageAdapter;
import com.jalnorix.bbs.util.AppConstants;
import com.jalnorix.bbs.util.UiUtils;
import com.jalnorix.bbs.widget.Loading;
import com.jalnorix.lib.share.entity.ShareInfoEntity;
import com.jalnorix.lib.util.ShopTitleManager;
import com.jalnorix.lib.util.StringUtils;
import com.jalnorix.lib.widget.Effects;
import com.jalnorix.lib.widget.ShopDialog;
import com.jalnorix.lib.widget.TipViewManager;
import com.jalnorix.lib.widget.ViewFlow;
import com.jalnorix.lib.widget.ViewFlowCircleIndicator;

import java.util.ArrayList;
import java.util.List;

public class ShopDetailActivity extends Activity implements View.OnClickListener{
	
	private Button btn_exchange;
	WebView webView;
	MallItemInfoConnector connector;
	private int good_id;
	private ShopDetailActivity mContext;
	RelativeLayout rl_bannerView;
	BannerImageAdapter vAdapter;
	TextView tv_viewFlowTitle;
	ViewFlow mViewFlow;
	ViewFlowCircleIndicator indicator;
	TextView tv_name,tv_type,tv_kucun,tv_price;
	MallItemAllInfo info;
	List<TopicSlider> bannerSliders=new ArrayList<TopicSlider>();
	private ShareInfoEntity shareinfo;
	private ShopDialog myDialog;
	MallUserAddInfo userAddInfo=null;
	Effects effect;
	/**
	 * Runs when the item request finishes and dismisses the spinner shown in initViews. A null
	 * result leaves info null and the views at their layout text, so exchange taps are then
	 * ignored.
	 */
	ConnectionCallback<MallItemAllInfo> callback=new ConnectionCallback<MallItemAllInfo>(){

		@Override
		public void result(MallItemAllInfo result) {
			Loading.dismissLoading();
			info=result;
			if(info!=null){
				initSharedInfo();
				initBannerView();
				if(!StringUtils.isEmpty(info.Title))
				tv_name.setText(String.format(getResources().getString(R.string.goods_name),info.Title));
				// Type 0 is labelled a virtual item and 1 a physical item; any other value is
				// labelled unknown.
				switch(info.Type){
				case 0:
					tv_type.setText(String.format(getResources().getString(R.string.goods_type),"虚拟物品"));
					break;
				case 1:
					tv_type.setText(String.format(getResources().getString(R.string.goods_type),"实物"));
					break;
				default:
					tv_type.setText(String.format(getResources().getString(R.string.goods_type),"未知"));
					break;
				}
				tv_kucun.setText(String.format(getResources().getString(R.string.goods_remainCount), 	info.RemainCount));
				// The price is built as HTML, so Gold 10 and Point 5 render "10超票+5积分" in orange
				// after the price label.
				tv_price.setText(Html.fromHtml(getResources().getString(R.string.goods_price)+"<font color='#fe6d52'>"+info.Gold+"超票"+"+"+info.Point+"积分"+"</font>"));
				// The description is wrapped in a page that links the app stylesheet from assets
				// and is loaded with an empty base URL.
				String htmlHead = "<html><head><link href=\"file:///android_asset/assets/app.css\" rel=\"stylesheet\"></head><body>"+info.Descript;
				String htmlFinal = htmlHead + "</body></html>";
				webView.loadDataWithBaseURL("", htmlFinal, "text/html", "utf-8", "");
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		mContext=this;
		// Defaults to 0 when the extra is missing; initData then sends no request.
		good_id=getIntent().getIntExtra("good_id", 0);
		// Views are bound before initData starts the request, because the callback writes into
		// them.
		initViews();
		initWebView();
		initData();
		setListeners();
	}

	private void initViews() {
		Loading.showLoading(mContext);
		rl_bannerView=(RelativeLayout) mContext.findViewById(R.id.rl_bannerview);
		mViewFlow=(ViewFlow) mContext.findViewById(R.id.bannerview_viewflow);
		tv_viewFlowTitle=(TextView) mContext.findViewById(R.id.bannerview_viewflowtitle);
		indicator=(ViewFlowCircleIndicator) mContext.findViewById(R.id.bannerview_viewflowindic);
		tv_name=(TextView) mContext.findViewById(R.id.tv_name);
		tv_type=(TextView) mContext.findViewById(R.id.tv_type);
		tv_kucun=(TextView) mContext.findViewById(R.id.tv_kucun);
		tv_price=(TextView) mContext.findViewById(R.id.tv_price);
		btn_exchange=(Button) mContext.findViewById(R.id.btn_exchange);
		webView=(WebView) mContext.findViewById(R.id.webView);
	}
	

	private void initWebView(){
		webView=(WebView) this.findViewById(R.id.webView);
		webView.setBackgroundColor(Color.parseColor("#ffffff"));
		webView.setVisibility(View.VISIBLE);
		final WebSettings webSettings = webView.getSettings();       
        // JavaScript is on for the item description HTML loaded from the callback.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setLoadsImagesAutomatically(true);
	}
	
	private void setListeners(){
		btn_exchange.setOnClickListener(this);
	}
	
	private void initData(){
		if(good_id!=0){
			connector=new MallItemInfoConnector(mContext);
			connector.getMallItemInfo(good_id, callback);
		}
	}
	/**
	 * The share entity reuses ListImage for icon, image and URL; its text is the title directly
	 * followed by the image value.
	 */
	final void initSharedInfo(){
		shareinfo=new ShareInfoEntity();
		shareinfo.Icon=info.ListImage;
		shareinfo.Image=info.ListImage;
		shareinfo.Title=info.Title;
		shareinfo.Text=info.Title+info.ListImage;
		shareinfo.Url=info.ListImage;
		ShopTitleManager.getInstace().setShareInfo(shareinfo);
	}
	
	/**
	 * Adds one slide per entry of Images, or a single ListImage slide when Images is empty. Either
	 * way bannerSliders holds at least one slide, which RefreshBannerView needs for get(0).
	 */
	final void initBannerView(){
		if(info.Images.length>0){
			for(int i=0;i<info.Images.length;i++){
				TopicSlider slider=new TopicSlider();
				slider.Title=info.Title;
				slider.Slider=info.Images[i];
				bannerSliders.add(slider);
			}
		}else{
			TopicSlider slider=new TopicSlider();
			slider.Title=info.Title;
			slider.Slider=info.ListImage;
			bannerSliders.add(slider);
		}
		vAdapter=new BannerImageAdapter(mContext,bannerSliders,tv_viewFlowTitle);
		mViewFlow.setAdapter(vAdapter);
        mViewFlow.setSideBuffer(bannerSliders.size()); // 实际图片张数
         
        mViewFlow.setFlowIndicator(indicator);
        // Starting at the slide count places the flow one lap in; with 3 slides the selection is
        // 3.
        mViewFlow.setSelection(bannerSliders.size()); // 设置初始位置
        mViewFlow.setTimeSpan(5000); //五秒自滚
        mViewFlow.startAutoFlowTimer(); // 启动自动播放
		
		RefreshBannerView();
	}
	
	/**
	 * Reapplies the slide list, side buffer and start position, remeasures the indicator and shows
	 * the first slide's title.
	 */
	public void RefreshBannerView(){
		vAdapter.setDataSet(bannerSliders);
		mViewFlow.setSideBuffer(bannerSliders.size()); // 实际图片张数
		mViewFlow.setSelection(bannerSliders.size()); // 设置初始位置
		indicator.reMeasureWidthHeight();
	
		tv_viewFlowTitle.setText(bannerSliders.get(0).Title);
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result that carries an Intent updates the address; its five fields
		// come from string extras.
		if(resultCode==RESULT_OK&&data!=null){
			userAddInfo=new MallUserAddInfo();
			userAddInfo.Name=data.getStringExtra("Name");
			userAddInfo.City=data.getStringExtra("City");
			userAddInfo.Address=data.getStringExtra("Address");
			userAddInfo.PostCode=data.getStringExtra("PostCode");
			userAddInfo.Phone=data.getStringExtra("Phone");
			// onRestart runs before this, so the dialog gets the picked address here.
			if(myDialog!=null){
				myDialog.setAddress(userAddInfo);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_exchange:
			if(!AppConstants.isLogined){
				UiUtils.gotoLoginActivityNoJumpUser(mContext);
			}else{
				// Either currency falling short blocks the exchange; both gold and points must
				// cover the item price. Taps before info has loaded are ignored.
				if(info==null){
					break;
				}
				if(AppConstants.userInfo.Gold<info.Gold||AppConstants.userInfo.Point<info.Point){
					LayoutInflater inflater=LayoutInflater.from(this);
					RelativeLayout layout=(RelativeLayout) inflater.inflate(R.layout.show_normal_tip, null);
					TextView tv_msg=(TextView) layout.findViewById(R.id.tip_msg);
					tv_msg.setText("超票数量或积分不足");
					// A non-null effect means a tip is still showing, so a second tap within 2
					// seconds shows nothing.
					if (effect == null) {
						effect = Effects.slideIn;
						TipViewManager.show(this, layout,60, effect, 500, 2000);
						// After 2000 ms mRunnable sends message 0, and mHandler then clears effect
						// so the next tip can show.
						mHandler.postDelayed(mRunnable, 2000);
					}
				}else{
					// A new dialog is built on each successful tap and replaces the one the
					// address callbacks update.
					myDialog=new ShopDialog(mContext,info);
					myDialog.showDialog(3);
				}
			}
			break;
		default:
			break;
		}
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Passes the current userAddInfo, which stays null until an address has come back.
		if(myDialog!=null){
			myDialog.setAddress(userAddInfo);
		}
	}

	@Override
	protected void onResume() {
		// The shared title bar is reinitialised on every resume, so it shows this screen's
		// exchange header.
		ShopTitleManager.getInstace().initial(mContext);
		ShopTitleManager.getInstace().showExchangeTitle();
		super.onResume();
	}
	
	/**
	 * Runs after the 2-second delay and hands message 0 to mHandler on the main thread.
	 */
	Runnable mRunnable = new Runnable() {
		public void run() {
			mHandler.obtainMessage(0).sendToTarget();
		}
	};
	
	/**
	 * Message 0 clears effect, which ends the tip throttle started in onClick.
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
