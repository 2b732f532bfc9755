/*
 * Checks the family page built from the index config that Stub.config loads: the title, one title
 * view per group followed by its rows with dividers between rows, and what each row's buttons do.
 * Link buttons start a view intent, the weixin button copies an id to the clipboard, and tapping a
 * row starts a download only when the member has an app.
 */
package com.valrerel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FamilyActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		Stub.server();
	}

	@Before
	public void setUp() throws Exception {
		Stub.start();
		Stub.config();
	}

	@Test
	public void familyPageShowsEveryGroupAndTheLinksOfItsRows() throws Exception {
		FamilyActivity a = Robolectric.buildActivity(FamilyActivity.class).setup().get();
		assertEquals("超好玩家族", ((TextView) a.findViewById(R.id.family_title)).getText().toString());
		LinearLayout list = (LinearLayout) a.findViewById(R.id.family_view);
		// Group 1: title, row, divider, row; group 2 (no rows yet): title; group 3: title, row.
		assertEquals(7, list.getChildCount());
		assertEquals("即将上线", ((TextView) list.getChildAt(4)).getText().toString());
		assertEquals("合作伙伴", ((TextView) list.getChildAt(5)).getText().toString());

		// Child 1 is the first row of group 1.
		View helper = list.getChildAt(1);
		assertEquals("超好玩助手", ((TextView) helper.findViewById(R.id.family_item_title)).getText().toString());
		helper.findViewById(R.id.family_item_weibo).performClick();
		// Each link button starts an activity whose data is the member's URL from the config.
		assertEquals("http://weibo.com/gamesite", shadowOf(a).getNextStartedActivity().getDataString());
		helper.findViewById(R.id.family_item_site).performClick();
		// The site URL sits under the stub server's address from the xr.server property.
		assertEquals(System.getProperty("xr.server") + "/www.gamesite.example/", shadowOf(a).getNextStartedActivity().getDataString());
		// The weixin button copies the member's weixin id to the clipboard instead of starting an
		// activity.
		helper.findViewById(R.id.family_item_weixin).performClick();
		Stub.idle(10);
		ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("gamesite_wx", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		helper.performClick();
		// Tapping the row itself starts downloading the member's apk, reported in a toast with the
		// file name.
		assertEquals("正在下载：helper.apk", ShadowToast.getTextOfLatestToast());

		// Child 3 is the second row of group 1; the buttons for links it lacks are hidden.
		View forum = list.getChildAt(3);
		assertEquals(View.GONE, forum.findViewById(R.id.family_item_weibo).getVisibility());
		assertEquals(View.GONE, forum.findViewById(R.id.family_item_app).getVisibility());
		assertEquals(View.VISIBLE, forum.findViewById(R.id.family_item_site).getVisibility());
		// A member without an app has nothing to download.
		forum.performClick();
		Intent none = shadowOf(a).getNextStartedActivity();
		// getNextStartedActivity returns null when nothing was started.
		assertTrue(none == null);

		// The back button finishes the activity.
		a.findViewById(R.id.family_back).performClick();
		assertTrue(a.isFinishing());
	}
}
