/*
 * Robolectric tests of the three paged list screens for a user: their topics, the topics they
 * replied to, and the forums they joined. setUp signs in alice before each test. Each screen is
 * opened with a "userid" extra, where 0 means the signed-in user. The data loads asynchronously,
 * so the tests poll each screen's adapter, list or response fields. They then check paging, the
 * list for another user, and that clicking an item opens the right screen with the right id.
 */
package com.jalnorix.bbs.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalnorix.bbs.R;
import com.jalnorix.bbs.ui.ForumInfoActivity2;
import com.jalnorix.bbs.ui.ForumListActivity;
import com.raldatix.xr.stub.ForumServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 5: a user's topics, replied topics and joined forums, paged, each opening its screen. */
@RunWith(RobolectricTestRunner.class)
public class UserListsTest {

	@BeforeClass
	public static void server() throws Exception {
		AccountTesting.server();
	}

	@Before
	public void setUp() throws Exception {
		AccountTesting.reset();
		// Every test here runs with alice signed in.
		AccountTesting.signIn("alice", "alice123");
	}

	/**
	 * Builds an intent for the given screen with the "userid" extra.
	 */
	static Intent forUser(Class<?> screen, int userid) {
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("userid", userid);
	}

	@Test
	public void ownTopicsPageAndOpenTheThread() throws Exception {
		final UserArticlesActivity a = Robolectric.buildActivity(UserArticlesActivity.class, forUser(UserArticlesActivity.class, 0)).setup().get();
		final PullToRefreshListView lv = (PullToRefreshListView) a.findViewById(R.id.lv);
		final ListView list = lv.getRefreshableView();
		// Waits until the adapter is attached and the first page has rows.
		AccountTesting.waitFor(() -> list.getAdapter() != null && a.adapter.getCount() > 0);
		int first = a.adapter.getCount();
		assertTrue(first > 0);

		// pulling up at the end asks for the next page; past the last one the page steps back
		for (int i = 0; i < 3 && a.currentPage < 2; i++) {
			// A pull of -300 on the list pulls up from its end, which asks for the next page. The
			// loop makes at most 3 pulls and stops once the screen reaches page 2.
			AccountTesting.pull(lv, -300);
			// Each pull must finish refreshing before the next one can start.
			AccountTesting.waitFor(() -> !lv.isRefreshing());
		}
		// Asking past the last page ends with this toast.
		assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());

		// Position 1 opens a.list.get(0), so list positions run one ahead of the data list.
		list.performItemClick(null, 1, 0);
		Intent thread = AccountTesting.nextStarted(a);
		assertEquals(ForumInfoActivity2.class.getName(), thread.getComponent().getClassName());
		assertEquals(a.list.get(0).Id, thread.getStringExtra("id"));
	}

	@Test
	public void anotherUsersRepliesAreTheirOwn() throws Exception {
		// Marks the first stub topic as replied to by 1001 (alice), so her own replies list holds
		// exactly one entry.
		ForumServer.INSTANCE.topics.get(0).RepliedBy.add(1001);
		final UserCommentArticlesActivity mine = Robolectric.buildActivity(UserCommentArticlesActivity.class,
				forUser(UserCommentArticlesActivity.class, 0)).setup().get();
		AccountTesting.waitFor(() -> mine.list.size() == 1);

		// carol replied to nothing: her list stays empty, not the signed-in user's cached replies
		final UserCommentArticlesActivity hers = Robolectric.buildActivity(UserCommentArticlesActivity.class,
				forUser(UserCommentArticlesActivity.class, 1003)).setup().get();
		// The test waits for the response instead of for rows, because carol's list is expected to
		// stay empty.
		AccountTesting.waitFor(() -> hers.articlesResponse != null);
		assertEquals("TA的回复", ((TextView) hers.findViewById(R.id.home_head_title)).getText().toString());
		assertEquals(0, hers.list.size());
	}

	@Test
	public void joinedForumsOpenTheirBoard() throws Exception {
		final UserForumActivity a = Robolectric.buildActivity(UserForumActivity.class, forUser(UserForumActivity.class, 0)).setup().get();
		final GridView grid = ((PullToRefreshGridView) a.findViewById(R.id.gv)).getRefreshableView();
		// The list fills asynchronously. The first joined forum in the stub data has id "201".
		AccountTesting.waitFor(() -> a.list.size() > 0);
		assertEquals("201", a.list.get(0).Id);
		// The cell is built straight from the adapter, so its inner view can be clicked without
		// waiting for layout.
		View cell = a.adapter.getView(0, null, grid);
		cell.findViewById(R.id.ll_seed_plate).performClick();
		Intent board = AccountTesting.nextStarted(a);
		assertEquals(ForumListActivity.class.getName(), board.getComponent().getClassName());
		// The board screen receives the forum id as its "id" extra.
		assertEquals("201", board.getStringExtra("id"));
	}
}
