package com.jalnorix.lib.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnorix.bbs.R;
import com.jalnorix.bbs.db.entity.MallItemAllInfo;
import com.jalnorix.bbs.db.entity.MallOrderItemJson;
import com.jalnorix.bbs.db.entity.MallUserAddInfo;
import com.jalnorix.bbs.http.callback.ConnectionCallback;
import com.jalnorix.bbs.http.connection.MallOrderItemConnector;
import com.jalnorix.bbs.ui.shop.ShopUserAddressActivity;
import com.jalnorix.bbs.util.AppConstants;
import com.jalnorix.bbs.util.UiUtils;

/**
 * The mall's exchange dialog: shows the item and its price, takes the delivery address of a real
 * item from ShopUserAddressActivity (the result reaches the activity, which hands it on with
 * setAddress) and places the order with MallOrderItemConnector.
 */
public class ShopDialog implements View.OnClickListener {

	/** Request code of the address screen, started for result on the dialog's activity. */
	public static final int REQUEST_ADDRESS = 3001;

	private Context context;
	private MallItemAllInfo info;
	private MallUserAddInfo address;
	private AlertDialog dialog;
	private TextView tv_address;
	private Button btn_confim;

	/**
	 * context must be an Activity: onClick casts it to start the address screen for a result.
	 */
	public ShopDialog(Context context, MallItemAllInfo info) {
		this.context = context;
		this.info = info;
	}

	/**
	 * @param theme the AlertDialog theme the dialog is built with
	 */
	public void showDialog(int theme) {
		View view = LayoutInflater.from(context).inflate(R.layout.shop_dialog, null);
		((TextView) view.findViewById(R.id.tv_title)).setText(info.Title);
		((TextView) view.findViewById(R.id.tv_price)).setText(context.getString(R.string.goods_price)
				+ context.getString(R.string.mall_dialog_price, info.Gold, info.Point));
		// The balance line is filled only when AppConstants.userInfo is set.
		if (AppConstants.userInfo != null) {
			((TextView) view.findViewById(R.id.tv_dialog_message)).setText(context.getString(
					R.string.mall_dialog_balance, formatGold(AppConstants.userInfo.Gold), AppConstants.userInfo.Point));
		}
		tv_address = (TextView) view.findViewById(R.id.tv_address);
		View rl_address = view.findViewById(R.id.rl_address);
		// Only a real item (Type 1) is shipped, so only it asks for an address.
		rl_address.setVisibility(info.Type == 1 ? View.VISIBLE : View.GONE);
		rl_address.setOnClickListener(this);
		btn_confim = (Button) view.findViewById(R.id.btn_dialog_confim);
		btn_confim.setOnClickListener(this);
		view.findViewById(R.id.btn_dialog_cancel).setOnClickListener(this);
		// This shows an address passed to setAddress before the dialog was built.
		showAddress();
		dialog = new AlertDialog.Builder(context, theme).setView(view).create();
		dialog.show();
	}

	/**
	 * May be called before showDialog. The address is kept and shown once the view exists.
	 */
	public void setAddress(MallUserAddInfo address) {
		this.address = address;
		showAddress();
	}

	public boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}

	private void showAddress() {
		// tv_address is null until showDialog runs, so an address set earlier is only stored here.
		if (tv_address != null && address != null) {
			tv_address.setText(address.Name + "  " + address.Phone + "\n" + address.City + " "
					+ address.Address + " " + address.PostCode);
		}
	}

	/**
	 * Whole amounts drop the decimal: 12.0 gives "12" and 12.5 gives "12.5".
	 */
	private static String formatGold(double gold) {
		return gold == Math.floor(gold) ? String.valueOf((long) gold) : String.valueOf(gold);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.rl_address) {
			((Activity) context).startActivityForResult(new Intent(context, ShopUserAddressActivity.class),
					REQUEST_ADDRESS);
		} else if (id == R.id.btn_dialog_cancel) {
			dialog.dismiss();
		} else if (id == R.id.btn_dialog_confim) {
			// Only a real item needs an address. Other types order with a null address.
			if (info.Type == 1 && address == null) {
				Toast.makeText(context, R.string.mall_need_address, Toast.LENGTH_SHORT).show();
				return;
			}
			// The button stays disabled until the answer arrives, so a double tap cannot place a
			// second order. Every result enables it again.
			btn_confim.setEnabled(false);
			new MallOrderItemConnector(context).setOrderItem(info.Id, info.Type == 1 ? address : null, callback);
		}
	}

	private ConnectionCallback<MallOrderItemJson> callback = new ConnectionCallback<MallOrderItemJson>() {
		@Override
		public void result(MallOrderItemJson result) {
			btn_confim.setEnabled(true);
			if (result == null) {
				Toast.makeText(context, R.string.mall_exchange_failed, Toast.LENGTH_SHORT).show();
			} else if (result.Code == -1) {
				dialog.dismiss();
				UiUtils.gotoLoginActivityNoJumpUser(context);
			} else if (result.Code != 0) {
				Toast.makeText(context, result.Reason, Toast.LENGTH_SHORT).show();
			} else {
				// The server has taken the price and one item; the local copies follow it.
				if (AppConstants.userInfo != null) {
					AppConstants.userInfo.Gold -= info.Gold;
					AppConstants.userInfo.Point -= info.Point;
				}
				info.RemainCount--;
				Toast.makeText(context, R.string.exchange_success, Toast.LENGTH_SHORT).show();
				dialog.dismiss();
			}
		}
	};
}
