package com.valrerel.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrerel.app.R;
import com.valrerel.app.core.CommentModel;
import com.valrerel.app.json.CommentInfo;

/**
 * Rows of the comments: author, time and text.
 */
public class CommentAdapter extends BaseAdapter {

	private final Context context;
	private final CommentModel model;

	public CommentAdapter(Context context, CommentModel model) {
		this.context = context;
		this.model = model;
	}

	@Override
	public int getCount() {
		return model.size();
	}

	@Override
	public Object getItem(int position) {
		return model.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.article_comment_item, parent, false);
		CommentInfo c = model.get(position);
		((TextView) v.findViewById(R.id.commentAuthor)).setText(c.name);
		((TextView) v.findViewById(R.id.commentDatetime)).setText(c.posttime);
		((TextView) v.findViewById(R.id.commentText)).setText(c.content);
		return v;
	}
}
