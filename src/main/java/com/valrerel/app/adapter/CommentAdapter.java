/*
 * Adapter that shows CommentModel's comments. The rows are swapped in only when
 * notifyDataSetChanged() is called, so callers notify after the model changes. Each row sets
 * author, time and text on the comment layout.
 */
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

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the comments: author, time and text.
 */
public class CommentAdapter extends BaseAdapter {

	private final Context context;
	private final CommentModel model;
	/** The comments shown, taken from the model when told it changed (on the UI thread). */
	private List<CommentInfo> rows = new ArrayList<CommentInfo>();

	public CommentAdapter(Context context, CommentModel model) {
		this.context = context;
		this.model = model;
	}

	@Override
	public void notifyDataSetChanged() {
		rows = model.getComments();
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
		// The position serves as the id, so a comment's id changes when rows before it are added
		// or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views are reused as they are. With no holder kept, the three text views are
		// looked up again on every bind.
		View v = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.article_comment_item, parent, false);
		CommentInfo c = rows.get(position);
		((TextView) v.findViewById(R.id.commentAuthor)).setText(c.name);
		((TextView) v.findViewById(R.id.commentDatetime)).setText(c.posttime);
		((TextView) v.findViewById(R.id.commentText)).setText(c.content);
		return v;
	}
}
