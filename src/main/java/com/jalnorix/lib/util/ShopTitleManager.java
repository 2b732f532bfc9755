/*
 * Keeps one shared controller for the shop screens' top bars: initial binds the views of the given
 * Activity and routes their clicks to this object, then one show method makes a single bar
 * visible. The bound views and Activity are shared state, so initial must run for the current
 * screen before any show call or click. A later initial replaces them for every caller of
 * getInstace.
 */
package com.jalnorix.lib.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnorix.bbs.R;
import com.jalnorix.bbs.ui.shop.ShopOrdersActivity;
import com.jalnorix.bbs.util.AppConstants;
import com.jalnorix.lib.share.ShareTools;
import com.jalnorix.lib.share.entity.ShareInfoEntity;

public class ShopTitleManager implements View.OnClickListener{
	private Activity _activity;
	/**
	 * Returns the same instance each time; it is created when the class loads, so it is set before
	 * this method can first run despite being declared below.
	 */
	public static ShopTitleManager getInstace(){
		return instance;
	}
	private static ShopTitleManager instance = new ShopTitleManager();
	private ShopTitleManager(){
		
	}
	
	/**顶部控件**/
	private RelativeLayout rl_title_main,rl_title_order,rl_title_address,rl_title_exchange;
	private LinearLayout ll_main_back,ll_order_back,ll_address_back,ll_exchange_back,ll_exchange_share;
	private Button btn_main_order;
	private TextView tv_address_save;
	private ShareInfoEntity shareInfo;
	
	/**
	 * Hides all four bars so that each show method then reveals exactly one; throws if initial has
	 * not yet bound them.
	 */
	private void initTitle(){
		rl_title_main.setVisibility(View.GONE);
		rl_title_order.setVisibility(View.GONE);
		rl_title_address.setVisibility(View.GONE);
		rl_title_exchange.setVisibility(View.GONE);
	}
	
	public void showMainTitle(){
		initTitle();
		rl_title_main.setVisibility(View.VISIBLE);
	}
	public void showOrderTitle(){
		initTitle();
		rl_title_order.setVisibility(View.VISIBLE);
	}
	public void showAddressTitle(){
		initTitle();
		rl_title_address.setVisibility(View.VISIBLE);
	}
	public void showExchangeTitle(){
		initTitle();
		rl_title_exchange.setVisibility(View.VISIBLE);
	}
	
	private void setListeners(){
		ll_main_back.setOnClickListener(this);
		btn_main_order.setOnClickListener(this);
		ll_order_back.setOnClickListener(this);
		ll_address_back.setOnClickListener(this);
		ll_exchange_back.setOnClickListener(this);
		ll_exchange_share.setOnClickListener(this);
	}
	
	/**
	 * Looks up every bar and button in the activity's current layout, so it must run after that
	 * layout is set; if a clickable view's id is absent, its field is null and setListeners
	 * throws.
	 */
	public void initial(Activity activity){
		_activity = activity;
		rl_title_main = (RelativeLayout) activity.findViewById(R.id.rl_title_main);
		rl_title_order = (RelativeLayout) activity.findViewById(R.id.rl_title_order);
		rl_title_address = (RelativeLayout) activity.findViewById(R.id.rl_title_address);
		rl_title_exchange = (RelativeLayout) activity.findViewById(R.id.rl_title_exchange);
		
		ll_main_back = (LinearLayout) activity.findViewById(R.id.ll_main_back);
		btn_main_order = (Button) activity.findViewById(R.id.btn_main_order);
		ll_order_back = (LinearLayout) activity.findViewById(R.id.ll_order_back);
		ll_address_back = (LinearLayout) activity.findViewById(R.id.ll_address_back);
		tv_address_save = (TextView) activity.findViewById(R.id.tv_address_save);
		ll_exchange_back = (LinearLayout) activity.findViewById(R.id.ll_exchange_back);
		ll_exchange_share = (LinearLayout) activity.findViewById(R.id.ll_exchange_share);
		
		setListeners();
	}

	@Override
	public void onClick(View v) {
		// Any of the four back areas closes the bound activity, whichever bar it sits in.
		if(v.getId() == R.id.ll_main_back || v.getId() == R.id.ll_order_back
				|| v.getId() == R.id.ll_address_back || v.getId() == R.id.ll_exchange_back){
			_activity.finish();
		}else if(v.getId() == R.id.btn_main_order){
			// Opening the orders screen needs a logged-in user; otherwise the login screen opens
			// instead.
			if (!AppConstants.isLogined) {
				com.jalnorix.bbs.util.UiUtils.gotoLoginActivity(_activity);
			} else {
				Intent intent = new Intent(_activity,ShopOrdersActivity.class);
				_activity.startActivity(intent);
			}
		}else if(v.getId() == R.id.ll_exchange_share){
			// Sharing does nothing until setShareInfo has supplied a non-null entity.
			if(shareInfo != null){
				ShareTools.openShare(_activity, shareInfo);
			}
		}
	}

	public void setShareInfo(ShareInfoEntity shareInfo) {
		this.shareInfo = shareInfo;
	}
	
	
}
