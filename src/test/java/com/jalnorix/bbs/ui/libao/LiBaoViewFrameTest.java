/*
 * Tests GiftFrameActivity, which holds a MyTabPage with three pages taken by index: LingHaoPage,
 * TaoHaoPage and CunHaoPage. Tapping a tab title switches pages, and each page loads its list from
 * the gift stub server, which is fresh and signed out before each test. The saved-codes page
 * reloads when an app-local broadcast arrives (LoginSuccess or LiBaoLingQu). Claims are made with
 * GiftTests.claim, through the connector rather than the screens.
 */
package com.jalnorix.bbs.ui.libao;

import static com.jalnorix.bbs.ui.libao.GiftTests.claim;
import static com.jalnorix.bbs.ui.libao.GiftTests.freshServer;
import static com.jalnorix.bbs.ui.libao.GiftTests.signIn;
import static com.jalnorix.bbs.ui.libao.GiftTests.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalnorix.bbs.R;
import com.jalnorix.bbs.widget.MyTabPage;
import com.raldatix.xr.app.GiftFrameActivity;
import com.raldatix.xr.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The embedded gift view (LiBaoViewFrame) and its three pages. */
@RunWith(RobolectricTestRunner.class)
public class LiBaoViewFrameTest {

	/** The app's start reads the server bases, so the stub server is up before it. */
	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	@Before
	public void setUp() throws Exception {
		freshServer();
	}

	/** The next tests find the app signed out. */
	@After
	public void tearDown() {
		GiftTests.signOut();
	}

	@Test
	public void threePagesAndTheSavedCodesWaitForALogin() throws Exception {
		final GiftFrameActivity host = Robolectric.buildActivity(GiftFrameActivity.class).setup().get();
		MyTabPage tabs = (MyTabPage) host.findViewById(R.id.mytabpage);
		assertEquals("领号", ((TextView) host.findViewById(R.id.tv_viewpage_page1)).getText().toString());
		assertEquals("存号箱", ((TextView) host.findViewById(R.id.tv_viewpage_page3)).getText().toString());

		final LingHaoPage linghao = (LingHaoPage) tabs.getPagers().get(0);
		// The first page loads 25 packs and 3 banners and then hides its loading view.
		waitFor(() -> linghao.adapter.getCount() == 25 && linghao.bannerinfos.size() == 3);
		assertEquals(View.GONE, linghao.loadview.getVisibility());

		host.findViewById(R.id.tv_viewpage_page2).performClick();
		final TaoHaoPage taohao = (TaoHaoPage) tabs.getPagers().get(1);
		waitFor(() -> taohao.adapter.getCount() == 4);

		host.findViewById(R.id.tv_viewpage_page3).performClick();
		final CunHaoPage cunhao = (CunHaoPage) tabs.getPagers().get(2);
		// Signed out, the saved-codes page shows its empty tip and hides the list.
		waitFor(() -> cunhao.emptyDataLayout.getVisibility() == View.VISIBLE);
		TextView tip = (TextView) cunhao.emptyDataLayout.findViewById(R.id.tv_empty_tip);
		assertEquals("暂无存号，请先登录", tip.getText().toString());
		assertEquals(View.GONE, cunhao.listView.getVisibility());

		signIn("alice");
		// A Code of 0 is a successful claim of pack 102.
		assertEquals(0, claim(host, 102).Code);
		// The broadcast is limited to the app's own package. The page reloads on it and shows the
		// one code just claimed.
		host.sendBroadcast(new Intent("com.jalnorix.bbs.action.LoginSuccess").setPackage(host.getPackageName()));
		waitFor(() -> cunhao.adapter.getCount() == 1);
		assertEquals(View.VISIBLE, cunhao.listView.getVisibility());
		assertEquals(View.GONE, cunhao.emptyDataLayout.getVisibility());
	}

	@Test
	public void aSignedInUsersEmptyBoxGivesWayToTheListOnceAClaimRefreshesIt() throws Exception {
		// Signed in before the host is built, the saved-codes page is already empty at first, with
		// no claims.
		signIn("alice");
		final GiftFrameActivity host = Robolectric.buildActivity(GiftFrameActivity.class).setup().get();
		MyTabPage tabs = (MyTabPage) host.findViewById(R.id.mytabpage);
		host.findViewById(R.id.tv_viewpage_page3).performClick();
		final CunHaoPage cunhao = (CunHaoPage) tabs.getPagers().get(2);
		waitFor(() -> cunhao.emptyDataLayout.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, cunhao.listView.getVisibility());

		assertEquals(0, claim(host, 102).Code);
		// LiBaoLingQu is the action the detail screen broadcasts after a claim. On it the page
		// reloads, shows the list, and hides both the empty layout and the loading view.
		host.sendBroadcast(new Intent("com.jalnorix.bbs.action.LiBaoLingQu").setPackage(host.getPackageName()));
		waitFor(() -> cunhao.adapter.getCount() == 1);
		assertEquals(View.VISIBLE, cunhao.listView.getVisibility());
		assertEquals(View.GONE, cunhao.emptyDataLayout.getVisibility());
		assertEquals(View.GONE, cunhao.loadview.getVisibility());
	}
}
