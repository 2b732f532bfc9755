/*
 * Robolectric tests that drive the gift hall activity against the gift stub server and check what
 * its fragments show and start. The stub server starts once per class, freshServer resets its data
 * before each test, and signOut afterwards leaves the app signed out. The tests read the
 * activity's and fragments' fields directly, wait with waitFor for background loads, and use drag
 * to fake pull-to-refresh gestures. They cover the banner, the paged list and its refresh, the
 * other tabs, a failed refresh, and the saved-codes box with clipboard copy and broadcast updates.
 */
package com.jalnorix.bbs.ui.libao;

import static com.jalnorix.bbs.ui.libao.GiftTests.claim;
import static com.jalnorix.bbs.ui.libao.GiftTests.freshServer;
import static com.jalnorix.bbs.ui.libao.GiftTests.signIn;
import static com.jalnorix.bbs.ui.libao.GiftTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnorix.bbs.R;
import com.jalnorix.bbs.db.entity.LibaoBannerInfo;
import com.jalnorix.bbs.db.entity.LingTaoResultJson;
import com.jalnorix.bbs.widget.viewpagerindicator.TabPageIndicator;
import com.raldatix.xr.stub.GiftServer;
import com.raldatix.xr.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** The gift hall (LiBaoActivity) against the gift stub server. */
@RunWith(RobolectricTestRunner.class)
public class LiBaoActivityTest {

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

	/**
	 * Reads the text of a TextView found by id inside a row; the cast fails if the id names
	 * another kind of view.
	 */
	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Sends a down, five evenly spaced moves and an up at x 10 over 100 ms of event time; e.g.
	 * from 10 to 140 the moves land at 36, 62, 88, 114 and 140.
	 */
	private static void drag(View view, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
		for (int i = 1; i <= 5; i++) {
			float y = fromY + (toY - fromY) * i / 5;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, toY, 0));
	}

	@Test
	public void hallShowsBannerTabsPagedListsAndStateButtons() throws Exception {
		final LiBaoActivity hall = Robolectric.buildActivity(LiBaoActivity.class).setup().get();
		// The banners and their adapter load in the background, so the assertions wait for both.
		waitFor(() -> hall.bannerinfos.size() == 3 && hall.mViewFlowAdapter != null);
		// The banner shown gives its title, and a pack's banner opens the pack.
		LibaoBannerInfo banner = hall.bannerinfos.get(hall.mViewFlow.getSelectedItemPosition() % 3);
		assertEquals(banner.Title, hall.mViewFlowTitle.getText().toString());
		hall.mViewFlow.getChildAt(0).performClick();
		Intent bannerOpened = Shadows.shadowOf(hall).getNextStartedActivity();
		// Only a banner whose Sub is ka is expected to start an activity with its Id as LIBAO_ID;
		// for any other the test expects no started activity, both compared as -1.
		assertEquals(banner.Sub.equals("ka") ? banner.Id : -1,
				bannerOpened == null ? -1 : bannerOpened.getIntExtra("LIBAO_ID", 0));

		final LiBaoLinghaoFragmentAll all = (LiBaoLinghaoFragmentAll) hall.getSupportFragmentManager()
				.findFragmentByTag(hall.getString(R.string.libao_lh_tag01));
		// The first page holds 25 rows, and the loading view must be gone once it arrives.
		waitFor(() -> all.adapter.getCount() == 25);
		assertEquals(View.GONE, all.loadview.getVisibility());
		View row = all.adapter.getView(0, null, all.listView);
		assertEquals("星河远征新手礼包", text(row, R.id.itemTitle));
		assertEquals("2027-01-01", text(row, R.id.itemEndTime));
		assertEquals("剩30%", text(row, R.id.itemProgressBarNum));
		assertEquals("领取", text(row, R.id.itemBtn));
		assertEquals("预定", text(all.adapter.getView(2, null, all.listView), R.id.itemBtn));

		// Scrolled to its end, the list asks for the next page; pulled down, it starts again.
		all.listView.setSelection(all.adapter.getCount());
		waitFor(() -> all.adapter.getCount() == 28);
		// Drags down until the list can no longer scroll up, capped at 20 tries, so the final drag
		// starts at the top and becomes a pull that reloads the first page, back to 25 rows.
		for (int i = 0; i < 20 && all.listView.canScrollVertically(-1); i++) {
			drag(all.listView, 10, 140);
			waitFor(() -> true);
		}
		drag(all.listView, 10, 140);
		waitFor(() -> all.adapter.getCount() == 25);

		// A row opens the pack.
		row = all.listView.getChildAt(1);
		row.findViewById(R.id.itemBtn).performClick();
		Intent opened = Shadows.shadowOf(hall).getNextStartedActivity();
		assertEquals(LiBaoInfoActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(101, opened.getIntExtra("LIBAO_ID", 0));

		// The second sub-tab lists the packs that can be claimed now.
		hall.lblinghaofragment.txt_tag02.performClick();
		waitFor(() -> hall.getSupportFragmentManager().findFragmentByTag(hall.getString(R.string.libao_lh_tag02)) != null);
		final LiBaoLinghaoFragmentJINX now = (LiBaoLinghaoFragmentJINX) hall.getSupportFragmentManager()
				.findFragmentByTag(hall.getString(R.string.libao_lh_tag02));
		waitFor(() -> now.adapter.getCount() == 14);
		assertEquals("领取", text(now.adapter.getView(13, null, now.listView), R.id.itemBtn));

		// The tab row: 领号, 淘号, 存号箱.
		TabPageIndicator indicator = (TabPageIndicator) hall.findViewById(R.id.indicator);
		// The indicator's first child holds one view per tab, so child 1 is the second tab.
		ViewGroup tabs = (ViewGroup) indicator.getChildAt(0);
		assertEquals("淘号", ((TextView) tabs.getChildAt(1)).getText().toString());
		tabs.getChildAt(1).performClick();
		// The third-tab fragment's adapter exists only after its tab is shown, hence the null
		// check inside the wait.
		waitFor(() -> hall.lbtaohaofragmet.adapter != null && hall.lbtaohaofragmet.adapter.getCount() == 4);
		assertEquals("淘号", text(hall.lbtaohaofragmet.adapter.getView(0, null, hall.lbtaohaofragmet.listView), R.id.itemBtn));
	}

	@Test
	public void aPullWhileTheServerFailsEndsItsRefreshing() throws Exception {
		signIn("alice");
		final LiBaoActivity hall = Robolectric.buildActivity(LiBaoActivity.class).setup().get();
		((ViewGroup) ((TabPageIndicator) hall.findViewById(R.id.indicator)).getChildAt(0)).getChildAt(2).performClick();
		((ViewPager) hall.findViewById(R.id.pager)).setCurrentItem(2, false);
		final LiBaoCunhaoFragment box = hall.lbcunhaofragment;
		waitFor(() -> box.loadview != null && box.loadview.getVisibility() == View.GONE);

		// From here every request to the gift host answers 500, so the refresh started by the pull
		// fails.
		StubServer.register(GiftServer.HOST, request -> request.send(500, "text/plain", "down"));
		final View head = box.listView.findViewById(R.id.mylistview_head);
		// Pulled from below the empty list's footer.
		drag(box.listView, 80, 180);
		// The header shows right after the drag, before the failed answer comes back; the wait
		// then needs the failure path to hide it.
		assertEquals(View.VISIBLE, head.getVisibility());
		waitFor(() -> head.getVisibility() == View.GONE);
	}

	@Test
	public void savedCodesShowWhatWasClaimedAndCopy() throws Exception {
		signIn("alice");
		final LiBaoActivity hall = Robolectric.buildActivity(LiBaoActivity.class).setup().get();
		ViewGroup tabs = (ViewGroup) ((TabPageIndicator) hall.findViewById(R.id.indicator)).getChildAt(0);
		tabs.getChildAt(2).performClick();
		final ViewPager pager = (ViewPager) hall.findViewById(R.id.pager);
		pager.setCurrentItem(2, false);
		final LiBaoCunhaoFragment box = hall.lbcunhaofragment;
		waitFor(() -> box.loadview != null && box.loadview.getVisibility() == View.GONE);
		// A signed-in user with no claims starts with an empty box.
		assertEquals(0, box.adapter.getCount());

		// A claim, then the broadcast the detail screen sends after one.
		final LingTaoResultJson claimed = claim(hall, 101);
		// setPackage keeps the broadcast inside the app; both the box and the hall list react to
		// it.
		hall.sendBroadcast(new Intent("com.jalnorix.bbs.action.LiBaoLingQu").setPackage(hall.getPackageName()));
		waitFor(() -> box.adapter.getCount() == 1);

		View row = box.adapter.getView(0, null, box.listView);
		ViewGroup codes = (ViewGroup) row.findViewById(R.id.layout_codes);
		// One claim gives one code row, whose text is the first code returned.
		assertEquals(1, codes.getChildCount());
		assertEquals(claimed.Result.Codes[0], text(codes.getChildAt(0), R.id.text_cunhao_jhm));
		codes.getChildAt(0).findViewById(R.id.itemBtn).performClick();
		ClipboardManager clipboard = (ClipboardManager) hall.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(claimed.Result.Codes[0], clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
		// The stub's codes begin with a prefix that includes the pack id 101.
		assertTrue(claimed.Result.Codes[0].startsWith("XHYZ-101-"));

		// The hall's list heard the same broadcast: the pack is claimed there too.
		final LiBaoLinghaoFragmentAll all = (LiBaoLinghaoFragmentAll) hall.getSupportFragmentManager()
				.findFragmentByTag(hall.getString(R.string.libao_lh_tag01));
		// The hall list reloads in the background after the broadcast, so the test waits for
		// HasJoined on the first pack before checking its button label.
		waitFor(() -> all.liBaoListInfos.size() > 0 && all.liBaoListInfos.get(0).HasJoined);
		pager.setCurrentItem(0, false);
		assertEquals("已领取", text(all.adapter.getView(0, null, all.listView), R.id.itemBtn));
	}
}
