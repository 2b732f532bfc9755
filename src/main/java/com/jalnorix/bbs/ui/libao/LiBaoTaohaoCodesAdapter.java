/*
 * Shows an array of code strings as list rows, each with a text view and a button that copies that
 * row's text to the system clipboard and toasts a confirmation. getView inflates a row once,
 * attaches a ListViewItem holder as the view's tag, and rebinds that holder to a new position
 * whenever the row is recycled. The holder reads its string from the adapter's current mlist, so
 * replacing the array with setData(String[]) changes what rows show the next time they are bound.
 */
package com.jalnorix.bbs.ui.libao;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.jalnorix.bbs.R;
import com.jalnorix.lib.util.UiUtils;

@SuppressLint("NewApi")
public class LiBaoTaohaoCodesAdapter extends BaseAdapter {

	public LiBaoTaohaoCodesAdapter(Context context,String[] mlist) {
		this.context = context;
		this.mlist=mlist;
		mInflater = LayoutInflater.from(context);
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.build();
	}

	@Override
	public int getCount() {
		// A null array gives zero rows, so the list shows nothing rather than failing.
		return (mlist == null ? 0 : mlist.length);

	}

	@Override
	public Object getItem(int position) {
		// Indexes the array directly, so position must be below getCount(); the ListView only asks
		// for such positions.
		return (mlist == null ? null : mlist[position]);

	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position.
		return (mlist == null ? 0 : position);
	}

	private LayoutInflater mInflater;
	DisplayImageOptions options;
	private Context context = null;
	
	private int type;

	private Intent intent;

	private int selectPosition = -1;
	
	String[] mlist;
	@Override
	public View getView(int position, View convertView,ViewGroup parent) {
		ListViewItem listViewItem = null;
		// New rows get their holder stored as the tag; the reuse branch reads it back, so every
		// convertView handed back must have been created here.
		if (convertView == null) {
			convertView = mInflater
					.inflate(R.layout.frame_libao_taohao_codes_item, null);
			listViewItem = new ListViewItem(this,context, convertView);
			convertView.setTag(listViewItem);
		} else {
			listViewItem = (ListViewItem) convertView.getTag();
		}
		// Rebinding is needed on every call because a recycled row may still show another
		// position's code.
		listViewItem.setData(position);
		return convertView;
	}

	// this is one listview item
	public class ListViewItem {
		final LiBaoTaohaoCodesAdapter adapter;
		
		private int position;

		Context context;

		private View container;

		private  TextView itemBtn;
	 
		public ListViewItem(LiBaoTaohaoCodesAdapter adapter,
				Context context, View container) {
			this.adapter=adapter;
			this.context = context;
			this.container = container;
			itemBtn=(TextView)container.findViewById(R.id.itemBtn);
			text_cunhao_jhm=(TextView)container.findViewById(R.id.text_cunhao_jhm);
		}

		TextView text_cunhao_jhm;
		
		final void setData(int position) {
			this.position = position;
			String jhm=adapter.mlist[position];
			text_cunhao_jhm.setText(jhm);
			// The listener is replaced on each bind and copies the text view's content at click
			// time, which is the code just set for this position.
			itemBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ClipboardManager cmb = (ClipboardManager) context
							.getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.setPrimaryClip(ClipData.newPlainText("simple text",text_cunhao_jhm.getText().toString()));
					UiUtils.toast(context, text_cunhao_jhm.getText().toString()+"已复制到剪贴板");
				}
			});
		 
		}

	}

	/**
	 * Does not notify the list; callers must call notifyDataSetChanged for visible rows to change.
	 */
	public void setData(String[] mlist) {
		this.mlist=mlist;
	}
	
	public void setIntent(Intent itent) {
		this.intent=itent;
	}
	

	public void setSelectView(int position) {
		this.selectPosition = position;
		// Redraws every row so the new selected position can take effect.
		notifyDataSetChanged();
	}
}
