package com.valrerel.app.adapter;

import android.widget.TextView;

/**
 * The views of an article row, kept as the row's tag.
 */
public class ArticleViewHolder {

	/**
	 * Opaque ARGB colours: dark grey for unread, light grey for read.
	 */
	static final int COLOR_UNREAD = 0xff222222;
	static final int COLOR_READ = 0xff999999;

	final TextView title;
	final TextView info;

	ArticleViewHolder(TextView title, TextView info) {
		this.title = title;
		this.info = info;
	}

	void show(String titleText, String infoText, boolean read) {
		title.setText(titleText);
		info.setText(infoText);
		// Set on every bind, because a recycled row may carry the other state.
		title.setTextColor(read ? COLOR_READ : COLOR_UNREAD);
	}

	/** Shows the row as read (its title greyed). */
	public void showAsRead() {
		title.setTextColor(COLOR_READ);
	}
}
