package com.raldatix.xr.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.valrerel.app.ArticleListActivity;
import com.valrerel.app.ArticleTabListActivity;
import com.valrerel.app.FamilyActivity;
import com.valrerel.app.MainApp;
import com.valrerel.app.SearchActivity;
import com.jalnorix.bbs.ui.AboutActivity;
import com.jalnorix.bbs.ui.libao.LiBaoActivity;
import com.jalnorix.bbs.ui.shop.ShopMainActivity;
import com.jalnorix.bbs.http.callback.BroadcastReceiverCallback;
import com.jalnorix.lib.util.UiUtils;
import com.valrerel.app.d.AppConfig2;
import com.valrerel.app.d.ExitConfirmer;
import com.valrerel.app.json.ChannelInfo;

/**
 * The app's home screen: one entry for each module screen that nothing else in the code opens.
 */
public class HomeActivity extends Activity {

	/** Label and screen of each entry, and the screen's extras as key, value pairs if any. */
	static final Object[][] ENTRIES = {
		{ "论坛", com.jalnorix.bbs.ui.BbsActivity.class },
		{ "我的收藏", ArticleListActivity.class, new Object[] { "favorite", true } },
		{ "搜索文章", SearchActivity.class },
		{ "家族", FamilyActivity.class },
		{ "用户中心", new com.valrerel.app.center.CenterEntryClickListener() },
		{ "关于", AboutActivity.class },
		{ "礼包", LiBaoActivity.class },
		{ "礼包（嵌入式）", GiftFrameActivity.class },
		{ "菜单", MenuFrameActivity.class },
		{ "商城", ShopMainActivity.class },
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		LinearLayout entries = (LinearLayout) findViewById(R.id.home_entries);
		for (final Object[] entry : ENTRIES) {
			Button button = new Button(this);
			button.setText((String) entry[0]);
			// An entry that opens its screen the way the code's own entry points do brings its click.
			if (entry[1] instanceof View.OnClickListener) {
				button.setOnClickListener((View.OnClickListener) entry[1]);
				entries.addView(button);
				continue;
			}
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Entries without a third element open their screen with no extras.
					startActivity(intent(HomeActivity.this, (Class<?>) entry[1], entry.length > 2 ? (Object[]) entry[2] : new Object[0]));
				}
			});
			entries.addView(button);
		}
	}

	/** The Intent for a screen with its extras (key, value pairs of String, Integer or Boolean). */
	static Intent intent(Context context, Class<?> screen, Object[] extras) {
		Intent intent = new Intent(context, screen);
		// Pairs are read while a value follows its key. An odd-length array drops its last key,
		// and {"favorite", true} gives one boolean extra.
		for (int i = 0; i + 1 < extras.length; i += 2) {
			Object value = extras[i + 1];
			if (value instanceof Boolean) {
				// Boolean and Integer values keep their type, so the screen reads them with
				// getBooleanExtra or getIntExtra.
				intent.putExtra((String) extras[i], (Boolean) value);
			} else if (value instanceof Integer) {
				intent.putExtra((String) extras[i], (Integer) value);
			} else {
				// Any other value goes in as String.valueOf, so null arrives as the string "null".
				intent.putExtra((String) extras[i], String.valueOf(value));
			}
		}
		return intent;
	}

	@Override
	protected void onResume() {
		super.onResume();
		showChannels();
		// The receiver only lives from onResume to onPause, so channel broadcasts only reach the
		// screen while it is in front. The showChannels call above catches changes made while it
		// was away.
		UiUtils.registerSimpleReceiver(this, AppConfig2.channelRefreshAction, new BroadcastReceiverCallback() {
			@Override
			public void receiver(Context context, Intent intent) {
				showChannels();
			}
		});
	}

	@Override
	protected void onPause() {
		UiUtils.destroySimpleReceiver(this, AppConfig2.channelRefreshAction);
		super.onPause();
	}

	/** One entry for each channel of the index config (MainApp.channels), once it has loaded. */
	void showChannels() {
		LinearLayout channels = (LinearLayout) findViewById(R.id.home_channels);
		// The list is cleared first because this runs on every resume and every broadcast, and
		// would otherwise add the same buttons again.
		channels.removeAllViews();
		for (final ChannelInfo channel : MainApp.getInstance().channels) {
			Button button = new Button(this);
			button.setText(channel.name);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The channel's id, name and url reach ArticleTabListActivity as extras, each
					// typed by intent().
					startActivity(intent(HomeActivity.this, ArticleTabListActivity.class,
							new Object[] { "channel_id", channel.id, "channel_name", channel.name, "channel_url", channel.url }));
				}
			});
			channels.addView(button);
		}
	}

	@Override
	public void onBackPressed() {
		// Back goes through ExitConfirmer instead of the default finish.
		ExitConfirmer.handleBack(this);
	}
}
