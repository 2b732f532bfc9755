/*
 * Lists mall orders as rows with an image, time, price, shortened title and a status text mapped
 * from the Status code. Only status "0" shows a cancel button, which sends a cancel request
 * through MallOrderListConnector. When the request returns a non-null result, the order is marked
 * "3" in the shared list, the list view is refreshed and the server's Reason is toasted. The
 * adapter keeps the caller's list by reference, so changes made here also show up in the caller's
 * data.
 */
package com.jalnorix.bbs.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalnorix.bbs.R;
import com.jalnorix.bbs.db.entity.LingTaoResultJson;
import com.jalnorix.bbs.db.entity.MallOrderInfo;
import com.jalnorix.bbs.http.callback.ConnectionCallback;
import com.jalnorix.bbs.http.connection.MallOrderListConnector;
import com.jalnorix.bbs.util.UiUtils;

import java.util.List;

public class OrdersAdapter extends BaseAdapter {
	
	private LayoutInflater layoutInflater;
	/**
	 * Held by reference: add and updateView change the same list the caller passed in.
	 */
	public List<MallOrderInfo> list;
	private DisplayImageOptions options;
	Context context;
	public OrdersAdapter(Context context, List<MallOrderInfo> list) {
		this.list = list;
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		// Shows default_icon while loading and on failure, caches in memory and on disc, and
		// respects EXIF orientation.
		options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.default_icon)
					.showImageOnFail(R.drawable.default_icon)
					.cacheInMemory(true)
					.cacheOnDisc(true)
					.considerExifParams(true)
					.build();
	}

	@Override
	public int getCount() {
		// A null list shows as zero rows.
		return list!=null?list.size():0;
	}

	@Override
	public MallOrderInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so each row starts from
		// layout defaults and only the "0" branch has to touch the cancel button.
		convertView = layoutInflater.inflate(R.layout.activity_orders_item, null);
        final ViewHolder holder = new ViewHolder(convertView);
        convertView.setTag(holder);
        
		//设置订单图片
		ImageLoader.getInstance().displayImage(list.get(position).MallIcon, holder.image, options);

		//设置订单时间
		holder.time.setText(list.get(position).Time.replace("T", " "));
		
		//设置订单价格
		holder.description.setText(list.get(position).Price); 
		
		//设置订单名字
		if(list.get(position).Title.length() > 10 ){
			// Titles longer than ten characters keep ten plus "...", so a 12-character title
			// becomes 13 characters; a title of exactly ten is shown whole.
			holder.name.setText(list.get(position).Title.subSequence(0, 10)+"...");
		}else{
			holder.name.setText(list.get(position).Title);			
		}
		
		//设置订单状态和是否支持取消订单
		if (list.get(position).Status.equals("0")) {
			holder.status.setText("等待处理");
			holder.cancelBut.setVisibility(View.VISIBLE);
			holder.cancelBut.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ordersCancel(holder,position);
				}
			});
		}else if (list.get(position).Status.equals("1")) {
			holder.status.setText("已发货");
		}else if (list.get(position).Status.equals("2")) {
			holder.status.setText("系统取消");
		}else if (list.get(position).Status.equals("3")) {
			holder.status.setText("玩家取消");
		}else if (list.get(position).Status.equals("4")) {
			holder.status.setText("确认收货");
		}
        
        return convertView;
	}
	
	/**
	 * Looks up all row views once when the row is created.
	 */
	static class ViewHolder {
		ImageView image;
		TextView time;
		TextView name;
		TextView description;
		TextView status;
		Button cancelBut;

		public ViewHolder(View view) {
			image = (ImageView)view.findViewById(R.id.image);
			time = (TextView)view.findViewById(R.id.time);
			name = (TextView)view.findViewById(R.id.name);
			description = (TextView)view.findViewById(R.id.description);
			status = (TextView)view.findViewById(R.id.status);
			cancelBut = (Button)view.findViewById(R.id.cancelBut);
		}
	}
	
	/**
	 * Does not notify the list view; the caller must call notifyDataSetChanged.
	 */
	public void add(MallOrderInfo orderInfo){
		this.list.add(orderInfo);
	}
	
	/*
	 * 订单取消
	 */

	final void ordersCancel(final ViewHolder holder, final int position){
		// Each cancel request uses its own connector.
		MallOrderListConnector connector = new MallOrderListConnector(context);
		 
		// The order Id goes to the server as text, and the second argument is sent as an empty
		// string.
		connector.setMallOrderCancel(list.get(position).Id+"", "", new ConnectionCallback<LingTaoResultJson>() {
			@Override
			public void result(LingTaoResultJson result) {
				// A null result changes nothing, so the order keeps its status and its cancel
				// button.
				if (result!=null) {
					updateView(holder,position);
					UiUtils.toast(context, result.Reason);
				}
			}
		});
		
	}
	
	final void updateView(final ViewHolder holder, final int position){
		// Marks the order as cancelled by the player only in local data; the refresh rebinds every
		// row, and the row, now inflated fresh, shows the new text without a cancel button.
		list.get(position).Status = "3";
		this.notifyDataSetChanged();		
	}
}
