/*
 * Exercises the search screen against the stub forum server. The screen's content frame holds one
 * view at a time: the hot-word grid, a pull-to-refresh post list or a section grid. The helpers
 * therefore re-read that frame on every call instead of keeping a view. Tests type a keyword,
 * click the search icon and poll with await until the answer has replaced the frame's view.
 * Further pages load by calling footerRefreshing directly. Tests that swap the forum host's
 * handler always restore the saved one in a finally block.
 */
package com.jalnorix.bbs.ui;

import static com.jalnorix.bbs.ui.ForumTesting.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalnorix.bbs.R;
import com.jalnorix.bbs.db.entity.Article;
import com.jalnorix.bbs.db.entity.Forum;
import com.jalnorix.lib.widget.FixGridLayout;
import com.jalnorix.lib.widget.PullToRefreshView;
import com.raldatix.xr.stub.ForumServer;
import com.raldatix.xr.stub.StubServer;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForumSearchTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@Before
	public void server() throws Exception {
		ForumTesting.freshServer();
	}

	/** The search screen as the header bar's search icon opens it, with its hot words in. */
	static SearchActivity openFromHeader() throws Exception {
		// A bare Intent is enough for the home. Clicking the search icon then supplies the Intent
		// the search screen is built from.
		BbsActivity bbs = Robolectric.buildActivity(BbsActivity.class).setup().get();
		bbs.findViewById(R.id.home_head_search).performClick();
		Intent next = shadowOf(bbs).getNextStartedActivity();
		final SearchActivity search = Robolectric.buildActivity(SearchActivity.class, next).setup().get();
		// Returns only once hot words have filled the grid, so it cannot open a screen whose
		// hot-word list is empty.
		await(() -> content(search) instanceof FixGridLayout && ((FixGridLayout) content(search)).getChildCount() > 0);
		return search;
	}

	static View content(SearchActivity search) {
		return ((FrameLayout) search.findViewById(R.id.fl_content)).getChildAt(0);
	}

	static void search(SearchActivity search, String keyword) {
		((EditText) search.findViewById(R.id.et_search_key)).setText(keyword);
		search.findViewById(R.id.iv_search).performClick();
	}

	/**
	 * findViewById returns null while the frame holds the hot-word grid. That is why the waits
	 * check for null before reading the adapter.
	 */
	static ListView posts(SearchActivity search) {
		return (ListView) content(search).findViewById(R.id.list);
	}

	@Test
	public void hotWordsThenPostsByKeywordPageByPageThenSections() throws Exception {
		// 25 more guides, so the keyword finds more than a page (20).
		for (int i = 1; i <= 25; i++) {
			// Adds ids 9001 to 9025 in board 202, with minutes 11 to 35 so every time string keeps
			// two-digit minutes.
			ForumServer.Topic t = new ForumServer.Topic();
			t.Id = String.valueOf(9000 + i);
			t.ForumId = "202";
			t.Title = "Guide part " + i;
			t.CreatedBy = 1002;
			t.CreateTime = "2026-12-01 10:" + (10 + i) + ":00";
			ForumServer.INSTANCE.topics.add(t);
		}
		final SearchActivity search = openFromHeader();
		FixGridLayout hotWords = (FixGridLayout) content(search);
		assertEquals(5, hotWords.getChildCount());
		TextView first = (TextView) hotWords.getChildAt(0);
		assertEquals("guide", first.getText().toString());

		// Clicking a hot word copies it into the key field and starts the search by itself.
		first.performClick();
		assertEquals("guide", ((EditText) search.findViewById(R.id.et_search_key)).getText().toString());
		await(() -> posts(search) != null && posts(search).getAdapter() != null);
		// With the added topics the keyword matches 33 posts. The first page holds 20, the footer
		// pull appends 13 to reach 33, and a third pull finds nothing and shows the no-more-data
		// toast.
		assertEquals(20, posts(search).getAdapter().getCount());
		((PullToRefreshView) content(search)).footerRefreshing();
		await(() -> posts(search).getAdapter().getCount() == 33);
		Article last = (Article) posts(search).getAdapter().getItem(32);
		assertTrue(last.Title.toLowerCase().contains("guide"));
		((PullToRefreshView) content(search)).footerRefreshing();
		await(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
		// Position 32 is the last row, and the thread screen must get that article's Id as a
		// String extra.
		posts(search).performItemClick(null, 32, 0);
		Intent thread = shadowOf(search).getNextStartedActivity();
		assertEquals(ForumInfoActivity2.class.getName(), thread.getComponent().getClassName());
		assertEquals(last.Id, thread.getStringExtra("id"));

		// Sections: the type is chosen from the popup.
		search.findViewById(R.id.tv_serach_type).performClick();
		// The type popup is found as the latest popup window recorded on the application's shadow.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.tv_section).performClick();
		assertEquals("版块", ((TextView) search.findViewById(R.id.tv_serach_type)).getText().toString());
		search(search, "竞技场");
		await(() -> content(search).findViewById(R.id.gridview) != null
				&& ((GridView) content(search).findViewById(R.id.gridview)).getAdapter() != null);
		GridView sections = (GridView) content(search).findViewById(R.id.gridview);
		assertEquals(1, sections.getAdapter().getCount());
		assertEquals("炉石竞技场", ((Forum) sections.getAdapter().getItem(0)).Name);
		// Clicking the single matching section's plate opens that board's list with id 104.
		sections.getAdapter().getView(0, null, sections).findViewById(R.id.ll_seed_plate).performClick();
		Intent board = shadowOf(search).getNextStartedActivity();
		assertEquals(ForumListActivity.class.getName(), board.getComponent().getClassName());
		assertEquals("104", board.getStringExtra("id"));
	}

	@Test
	public void aShortKeywordIsRefusedAndAKeywordThatFindsNothingGoesBackToTheHotWords() throws Exception {
		final SearchActivity search = openFromHeader();
		// A one-character keyword is checked right after the click, with no wait. The hot-word
		// grid must still be in the frame.
		search(search, "g");
		assertEquals("搜索内容必须介于2个字和20个字之间", ShadowToast.getTextOfLatestToast());
		assertTrue(content(search) instanceof FixGridLayout);

		// A keyword with no match shows a toast, and the frame goes back to a filled hot-word
		// grid.
		search(search, "zzzz");
		await(() -> "未找到符合搜索条件的帖子".equals(ShadowToast.getTextOfLatestToast()));
		await(() -> content(search) instanceof FixGridLayout && ((FixGridLayout) content(search)).getChildCount() > 0);
	}

	@Test
	public void anEmptyHotWordListOpensTheSearchScreen() throws Exception {
		// This test builds the screens itself, because openFromHeader waits for at least one hot
		// word and would time out.
		final StubServer.Site forum = StubServer.site("api.bbs.example");
		final CountDownLatch answered = new CountDownLatch(1);
		final AtomicReference<Throwable> crash = new AtomicReference<Throwable>();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// An exception on a worker thread would not fail the test by itself, so a default handler
		// records it for the assertion below.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash.set(e));
		// Only the hot-word request gets an Ok answer with an empty List. Every other request
		// reaches the saved handler.
		StubServer.register("api.bbs.example", request -> {
			if (request.path.startsWith("/SearchHotWords")) {
				request.json("{\"Ok\":true,\"List\":[]}");
				answered.countDown();
			} else {
				forum.serve(request);
			}
		});
		try {
			BbsActivity bbs = Robolectric.buildActivity(BbsActivity.class).setup().get();
			bbs.findViewById(R.id.home_head_search).performClick();
			final SearchActivity search = Robolectric
					.buildActivity(SearchActivity.class, shadowOf(bbs).getNextStartedActivity()).setup().get();
			// First proves the empty answer was sent. Up to 25 × 20 ms = 500 ms then pass so a
			// failure on the worker can surface, and idling the main looper runs whatever the
			// answer posted to the UI.
			assertTrue(answered.await(10, TimeUnit.SECONDS));
			for (int i = 0; i < 25 && crash.get() == null; i++) {
				Thread.sleep(20);
			}
			ShadowLooper.idleMainLooper();
			assertNull(crash.get());
			assertEquals(0, ((FixGridLayout) content(search)).getChildCount());

			// Searching must still work after the empty hot-word list.
			search(search, "guide");
			await(() -> posts(search) != null && posts(search).getAdapter() != null);
		} finally {
			// Puts back both the forum host and the previous default handler. Otherwise later
			// tests would lose their forum answers and have their crashes silently recorded.
			StubServer.register("api.bbs.example", forum);
			Thread.setDefaultUncaughtExceptionHandler(handler);
		}
	}

	@Test
	public void loadingMoreWhileTheServerFailsKeepsThePostsAndSections() throws Exception {
		final SearchActivity search = openFromHeader();
		search(search, "guide");
		await(() -> posts(search) != null && posts(search).getAdapter() != null);
		int rows = posts(search).getAdapter().getCount();
		loadMoreWhileTheServerFails(search);
		// A failed page must leave the loaded rows as they were. The same check follows for the
		// section grid.
		assertEquals(rows, posts(search).getAdapter().getCount());

		search.findViewById(R.id.tv_serach_type).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.tv_section).performClick();
		search(search, "竞技场");
		await(() -> content(search).findViewById(R.id.gridview) != null
				&& ((GridView) content(search).findViewById(R.id.gridview)).getAdapter() != null);
		loadMoreWhileTheServerFails(search);
		assertEquals(1, ((GridView) content(search).findViewById(R.id.gridview)).getAdapter().getCount());
	}

	/** Pulls the footer while the forum server answers 500 to everything. */
	static void loadMoreWhileTheServerFails(SearchActivity search) throws Exception {
		StubServer.Site forum = StubServer.site("api.bbs.example");
		StubServer.register("api.bbs.example", request -> request.send(500, "text/plain", "down"));
		try {
			// Clearing toasts first stops the wait from passing on an identical toast left by an
			// earlier load. A failed load is expected to show the same no-more-data toast as an
			// empty page.
			ShadowToast.reset();
			((PullToRefreshView) content(search)).footerRefreshing();
			await(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			StubServer.register("api.bbs.example", forum);
		}
	}
}
