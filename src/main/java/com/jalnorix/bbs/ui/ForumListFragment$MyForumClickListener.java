package com.jalnorix.bbs.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

class ForumListFragment$MyForumClickListener implements View.OnClickListener {

	final ForumListFragment fragment;

	ForumListFragment$MyForumClickListener(ForumListFragment forumlistfragment) {
		super();
		fragment = forumlistfragment;
	}

	@Override
	public void onClick(View v) {
		TextView tv = (TextView) v;
		Intent intent = new Intent(fragment.context, ForumListActivity.class);
		// The tag holds the sub-forum id set in setSubForums. The text becomes the new screen's
		// title.
		intent.putExtra("id", v.getTag().toString());
		intent.putExtra("title", tv.getText().toString());
		fragment.context.startActivity(intent);
	}
}
