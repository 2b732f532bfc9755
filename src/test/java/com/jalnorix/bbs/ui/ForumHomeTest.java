/*
 * Drives the forum home screen under Robolectric against the in-process stub server. Each test
 * opens the home, waits with await until the server's answers reach the main looper, then clicks
 * views and checks the Intent each click starts. Two tests hold a stub host behind a
 * CountDownLatch, so a request stays unanswered until the test releases it. That lets them check
 * what the home shows before the answer (the zones kept from the last start) and what happens when
 * a reply arrives after the home is destroyed.
 */
package com.jalnorix.bbs.ui;

import static com.jalnorix.bbs.ui.ForumTesting.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnorix.bbs.R;
import com.jalnorix.bbs.db.entity.BBSZone;
import com.jalnorix.bbs.ui.adapter.ForumPlateAdapter;
import com.jalnorix.bbs.ui.shop.ShopDetailActivity;
import com.jalnorix.bbs.ui.user.CenterWebCenterActivity;
import com.jalnorix.bbs.ui.user.ForumLoginActivity;
import com.jalnorix.bbs.ui.user.UserInfoActiviy;
import com.jalnorix.bbs.util.AppConstants;
import com.jalnorix.lib.widget.ViewFlow;
import com.raldatix.xr.app.HomeActivity;
import com.raldatix.xr.app.ServerSetting;
import com.raldatix.xr.stub.BbsAccounts;
import com.raldatix.xr.stub.ForumServer;
import com.raldatix.xr.stub.StubServer;

import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForumHomeTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@Before
	public void server() throws Exception {
		ForumTesting.freshServer();
	}

	/**
	 * Holds the forum host's original handler, set only by a test that swaps in a gated one. JUnit
	 * makes a new instance per test, so this stays null for the others.
	 */
	private StubServer.Site forumSite;

	/**
	 * Runs even when an assertion failed, so later requests to the forum host are not left blocked
	 * on a latch nobody counts down.
	 */
	@After
	public void serverAnswersAgain() {
		if (forumSite != null) {
			StubServer.register("api.bbs.example", forumSite);
		}
	}

	/** The forum home as the launcher opens it, with its list filled from the server. */
	static BbsActivity openFromLauncher() throws Exception {
		// The loop clicks every Button labelled 论坛 rather than stopping at the first. If none
		// matches, nothing is started, next is null and the assertion below throws.
		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		LinearLayout entries = (LinearLayout) home.findViewById(com.raldatix.xr.app.R.id.home_entries);
		for (int i = 0; i < entries.getChildCount(); i++) {
			View entry = entries.getChildAt(i);
			if (entry instanceof Button && "论坛".equals(((Button) entry).getText().toString())) {
				entry.performClick();
			}
		}
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(BbsActivity.class.getName(), next.getComponent().getClassName());
		// Builds the forum home from the launcher's own Intent, so any extras it carries arrive
		// too. setup() takes the activity through create, start and resume.
		return Robolectric.buildActivity(BbsActivity.class, next).setup().get();
	}

	static ExpandableListView zones(BbsActivity bbs) {
		return (ExpandableListView) bbs.findViewById(R.id.elv_forum_list);
	}

	@Test
	public void homeShowsZonesForumGridsAndBannersAndTheCachedCopyAtOnceOnTheNextStart() throws Exception {
		final BbsActivity bbs = openFromLauncher();
		final ExpandableListView list = zones(bbs);
		// The zones come back on a server thread, so the test polls until the adapter holds the
		// three zones before reading group 0.
		await(() -> list.getExpandableListAdapter().getGroupCount() == 3);
		ForumPlateAdapter adapter = (ForumPlateAdapter) list.getExpandableListAdapter();
		assertEquals("热门游戏", ((BBSZone) adapter.getGroup(0)).Name);
		// Inflates child 0 of group 0 with no recycled view, which gives the row whose GridView
		// lists that zone's boards.
		GridView grid = (GridView) adapter.getChildView(0, 0, true, null, list).findViewById(R.id.gv_plate_list);
		assertEquals(3, grid.getAdapter().getCount());
		View cell = grid.getAdapter().getView(0, null, grid);
		assertEquals("炉石传说", ((TextView) cell.findViewById(R.id.tv_seed_title)).getText().toString());
		// The board id must arrive as a String extra, with isFromHome set to true.
		cell.findViewById(R.id.ll_seed_plate).performClick();
		Intent forum = shadowOf(bbs).getNextStartedActivity();
		assertEquals(ForumListActivity.class.getName(), forum.getComponent().getClassName());
		assertEquals("101", forum.getStringExtra("id"));
		assertTrue(forum.getBooleanExtra("isFromHome", false));
		TextView bannerTitle = (TextView) bbs.findViewById(R.id.bannerview_viewflowtitle);
		assertEquals("炉石传说 board", bannerTitle.getText().toString());

		// Next start: the zone is renamed on the server, which holds its answer back for now.
		ForumServer.INSTANCE.zones.get(0).addProperty("Name", "Renamed zone");
		// From here every request to the forum host blocks on the latch until release, then the
		// saved handler serves it. Storing the handler in forumSite lets teardown restore it.
		final CountDownLatch release = new CountDownLatch(1);
		final StubServer.Site site = forumSite = StubServer.site("api.bbs.example");
		StubServer.register("api.bbs.example", request -> {
			try {
				release.await();
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			site.serve(request);
		});
		// These checks run before release, so the three zones and the old name can only come from
		// what the first start left behind.
		BbsActivity again = Robolectric.buildActivity(BbsActivity.class, new Intent(bbs, BbsActivity.class)).setup().get();
		final ForumPlateAdapter shown = (ForumPlateAdapter) zones(again).getExpandableListAdapter();
		assertEquals(3, shown.getGroupCount());
		assertEquals("热门游戏", ((BBSZone) shown.getGroup(0)).Name);
		// The condition reads the adapter captured before release, so it passes only when the
		// fresh answer updates that same adapter.
		release.countDown();
		await(() -> "Renamed zone".equals(((BBSZone) shown.getGroup(0)).Name));
	}

	@Test
	public void eachBannerOpensTheScreenOfItsSubAndType() throws Exception {
		final BbsActivity bbs = openFromLauncher();
		final ExpandableListView list = zones(bbs);
		await(() -> list.getExpandableListAdapter().getGroupCount() == 3);
		ViewFlow flow = (ViewFlow) bbs.findViewById(R.id.bannerview_viewflow);
		// Each row gives the activity a banner must open, the extra key and the expected value.
		// assertEquals compares with equals, so the boxed type matters: an Integer 1002 would not
		// match a Long or a String. Row i belongs to the i-th banner.
		Object[][] routes = {
				{ ForumListActivity.class, "id", "101" },
				{ ForumInfoActivity2.class, "id", "5004" },
				{ UserInfoActiviy.class, "userid", 1002 },
				{ ArticleActivity.class, "url", ServerSetting.at("http://api.portal.example/index.php?c=Nzs&a=getcontent&name=welcome&site=1") },
				{ ShopDetailActivity.class, "good_id", 7 },
				{ CenterWebCenterActivity.class, "redirect_url", AppConstants.ACCESS_BBS_LINK + "/help" } };
		for (int i = 0; i < routes.length; i++) {
			// After selecting position i, the test clicks the ViewFlow's first child, taking it as
			// the banner then shown.
			flow.setSelection(i);
			flow.getChildAt(0).performClick();
			Intent next = shadowOf(bbs).getNextStartedActivity();
			assertEquals(((Class<?>) routes[i][0]).getName(), next.getComponent().getClassName());
			assertEquals(routes[i][2], next.getExtras().get((String) routes[i][1]));
		}
	}

	@Test
	public void headerBarOpensLoginProfileAndSearchAndItsBadgeFollowsTheUnreadCount() throws Exception {
		BbsActivity out = openFromLauncher();
		assertEquals(View.GONE, out.findViewById(R.id.home_head_user).getVisibility());
		out.findViewById(R.id.home_head_login).performClick();
		assertEquals(ForumLoginActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());
		out.findViewById(R.id.home_head_search).performClick();
		assertEquals(SearchActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());

		// login puts a key and the account's unread counts into AppConstants. A newly opened home
		// reads them for its header and badge.
		ForumTesting.login("alice");
		BbsActivity in = openFromLauncher();
		assertEquals(View.GONE, in.findViewById(R.id.home_head_login).getVisibility());
		TextView badge = (TextView) in.findViewById(R.id.home_head_msg_txt);
		assertEquals("3", badge.getText().toString());
		in.findViewById(R.id.home_head_user).performClick();
		Intent profile = shadowOf(in).getNextStartedActivity();
		assertEquals(UserInfoActiviy.class.getName(), profile.getComponent().getClassName());
		// The profile extra must be the Integer 0, not the account's id.
		assertEquals(0, profile.getSerializableExtra("userid"));

		// change() pushes the code to the home: 5 shows as text, and 0 hides the whole badge
		// container. Ending at 0 also leaves the shared static observable at zero.
		AppConstants.myObservable.setCode(5);
		AppConstants.myObservable.change();
		assertEquals("5", badge.getText().toString());
		AppConstants.myObservable.setCode(0);
		AppConstants.myObservable.change();
		assertEquals(View.GONE, in.findViewById(R.id.home_head_msg).getVisibility());
	}

	@Test
	public void aCheckInRefusedAfterTheHomeIsClosedIsShownWithoutACrash() throws Exception {
		ForumTesting.login("alice");
		ActivityController<BbsActivity> controller = Robolectric.buildActivity(BbsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), BbsActivity.class)).setup();
		final ExpandableListView list = zones(controller.get());
		await(() -> list.getExpandableListAdapter().getGroupCount() == 3);
		View sign = controller.get().findViewById(R.id.img_sign);
		assertEquals(View.VISIBLE, sign.getVisibility());

		// The key is revoked meanwhile, and the refusal is held back until the home is closed.
		BbsAccounts.revokeKey(AppConstants.AccessKey);
		final CountDownLatch release = new CountDownLatch(1);
		final StubServer.Site site = StubServer.site("tq.bbs.example");
		// Gates the check-in host the same way, but keeps its handler locally and restores it in
		// finally.
		StubServer.register("tq.bbs.example", request -> {
			try {
				release.await();
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			site.serve(request);
		});
		try {
			// The order is the point of this test. The request goes out, the home is paused,
			// stopped and destroyed, and only then does the refusal arrive.
			sign.performClick();
			controller.pause().stop().destroy();
			release.countDown();
			// The test compares against the app's own string resource. Seeing that toast shows the
			// late refusal was still handled after destroy.
			String refused = RuntimeEnvironment.getApplication().getString(R.string.userinfo_sign_error);
			await(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			StubServer.register("tq.bbs.example", site);
		}
	}
}
