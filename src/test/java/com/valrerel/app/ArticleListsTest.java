/*
 * Exercises the article list screens against a stub server: the index config that fills MainApp's
 * channels, families and search URL, the channel tab screen with paging, pull-to-refresh, read
 * marks and favourites, and the favourites-only list. Stub.server runs once per class and
 * Stub.start before each test; tests that need the config either wait for MainApp to load it or
 * call Stub.config. The helpers pull and more drive MyListView through touch events and a footer
 * click, and more is also used by the search test.
 */
package com.valrerel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldatix.xr.app.HomeActivity;
import com.valrerel.app.d.AppConfig2;
import com.valrerel.app.json.FavoriteInfo;
import com.valrerel.app.widget.MyListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArticleListsTest {

	@BeforeClass
	public static void server() throws Exception {
		Stub.server();
	}

	@Before
	public void setUp() throws Exception {
		Stub.start();
	}

	@Test
	public void indexConfigLoadsAtStartAndTheHomeScreenOffersItsChannels() throws Exception {
		// The config loads in the background at start, so the test waits until channels are filled
		// before reading them.
		Stub.until(() -> MainApp.getInstance().channels.size() > 0);
		MainApp app = MainApp.getInstance();
		assertEquals(2, app.channels.size());
		assertEquals("新手攻略", app.channels.get(0).name);
		assertTrue(app.channels.get(0).url.endsWith("/www.gamesite.example/api/wzzj/cat/?id=%E6%96%B0%E6%89%8B%E6%94%BB%E7%95%A5"));
		assertTrue(app.searchUrl.endsWith("/www.gamesite.example/api/wzzj/search/?q="));
		assertEquals("超好玩家族", app.familyTitle);
		assertEquals(3, app.families.size());
		assertEquals(3, app.colors.size());

		// The home screen adds one child view per channel to home_channels; clicking the first
		// starts the tab list with channel id 1 and that channel's URL.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		LinearLayout channels = (LinearLayout) home.findViewById(com.raldatix.xr.app.R.id.home_channels);
		assertEquals(2, channels.getChildCount());
		assertEquals("高玩攻略", ((TextView) channels.getChildAt(1)).getText().toString());
		channels.getChildAt(0).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(ArticleTabListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("channel_id", 0));
		assertEquals(app.channels.get(0).url, next.getStringExtra("channel_url"));
	}

	/**
	 * Sends down, move and up with the finger dragged from y 10 to 200 over 100 ms, which the list
	 * takes as a pull-down from its top and answers by reloading the first page.
	 */
	static void pull(MyListView list) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 200, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 200, 0));
	}

	/** Taps the list's footer ("load more"). */
	static void more(MyListView list) {
		((View) list.findViewById(R.id.foot_tipsTextView).getParent()).performClick();
	}

	@Test
	public void aChannelsTabsPageRefreshAndOpenArticlesMarkedRead() throws Exception {
		// Stub.config runs before channels are read, since the intent below takes the first
		// channel's URL.
		Stub.config();
		MainApp app = MainApp.getInstance();
		Intent intent = new Intent().putExtra("channel_id", 1).putExtra("channel_name", "新手攻略")
				.putExtra("channel_url", app.channels.get(0).url);
		final ArticleTabListActivity a = Robolectric.buildActivity(ArticleTabListActivity.class, intent).setup().get();
		// The first page holds three articles, beginning with id 107.
		Stub.until(() -> a.adapter1.getCount() == 3);
		assertEquals(107, a.adapter1.getItemId(0));
		// The loading view is hidden once the page has arrived.
		assertEquals(View.GONE, a.loadView.getVisibility());

		// Load more up to the last page (7 articles, 3 a page).
		more(a.listView1);
		// Pages of three over seven articles give counts of 3, 6 and then 7 after the second more.
		Stub.until(() -> a.adapter1.getCount() == 6);
		more(a.listView1);
		Stub.until(() -> a.adapter1.getCount() == 7);
		// A short last page does not set noMore by itself; only the further request that brings
		// nothing does.
		assertFalse(a.listView1.isNoMore());
		// Past the last page there is no more.
		more(a.listView1);
		Stub.until(() -> a.listView1.isNoMore());
		assertEquals(7, a.adapter1.getCount());
		// At that point the footer text switches to the no-more message.
		assertEquals("没有更多了", ((TextView) a.listView1.findViewById(R.id.foot_tipsTextView)).getText().toString());

		// Pulled down from its top, the list starts again at the first page.
		pull(a.listView1);
		Stub.until(() -> a.adapter1.getCount() == 3);
		assertFalse(a.listView1.isNoMore());

		// Most liked first in the second tab.
		a.tabButton2.performClick();
		Stub.until(() -> a.adapter2.getCount() == 3);
		// Selecting tab two shows its list and hides the first one.
		assertTrue(a.tabButton2.isSelected());
		assertEquals(View.VISIBLE, a.listView2.getVisibility());
		assertEquals(View.GONE, a.listView1.getVisibility());
		// Its first item is 102, a different order from the first tab's 107.
		assertEquals(102, a.adapter2.getItemId(0));

		// A row opens its article and is marked read in its channel.
		View row = a.adapter2.getView(1, null, a.listView2);
		// The position adds the header count, because ListView item positions include header
		// views.
		a.listView2.performItemClick(row, 1 + a.listView2.getHeaderViewsCount(), 0);
		// The read mark goes to channel 10001, not to channel 1 the screen was opened with, and
		// the same id becomes the cache manager's current channel.
		assertTrue(app.isChannelRead(10001, 107));
		assertFalse(app.isChannelRead(1, 107));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ArticleActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getStringExtra("url").endsWith("/api/g/post/?n=newbie-mount"));
		assertEquals(10001, app.cacheManager.getCurrentChannel().id);

		// The third tab shows the channel's favourites, refreshed when they change.
		a.tabButton3.performClick();
		// Stub.idle lets pending work run; with no favourites yet the third tab is empty.
		Stub.idle(10);
		assertEquals(0, a.adapter3.getCount());
		FavoriteInfo f = new FavoriteInfo();
		f.id = 105;
		f.title = "组队副本";
		f.channelId = 1;
		app.readStateStore.addFavorite(f);
		// The refresh broadcast makes the tab read the store again, so the favourite added
		// straight to readStateStore appears.
		a.sendBroadcast(new Intent(AppConfig2.channelRefreshAction));
		Stub.idle(10);
		assertEquals(1, a.adapter3.getCount());
	}

	@Test
	public void favouritesListIsReadAgainWhenAFavouriteChanges() throws Exception {
		MainApp app = MainApp.getInstance();
		FavoriteInfo f = new FavoriteInfo();
		f.id = 201;
		f.title = "竞技场进阶";
		// The favourite's URL points at a post on the stub content server.
		f.url = com.raldatix.xr.stub.ContentServer.postUrl("pro-pvp");
		f.channelId = 2;
		app.readStateStore.addFavorite(f);
		// With the favorite extra set, the list screen shows favourites from the store instead of
		// a channel.
		final ArticleListActivity a = Robolectric.buildActivity(ArticleListActivity.class, new Intent().putExtra("favorite", true))
				.setup().get();
		Stub.until(() -> a.adapter.getCount() == 1);
		assertEquals("我的收藏", ((TextView) a.findViewById(R.id.article_list_title)).getText().toString());

		View row = a.adapter.getView(0, null, a.listView);
		a.listView.performItemClick(row, a.listView.getHeaderViewsCount(), 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		// Opening from this list flags the article intent with from_favorites, and the read mark
		// uses the favourite's channel 2.
		assertTrue(next.getBooleanExtra("from_favorites", false));
		assertTrue(app.isChannelRead(2, 201));

		// Removing the favourite and broadcasting the refresh empties the list.
		app.readStateStore.removeFavorite(f);
		a.sendBroadcast(new Intent(AppConfig2.channelRefreshAction));
		Stub.until(() -> a.adapter.getCount() == 0);
	}
}
