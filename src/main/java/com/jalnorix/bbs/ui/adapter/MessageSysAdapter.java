/*
 * Lists system messages with their body, a date and an unread marker. Each bind sets both the
 * title color and the dot visibility from HasRead, so recycled rows never keep a previous
 * message's read state. TimeStamp holds Unix seconds and is shown as year-month-day.
 */
package com.jalnorix.bbs.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnorix.bbs.R;
import com.jalnorix.bbs.db.entity.SystemMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MessageSysAdapter extends BaseAdapter{
	
	private Context context;
	private List<SystemMessage> mList;
	
	public MessageSysAdapter(Context context,List<SystemMessage> mList){
		this.context=context;
		// The list is stored as given, with no null check, so it must be non-null before getCount
		// is called.
		this.mList=mList;
	}
	
	public String UnixTime2Str(long times){
		
		SimpleDateFormat sdr=new SimpleDateFormat("yyyy-MM-dd");
		return sdr.format(new Date(times*1000L));
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.message_system_item, null);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_message_system_title);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_message_system_time);
			holder.dotUnread = convertView.findViewById(R.id.dot_unread);
			convertView.setTag(holder);
		}
		
		else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvTitle.setText(mList.get(position).Body);

		String hasRead = mList.get(position).HasRead;//是否已读
		// Only the exact string "true" counts as read; null or any other value shows the message
		// as unread.
		if("true".equals(hasRead)){
			holder.tvTitle.setTextColor(0x66000000);//灰色字体
			holder.dotUnread.setVisibility(View.GONE);
		}
		else{
			holder.tvTitle.setTextColor(0xff000000);//黑色字体
			holder.dotUnread.setVisibility(View.VISIBLE);
		}
		// TimeStamp must be a numeric string of seconds, which UnixTime2Str multiplies by 1000;
		// non-numeric text makes parseLong throw.
		holder.tvTime.setText(UnixTime2Str(Long.parseLong(mList.get(position).TimeStamp)));
		

		return convertView;
	}
	
	static class ViewHolder{
		TextView tvTitle;
		TextView tvTime;
		View dotUnread;
	}

}
