/*
 * Lets the user pick a saved shipping address or type a new one, and returns it to the calling
 * screen. initView requests the address list and shows a loading overlay. AddressListCallback
 * stores the reply in mJson and calls initaddressGroup, which builds one radio button per address.
 * Tapping a button copies that address into the edit fields through initViewData, and the save
 * button's setResults sends the field contents back as the activity result.
 */
package com.jalnorix.bbs.ui.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jalnorix.bbs.R;
import com.jalnorix.bbs.db.entity.MallUserAddInfo;
import com.jalnorix.bbs.db.entity.MallUserAddJson;
import com.jalnorix.bbs.http.callback.ConnectionCallback;
import com.jalnorix.bbs.http.connection.MallUserAddConnector;
import com.jalnorix.bbs.widget.Loading;
import com.jalnorix.lib.util.ShopTitleManager;

public class ShopUserAddressActivity extends Activity {
	private EditText name, address, city, phone, postCode;
	private Context context;
	private RadioGroup addressGroup;
	private MallUserAddConnector mhcConnector;
	MallUserAddJson mJson;
	int mJsonIndex = 0;
	ConnectionCallback<MallUserAddJson> callback = new AddressListCallback(this);

	private void initView() {
		findViewById(R.id.tv_address_save).setOnClickListener(
				new SaveClickListener(this));
		name = (EditText) findViewById(R.id.name);
		city = (EditText) findViewById(R.id.city);
		address = (EditText) findViewById(R.id.address);
		phone = (EditText) findViewById(R.id.phone);
		postCode = (EditText) findViewById(R.id.postCode);
		addressGroup = (RadioGroup) findViewById(R.id.addressGroup);
		
		mhcConnector = new MallUserAddConnector(context);
		mhcConnector.getMallUserAdds(callback);
		Loading.showLoading(this, false);
	}

	/**
	 * Copies each part of the address into its field, overwriting whatever the user typed there.
	 */
	final void initViewData(MallUserAddInfo info) {
		name.setText(info.Name);
		city.setText(info.City);
		address.setText(info.Address);
		phone.setText(info.Phone);
		postCode.setText(info.PostCode);
	}

	/**
	 * Builds one radio button per address and fills the fields with the first one; a user without
	 * addresses gets empty fields to type one into.
	 */
	final void initaddressGroup() {
		RadioButton bn;
		for (int i = 0; i < mJson.List.size(); i++) {
			bn = new RadioButton(context);
			// 按钮 id 即地址在列表中的下标
			bn.setId(i);
			bn.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			bn.setTextColor(getResources().getColor(R.color.black));
			// The label is HTML so the captions are coloured; the shown number is the index plus
			// one, so index 0 reads as address 1.
			bn.setText(Html.fromHtml("收货地址" + (i + 1)
					+ "：<FONT color=#F28378>" + "收货人：</FONT>"
					+ mJson.List.get(i).Name + " <FONT color=#F28378>地址："
					+ "</FONT>" + mJson.List.get(i).City + "...."));
			// Checking the first button matches the fields being filled with the first address
			// below.
			if (i == 0)
				bn.setChecked(true);
			bn.setOnClickListener(new AddressItemClickListener(this));
			addressGroup.addView(bn);
		}
		if (mJson.List.size() > 0)
			initViewData(mJson.List.get(0));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address);
		// Must be set before initView, which passes context to the address connector and later to
		// each radio button.
		context = this;
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ShopTitleManager.getInstace().initial(this);
		ShopTitleManager.getInstace().showAddressTitle();
	}

	/**
	 * Returns the chosen address under the keys Name, City, Address, PostCode and Phone, then
	 * closes this screen.
	 */
	public void setResults() {
		Intent i = new Intent();
		// The fields show the chosen address and may have been edited, so they are what is returned.
		i.putExtra("Name", name.getText().toString());
		i.putExtra("City", city.getText().toString());
		i.putExtra("Address", address.getText().toString());
		i.putExtra("PostCode", postCode.getText().toString());
		i.putExtra("Phone", phone.getText().toString());
		// RESULT_OK and these extras reach the caller's onActivityResult when it started this
		// screen for a result.
		setResult(RESULT_OK, i);
		finish();
	}

}
