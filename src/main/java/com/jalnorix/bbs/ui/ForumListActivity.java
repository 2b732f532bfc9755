/*
 * Shows the forum home screen by inflating forum_info and placing a ForumListFragment into
 * frame_content through a support fragment transaction.
 */
package com.jalnorix.bbs.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.jalnorix.bbs.R;

/**
 * 论坛首页
 */
public class ForumListActivity extends BaseActivity {

	private FragmentManager mFragmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum_info);

		mFragmentManager = getSupportFragmentManager();
		FragmentTransaction transation = mFragmentManager.beginTransaction();
		ForumListFragment forumListFragment = new ForumListFragment();
		// Added on the first onCreate only; a recreated activity gets the restored one back.
		if (savedInstanceState == null) {
			transation.add(R.id.frame_content, forumListFragment);
		}
		// The transaction is committed either way, even when nothing was added to it.
		transation.commit();
	}
	
}
