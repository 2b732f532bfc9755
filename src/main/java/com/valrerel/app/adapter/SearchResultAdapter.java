/*
 * Adapter over SearchModel's results that swaps in the model's list only on
 * notifyDataSetChanged(). Each row's view carries a ListItemHolder as its tag. Binding fills
 * title, author, date and summary and points the holder at the current list and position. A tap
 * handler can then call the holder's open() for the right row.
 */
package com.valrerel.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrerel.app.R;
import com.valrerel.app.core.SearchModel;
import com.valrerel.app.json.NewArticleListInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the search results: title, author, date and summary.
 */
public class SearchResultAdapter extends BaseAdapter {

	private final Context context;
	private final SearchModel model;
	/** The results shown, taken from the model when told it changed (on the UI thread). */
	private List<NewArticleListInfo> rows = new ArrayList<NewArticleListInfo>();

	public SearchResultAdapter(Context context, SearchModel model) {
		this.context = context;
		this.model = model;
	}

	@Override
	public void notifyDataSetChanged() {
		rows = model.getResults();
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
		// Results are identified by position, so ids shift whenever the result list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// A holder is made once per inflated view, and recycled views keep theirs.
		if (v == null) {
			v = LayoutInflater.from(context).inflate(R.layout.search_item, parent, false);
			v.setTag(new ListItemHolder(context, (TextView) v.findViewById(R.id.search_article_title),
					(TextView) v.findViewById(R.id.search_article_author), (TextView) v.findViewById(R.id.search_article_date),
					(TextView) v.findViewById(R.id.search_article_comment)));
		}
		ListItemHolder holder = (ListItemHolder) v.getTag();
		NewArticleListInfo item = rows.get(position);
		// Both fields must be reset on every bind. A recycled view's holder still points at its
		// previous row, and after a notify the rows may be a new list.
		holder.rows = rows;
		holder.position = position;
		holder.title.setText(item.title);
		holder.author.setText(item.author);
		holder.date.setText(item.posttime);
		holder.comment.setText(item.summary);
		return v;
	}
}
