/*
 * Builds a MyTabPage with three tabs labelled from CONTENT, each backed by a page object given the
 * tab container and context. The fragment also holds banner logic. bannerCallback copies each
 * non-empty result into bannerinfos. The first such result builds a ViewFlow with a circle
 * indicator and an auto-flow timer, and every result refreshes it. setHideTranslateAnimation and
 * setShowTranslateAnimation slide the whole view by the banner's height to hide or reveal it.
 * Three flags keep the two slides from overlapping and keep track of whether the banner is
 * currently up or down. onDestroyView unregisters a receiver by its action string through UiUtils.
 */
package com.jalnorix.bbs.ui.libao;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalnorix.bbs.R;
import com.jalnorix.bbs.db.entity.LiBaoBannerJson;
import com.jalnorix.bbs.db.entity.LibaoBannerInfo;
import com.jalnorix.bbs.http.callback.ConnectionCallback;
import com.jalnorix.bbs.http.connection.BannerLiBaoConnector2;
import com.jalnorix.bbs.util.UiUtils;
import com.jalnorix.bbs.widget.MyTabPage;
import com.jalnorix.lib.widget.ViewFlow;
import com.jalnorix.lib.widget.ViewFlowCircleIndicator;
import com.jalnorix.lib.widget.ViewFlowLiBaoBannerImageAdapter;

import java.util.ArrayList;
import java.util.List;

public class LiBaoViewFrame extends Fragment {
	/**
	 * Tab labels in the order the tabs are added; getPageTitle also indexes this array modulo its
	 * length.
	 */
	static final String[] CONTENT = new String[] { "领号", "淘号","存号箱" };

	private Context mContext;
	private View mView;

	ArrayList<Fragment> fragmentList;
	LiBaoCunhaoFragment lbcunhaofragment; 
	LiBaoLinghaoFragment lblinghaofragment;
	LiBaoTaohaoFragment lbtaohaofragmet;

	FrameLayout mBannerView;
	ViewFlow mViewFlow;
	ViewFlowCircleIndicator mViewFlowIndic;
	TextView mViewFlowTitle;
	
	ViewFlowLiBaoBannerImageAdapter mViewFlowAdapter;
	List<LibaoBannerInfo> bannerinfos=new ArrayList<LibaoBannerInfo>();
	BannerLiBaoConnector2 bannerConnector;
	/**
	 * False until the first banner result builds the banner views; afterwards results only refresh
	 * them.
	 */
	boolean isRefresh;

	private MyTabPage tabePage;

	private GestureDetector gestureDetector;
	/**
	 * isAnimation is false while a slide runs; isUp is true while the banner is shown and isDown
	 * while it is hidden, and the animation end handlers always set them to opposite values.
	 */
	boolean isAnimation=true;
	boolean isUp=true,isDown=false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mContext = getActivity();
		
		initView();
		
		return mView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		// Drops the receiver registered for this action string before the view is torn down.
		UiUtils.destroySimpleReceiver(mContext, "com.jalnorix.bbs.action.LiBaoLingQu");
		super.onDestroyView();
	}
	
	private void initView() {

		mView = View.inflate(mContext, R.layout.frame_libaoview, null);
		
		tabePage = (MyTabPage) mView.findViewById(R.id.mytabpage);
		tabePage.addTabPage(CONTENT[0], new LingHaoPage(tabePage, mContext));
		tabePage.addTabPage(CONTENT[1], new TaoHaoPage(tabePage, mContext));
		tabePage.addTabPage(CONTENT[2], new CunHaoPage(tabePage, mContext));
		
	}

	/**
	 * Position 0 hides the banner only if it is shown, position 1 shows it only if it is hidden,
	 * and any other position does nothing.
	 */
	private void show( int position){
		switch (position) {

		case 0:	
			if(isUp){
				setHideTranslateAnimation();
			}
			break;
		case 1:
			
			if(isDown){
				setShowTranslateAnimation();
			}
			break;
		}
	}
	
	public void setHideTranslateAnimation() {
		if(isAnimation){
			// Moves the view from 0 to minus the banner height; with a 200 px banner the content
			// slides up 200 px over 300 ms.
			TranslateAnimation animation = new TranslateAnimation(0.0f,
					0.0f, 0.0f, -mBannerView.getHeight());
			animation.setDuration(300);// 设置动画持续时间
			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					// Clearing the flag makes any hide or show call made during the slide do
					// nothing.
					isAnimation=false;
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					isAnimation=true;
					isUp=false;
					isDown=true;
					if(mBannerView !=null){
						// A TranslateAnimation does not move the layout, so once it ends the view
						// is drawn in place again; hiding the banner then makes the content really
						// move up.
						mBannerView.setVisibility(View.GONE);
					}
				}
			});
			mView.startAnimation(animation);
		}
		
	}
	
	public void setShowTranslateAnimation() {
		if(isAnimation){
			TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f,
					-mBannerView.getHeight(), 0.0f);
			animation.setDuration(300);// 设置动画持续时间
			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					isAnimation=false;
					// The banner is made visible at the start so it slides in together with the
					// content.
					mBannerView.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					isAnimation=true;
					isUp=true;
					isDown=false;
					if(mBannerView !=null){
						mBannerView.setVisibility(View.VISIBLE);
					}
				}
			});
			mView.startAnimation(animation);
		}
	}
	
	ConnectionCallback bannerCallback=new ConnectionCallback() {
		
		@Override
		public void result(Object data) {
			LiBaoBannerJson result = (LiBaoBannerJson) data;
			// Null or empty results are ignored, so the previously shown banners stay.
			if(result!=null && result.List.size()>0){
				if(bannerinfos!=null){
					bannerinfos.clear();
				}
				bannerinfos.addAll(result.List);
				if(isRefresh==false){
					InitBannerView();
					// isRefresh is set before getSlider, so the result of that second request
					// takes only the refresh path.
					isRefresh=true;
					getSlider();
				}
				RefreshBannerView();
			}
		}
	};
	
	final void InitBannerView() {
		mViewFlow = (ViewFlow)mBannerView.findViewById(R.id.bannerview_viewflow);
		mViewFlowIndic = (ViewFlowCircleIndicator)mBannerView.findViewById(R.id.bannerview_viewflowindic);
		mViewFlowTitle = (TextView)mBannerView.findViewById(R.id.bannerview_viewflowtitle);
		
   	mViewFlowAdapter = new ViewFlowLiBaoBannerImageAdapter(mContext, bannerinfos,
				mViewFlowTitle);
		mViewFlow.setAdapter(mViewFlowAdapter);
		// Side buffer and starting selection are both set to the banner count, for example 3 and 3
		// for three banners.
		mViewFlow.setSideBuffer(bannerinfos.size());
		mViewFlow.setFlowIndicator(mViewFlowIndic);
		mViewFlow.setSelection(bannerinfos.size());
		// Sets a span of 4000 before starting the auto-flow timer.
		mViewFlow.setTimeSpan(4000);
		mViewFlow.startAutoFlowTimer();
	}

	final void RefreshBannerView() {
		// The count may have changed, so buffer and selection are set again and the indicator
		// re-measures its size.
		mViewFlowAdapter.setDataSet(bannerinfos);
		mViewFlow.setSideBuffer(bannerinfos.size());
		mViewFlow.setSelection(bannerinfos.size());
		mViewFlowIndic.reMeasureWidthHeight();
	}

	final void getSlider() {
		// The response comes back into bannerCallback.
		bannerConnector.getLibaoBanner(bannerCallback);
	}


	/**
	 * Serves fragments from fragmentList to a pager; getCount needs fragmentList to be set, while
	 * getItem returns null if it is null.
	 */
	class MyFragmentAdapter extends FragmentPagerAdapter{

		public MyFragmentAdapter(LiBaoViewFrame liBaoViewFrame,FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}

		@Override
		public Fragment getItem(int position) {
			return (fragmentList == null ? null
					: fragmentList.get(position));
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Wraps the index with a modulo, so position 4 gets CONTENT[1].
			return CONTENT[position % CONTENT.length].toUpperCase();
		}

	}
}
