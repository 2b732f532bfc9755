/*
 * Turns a list of LiBaoListInfo into rows, using ListViewItem as a view holder stored in each row
 * view's tag. getView inflates a new row or reuses a recycled one, then calls setData to bind the
 * entry at that position. The type value chooses the button label: type 0 follows StatusCode, type
 * 1 follows HasJoined and type 2 uses one fixed label. Tapping the button, or calling
 * setInfoActivity from a row click, starts LiBaoInfoActivity with the entry's Id as "LIBAO_ID".
 * Icons are loaded through Universal Image Loader, caching in memory and on disk.
 */
package com.jalnorix.bbs.ui.libao;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalnorix.bbs.R;
import com.jalnorix.bbs.db.entity.LiBaoListInfo;
import com.jalnorix.bbs.http.connection.LiBaoListConnector;
import com.jalnorix.lib.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class LiBaoListAdapter extends BaseAdapter {

	private Context context = null;
	private LayoutInflater mInflater;
	private LiBaoListConnector connector;
	private int selectPosition = -1;
	/**
	 * The constructor replaces this with the caller's list, which is kept by reference rather than
	 * copied.
	 */
	List<LiBaoListInfo> mlist=new ArrayList<LiBaoListInfo>();
	private Intent intent;
	int type;
	DisplayImageOptions options;
	
	public LiBaoListAdapter(Context context, List<LiBaoListInfo> mlist,int type) {
		this.context = context;
		this.mlist =mlist;
		this.mInflater = LayoutInflater.from(context);
		this.type=type;
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.build();
	}

	@Override
	public int getCount() {
		// A null list yields zero rows.
		return mlist == null ? 0 : mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist == null ? null : mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return mlist == null ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListViewItem lvItem=null;
		if(convertView==null){
			convertView = mInflater.inflate(R.layout.frame_libao_list_item, null);
			lvItem=new ListViewItem(this,context,convertView);
			// The fragments read this tag back in onItemClick to open the row's entry.
			convertView.setTag(lvItem);
		}else{
			// A recycled row keeps its holder, and a button that setData leaves alone still shows
			// the label from that row's previous entry.
			lvItem=(ListViewItem)convertView.getTag();
		}
		lvItem.setData(position);
		return convertView;
	}
	
	public static class ListViewItem{
		private final LiBaoListAdapter adapter;
		Context context;
		private View container;
		private TextView title;
		private ImageView itemImage;
		private TextView itemEndTime;
		private ProgressBar itemProgressBar;
		private TextView itemProgressBarNum;
		private TextView itemBtn;
		private int position;
		
		public ListViewItem(LiBaoListAdapter adapter,Context context,View container){
			this.adapter=adapter;
			this.context=context;
			this.container=container;
			title =(TextView) this.container.findViewById(R.id.itemTitle);
			itemImage =(ImageView) this.container.findViewById(R.id.itemImage);
			itemEndTime =(TextView) this.container.findViewById(R.id.itemEndTime);
			itemProgressBar =(ProgressBar) this.container.findViewById(R.id.itemProgressBar);
			itemProgressBarNum =(TextView) this.container.findViewById(R.id.itemProgressBarNum);
			itemBtn =(TextView) this.container.findViewById(R.id.itemBtn);
		}
		
		final void setData(final int position){
			// The position is stored so setInfoActivity can find the entry later.
			this.position=position;
			final LiBaoListInfo info=adapter.mlist.get(position);
			// The game name and title are joined with no separator, and info.Game must not be
			// null.
			title.setText(info.Game.Name+info.Title);
			String endTime=info.EndTime;
			// A null or empty end time is passed to setText as it is.
			if(StringUtils.isEmpty(endTime)){
				
			}else{
				// Only the text before the first "T" is kept, so a timestamp like
				// "YYYY-MM-DDThh:mm" becomes "YYYY-MM-DD".
				if(endTime.contains("T")){
					endTime=endTime.substring(0, endTime.indexOf("T"));
				}
			}
			itemEndTime.setText(endTime);//结束
			itemProgressBar.setMax(info.AllCount);
			itemProgressBar.setProgress(info.AvailableCount);
			// Integer division truncates the percentage, so 37 available out of 120 gives 3700/120
			// = 30%. When AllCount is 0 the result is 0, which avoids dividing by zero.
			String itemProgressBarNumStr="剩<font color=\"#19af60\">"+(info.AllCount>0?(info.AvailableCount*100)/info.AllCount:0)+"%</font>";
			
			itemProgressBarNum.setText(Html.fromHtml(itemProgressBarNumStr));//比例
			ImageLoader.getInstance().displayImage(info.Game.Icon, itemImage,adapter.options);
			// For type 0, a StatusCode outside 0–5 leaves the button unchanged. So does a type
			// other than 0, 1 or 2.
			if(adapter.type==0){
				//状态(  0未开始,1预定,2领取,3等待淘号,4淘号,5已结束)
				switch (info.StatusCode) {
				case 0:
					itemBtn.setBackgroundColor(context.getResources().getColor(R.color.gray_color));
					itemBtn.setText("未开始");
					break;
				case 1:
					itemBtn.setBackgroundResource(R.drawable.main_btn_bg);
					itemBtn.setText("预定");
					break;
				case 2:
					if(info.HasJoined){
						itemBtn.setBackgroundResource(R.drawable.btn_gray_bg_4);
						itemBtn.setText("已领取");
					}else{
						itemBtn.setBackgroundResource(R.drawable.main_btn_bg);
						itemBtn.setText("领取");
					}
					break;
				case 3:
					itemBtn.setBackgroundResource(R.drawable.btn_gray_bg_4);
					itemBtn.setText("等待淘号");
					break;
				case 4:
					itemBtn.setBackgroundResource(R.drawable.main_btn_bg);
					itemBtn.setText("淘号");
					break;
				case 5:
					itemBtn.setBackgroundResource(R.drawable.btn_gray_bg_4);
					itemBtn.setText("已结束");
					break;
				default:
					break;
				}
			}else if(adapter.type==1){
				if(info.HasJoined){
					itemBtn.setBackgroundResource(R.drawable.btn_gray_bg_4);
					itemBtn.setText("已领取");
				}else{
					itemBtn.setBackgroundResource(R.drawable.main_btn_bg);
					itemBtn.setText("领取");
				}
			}else if(adapter.type==2){
				itemBtn.setBackgroundResource(R.drawable.main_btn_bg);
				itemBtn.setText("淘号");
			}
			itemBtn.setTag(info);
			// A new listener is set on every bind, so a recycled row's button always opens the
			// entry bound most recently.
			itemBtn.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View paramView) {
					context.startActivity(new Intent(context,LiBaoInfoActivity.class).putExtra("LIBAO_ID", info.Id));
				}
			});
		}
		
		public void setInfoActivity(){
			// The entry is read from the adapter's current list at the stored position, so setData
			// must be followed by a rebind for the two to stay in step.
			LiBaoListInfo info=adapter.mlist.get(position);
			context.startActivity(new Intent(context,LiBaoInfoActivity.class).putExtra("LIBAO_ID", info.Id));
		}
		
	}
	
	public void setData(List<LiBaoListInfo> mlist){
		// Only the reference is swapped, and the callers call notifyDataSetChanged afterwards to
		// redraw.
		this.mlist=mlist;
	}

	@SuppressWarnings("static-access")
	public void setIntent(Intent intent) {
		this.intent = intent;
	}
	
	public void setSelectView(int pos) {
		this.selectPosition = pos;
		notifyDataSetChanged();	
	}
}
