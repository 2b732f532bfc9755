/*
 * Binds a list of gift-pack entries to list rows, each showing the game name plus title, an end
 * time cut at "T", the game icon and one child row per code. getView recycles rows through a
 * ListViewItem holder kept in the view tag, and the holder's setData rebuilds the row for a
 * position. The list is held by reference, so the owner changes it and then calls
 * notifyDataSetChanged. Each code row's button copies its code to the system clipboard.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalnorix.bbs.R;
import com.jalnorix.bbs.db.entity.LiBaoListInfo;
import com.jalnorix.lib.util.StringUtils;
import com.jalnorix.lib.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class LiBaoCunHaoListAdapter extends BaseAdapter{
	// 上下文
	private Context context = null;
	/**
	 * The constructor and setData store the caller's list itself, not a copy, so clear and addAll
	 * done by the owner show here after a refresh.
	 */
	List<LiBaoListInfo> mlist = new ArrayList<LiBaoListInfo>();
	private LayoutInflater mInflater;
	private int type;
	DisplayImageOptions options;
	private Intent intent;
	public LiBaoCunHaoListAdapter(Context context,
			List<LiBaoListInfo> liBaoListInfos, int type) {
		this.context = context;
		mlist = liBaoListInfos;
		mInflater = LayoutInflater.from(context);
		this.type = type;
		// One options object serves every row's icon load: icons are cached in memory and on disk,
		// and EXIF orientation is applied.
		options = new DisplayImageOptions.Builder()// 内存缓存
				.cacheInMemory(true).cacheOnDisc(true)
				.considerExifParams(true).build();
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no rows instead of failing.
		return mlist==null ? 0 : mlist.size();
	}
	@Override
	public Object getItem(int position) {
		return mlist==null ? null : mlist.get(position);
	}
	@Override
	public long getItemId(int position) {
		return mlist==null ? 0 : position;
	}
	// 选中的position
	private int selectPosition = -1;
	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		ListViewItem item;
		// A row is inflated and its holder attached as the tag only when no recycled view is
		// offered; otherwise the holder comes back from the tag, so setData must rewrite every
		// part of the row.
		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.frame_libao_cunhao_list_item, null);
			item = new ListViewItem(context, convertView);
			convertView.setTag(item);
		} else {
			item = (ListViewItem) convertView.getTag();
		}
		item.setData(position);
		return convertView;
	}
	/**
	 * This only swaps the reference and does not redraw; callers follow it with
	 * notifyDataSetChanged.
	 */
	public void setData(List<LiBaoListInfo> liBaoListInfos) {
		mlist = liBaoListInfos;
	}
	public void setIntent(Intent intent) {
		this.intent = intent;
	}
	/**
	 * 记录当前选中的项并刷新界面
	 * @param position
	 */
	public void setSelectView(int position) {
		selectPosition = position;
		notifyDataSetChanged();
	}

	/**
	 * Looks up a row's child views once per inflated row and refills them for whatever position
	 * the row now shows.
	 */
	public class ListViewItem {
		private TextView itemBtn;
		private int position;
		private TextView title;
		private TextView text_cunhao_jhm;
		private ImageView itemImage;
		private TextView itemEndTime;
		Context context;
		private View container;
		private LinearLayout layout_codes;
		public ListViewItem(Context context,View view) {
			this.context = context;
			container = view;
			title = (TextView) view.findViewById(R.id.itemTitle);
			itemImage = (ImageView) view.findViewById(R.id.itemImage);
			itemEndTime = (TextView) view.findViewById(R.id.itemEndTime);
			layout_codes = (LinearLayout) view.findViewById(R.id.layout_codes);
		}

		final void setData(final int position) {
			this.position = position;
			final LiBaoListInfo libaoListInfo = (LiBaoListInfo) mlist
					.get(position);
			// Game name and title are joined with no separator.
			title.setText(libaoListInfo.Game.Name+libaoListInfo.Title);
			String EndTime = libaoListInfo.EndTime;
			// Keeps only the text before the first "T", so "xxTyy" shows as "xx"; an empty value
			// or one without "T" is shown as it is.
			if (!StringUtils.isEmpty(EndTime) && EndTime.contains("T")) {
				itemEndTime.setText(EndTime.substring(0, EndTime.indexOf("T")));
			} else {
				itemEndTime.setText(EndTime);
			}
			ImageLoader.getInstance().displayImage(libaoListInfo.Game.Icon,
					itemImage, options);
			if (layout_codes !=null) {
				// A recycled row still holds the code rows of its previous position, so they are
				// removed first or codes would pile up across reuse.
				layout_codes.removeAllViews();
			}
			// One code row is inflated per entry, so an empty Codes array leaves the block empty.
			for (int i = 0; i < libaoListInfo.Codes.length; i++) {
				View view = View.inflate(context, R.layout.frame_libao_codes_item, null);
				
				// Declared final so the click listener can read the shown code when the button is
				// pressed.
				final TextView view1 = (TextView) view.findViewById(R.id.text_cunhao_jhm);
				TextView view2 = (TextView) view.findViewById(R.id.itemBtn);
				view1.setText(libaoListInfo.Codes[i]);
				view2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Puts this row's code on the clipboard as plain text labelled "simple
						// text", then shows a confirmation toast.
						ClipboardManager clipboard = (ClipboardManager) context
								.getSystemService(Context.CLIPBOARD_SERVICE);
						// 将文本内容放到系统剪贴板里
						clipboard
								.setPrimaryClip(ClipData.newPlainText("simple text", view1.getText().toString()));
						UiUtils.toast(context, "已复制到剪贴板");
					}
				});
				layout_codes.addView(view);
			}
		}
	}
}
