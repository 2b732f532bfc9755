/*
 * Adapter for the favourites held by ChannelReadStore. Its rows are a snapshot taken in reload(),
 * so the list changes only after reload() followed by notifyDataSetChanged(). Each row reuses
 * ArticleViewHolder to show the title with the channel name and post time. A tap passed to open()
 * starts ArticleActivity with from_favorites set.
 */
package com.valrerel.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrerel.app.ArticleActivity;
import com.valrerel.app.R;
import com.valrerel.app.core.ChannelReadStore;
import com.valrerel.app.json.FavoriteInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the favourites of the channels set in the read-state store (ChannelReadStore.setChannelIds).
 */
public class ChannelListAdapter extends BaseAdapter {

	private final Context context;
	private final ChannelReadStore store;
	/**
	 * Starts empty, so the list shows nothing until the first reload().
	 */
	private List<FavoriteInfo> rows = new ArrayList<FavoriteInfo>();

	public ChannelListAdapter(Context context, ChannelReadStore store) {
		this.context = context;
		this.store = store;
	}

	/** Reads the rows again from the store; call on the UI thread, then notify. */
	public void reload() {
		rows = store.getChannelFavorites();
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The favourite's own id serves as the row id, so ids stay with their rows when positions
		// shift.
		return rows.get(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = LayoutInflater.from(context).inflate(R.layout.favorite_list_item, parent, false);
			v.setTag(new ArticleViewHolder((TextView) v.findViewById(R.id.textViewTitle), (TextView) v.findViewById(R.id.textViewComment)));
		}
		FavoriteInfo item = rows.get(position);
		((ArticleViewHolder) v.getTag()).show(item.title, item.channelName + "  " + (item.posttime == null ? "" : item.posttime), false);
		return v;
	}

	/** Opens the favourite at the position, as opened from the favourites. */
	public void open(int position) {
		// Positions outside the current rows are ignored instead of throwing.
		if (position < 0 || position >= rows.size()) {
			return;
		}
		Intent intent = new Intent(context, ArticleActivity.class);
		intent.putExtra("url", rows.get(position).url);
		intent.putExtra("title", rows.get(position).title);
		// from_favorites is always true here, whichever channel the favourite came from.
		intent.putExtra("from_favorites", true);
		context.startActivity(intent);
	}
}
