package com.valrerel.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrerel.app.ArticleActivity;
import com.valrerel.app.MainApp;
import com.valrerel.app.R;
import com.valrerel.app.core.ArticleListModel;
import com.valrerel.app.json.ArticleListInfo;
import com.valrerel.app.json.ChannelInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a channel's articles or of the favourites: title (grey once read), time and comments.
 */
public class ArticleListAdapter extends BaseAdapter {

	private final Context context;
	private final ArticleListModel model;
	/** The rows shown, taken from the model when told it changed (on the UI thread). */
	private List<ArticleListInfo> rows = new ArrayList<ArticleListInfo>();

	public ArticleListAdapter(Context context, ArticleListModel model) {
		this.context = context;
		this.model = model;
	}

	@Override
	public void notifyDataSetChanged() {
		// rows is replaced only here, so the list sees model changes only once this is called on
		// the UI thread, and getCount never disagrees with what the list last drew.
		rows = model.getArticles();
		super.notifyDataSetChanged();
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
		// Row ids are article ids.
		return rows.get(position).id;
	}

	/** The channel whose read marks the row keeps: its favourite's channel in favourites. */
	private int channelOf(ArticleListInfo item) {
		// In favourites each row may belong to another channel, found by its article id in
		// readStateStore.
		return model.isFavorite() ? MainApp.getInstance().readStateStore.getChannelId(item.id) : model.getChannel().id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = LayoutInflater.from(context).inflate(R.layout.article_list_item, parent, false);
			v.setTag(new ArticleViewHolder((TextView) v.findViewById(R.id.textViewTitle), (TextView) v.findViewById(R.id.textViewComment)));
		}
		ArticleListInfo item = rows.get(position);
		// A null posttime shows as empty, leaving only the comment count.
		String info = (item.posttime == null ? "" : item.posttime) + "  评论 " + item.comment;
		((ArticleViewHolder) v.getTag()).show(item.title, info, MainApp.getInstance().isChannelRead(channelOf(item), item.id));
		return v;
	}

	/**
	 * The tapped row is read: it is marked read in its channel and its article opened, with the
	 * list kept for previous and next.
	 */
	public void markRead(int position) {
		// Positions outside rows, such as -1, do nothing.
		if (position < 0 || position >= getCount()) {
			return;
		}
		ArticleListInfo item = rows.get(position);
		MainApp app = MainApp.getInstance();
		app.markChannelRead(channelOf(item), item.id);
		ChannelInfo channel = model.getChannel();
		// A favourite gets a channel built from its own id and stored name, so previous and next
		// and its read marks use that channel.
		if (model.isFavorite()) {
			channel = new ChannelInfo();
			channel.id = channelOf(item);
			channel.name = app.readStateStore.getChannelName(channel.id);
		}
		// The rows now shown become the list for previous and next.
		app.cacheManager.setCurrent(channel, rows);
		Intent intent = new Intent(context, ArticleActivity.class);
		intent.putExtra("url", item.url);
		intent.putExtra("title", item.title);
		intent.putExtra("from_favorites", model.isFavorite());
		context.startActivity(intent);
	}
}
