/*
 * Drives the forum board screen, ForumListActivity, under Robolectric against StubServer. open
 * starts a board the way the home grid does and waits for its header and first page. list, topics
 * and row reach into its pull-to-refresh list, the wrapped topic adapter and the horizontal tab
 * rows. pullUp scrolls to the end and drags upward to ask for the next page. The tests cover
 * header values, sub-forum and headline clicks, paging and refresh, type tabs and their cache, and
 * the join and check-in button, including the case where the server fails.
 */
package com.jalnorix.bbs.ui;

import static com.jalnorix.bbs.ui.ForumTesting.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalnorix.bbs.R;
import com.jalnorix.bbs.db.entity.Article;
import com.jalnorix.bbs.ui.adapter.MyForumListAdapter;
import com.jalnorix.bbs.ui.user.ForumLoginActivity;
import com.raldatix.xr.stub.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ForumBoardTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@Before
	public void server() throws Exception {
		ForumTesting.freshServer();
	}

	/** A board as the home grid opens it, once its header and first page are in. */
	static ForumListActivity open(String id) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumListActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("title", "board");
		intent.putExtra("isFromHome", true);
		final ForumListActivity board = Robolectric.buildActivity(ForumListActivity.class, intent).setup().get();
		final TextView posts = (TextView) board.findViewById(R.id.tv_invitation_count);
		// Waits for both the post count and at least one topic, so every test starts with the
		// header and the first page in place.
		await(() -> posts.getText().length() > 0 && topics(board).getCount() > 0);
		return board;
	}

	static ListView list(ForumListActivity board) {
		return ((PullToRefreshListView) board.findViewById(R.id.listView)).getRefreshableView();
	}

	static MyForumListAdapter topics(ForumListActivity board) {
		// The list's adapter is a HeaderViewListAdapter because of its headers; the wrapped
		// adapter holds only topics, so its count leaves out the header rows.
		return (MyForumListAdapter) ((HeaderViewListAdapter) list(board).getAdapter()).getWrappedAdapter();
	}

	static LinearLayout row(ForumListActivity board, int scrollViewId) {
		return (LinearLayout) ((HorizontalScrollView) board.findViewById(scrollViewId)).getChildAt(0);
	}

	/** Scrolls the list to its end and pulls it up. */
	static void pullUp(ForumListActivity board) throws Exception {
		ListView list = list(board);
		// Selecting near the last position moves the list to its end, and measuring and laying it
		// out again applies that before the drag starts.
		list.setSelection(list.getCount() - 2);
		list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		View ptr = board.findViewById(R.id.listView);
		// Drags from near the bottom of the pull-to-refresh view to near its top, the pull-up
		// gesture that loads the next page.
		ForumTesting.drag(ptr, ptr.getHeight() - 10, 10);
	}

	static int backgroundOf(View view) {
		// Backgrounds are compared by the drawable resource Robolectric recorded them as created
		// from.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void aBoardShowsItsHeaderTabsSubForumsHeadlinesAndPagedTopics() throws Exception {
		final ForumListActivity board = open("101");
		assertEquals("25", ((TextView) board.findViewById(R.id.tv_invitation_count)).getText().toString());
		assertEquals("2", ((TextView) board.findViewById(R.id.tv_settled_count)).getText().toString());
		assertEquals("炉石传说", ((TextView) board.findViewById(R.id.home_head_title)).getText().toString());
		LinearLayout tabs = row(board, R.id.hScrollView);
		assertEquals(3, tabs.getChildCount());
		assertEquals("攻略", ((TextView) tabs.getChildAt(0)).getText().toString());
		LinearLayout subForums = row(board, R.id.hScrollView_SubForums);
		assertEquals(3, subForums.getChildCount());
		// The second sub-forum must open another board, passing its own id and title.
		subForums.getChildAt(1).performClick();
		Intent sub = shadowOf(board).getNextStartedActivity();
		assertEquals("104", sub.getStringExtra("id"));
		assertEquals("炉石竞技场", sub.getStringExtra("title"));

		// Page 0: 20 topics, of which the 2 rotating ones go to the headline switcher.
		assertEquals(18, topics(board).getCount());
		assertEquals("版规：发帖前必读", ((Article) topics(board).getItem(0)).Title);
		TextSwitcher headlines = (TextSwitcher) list(board).findViewById(R.id.textSwitcher);
		assertEquals("本周活动：竞技场挑战", ((TextView) headlines.getCurrentView()).getText().toString());
		headlines.performClick();
		assertEquals("5002", shadowOf(board).getNextStartedActivity().getStringExtra("id"));

		pullUp(board);
		// The next page adds five topics to the 18 of page 0, giving 23.
		await(() -> topics(board).getCount() == 23);
		// Pulling down starts again from page 0.
		((PullToRefreshListView) board.findViewById(R.id.listView)).setRefreshing();
		// Dropping back to 18 shows the refresh replaced the list instead of adding to it; the
		// second pullUp then loads page 1 again.
		await(() -> topics(board).getCount() == 18);
		pullUp(board);
		await(() -> topics(board).getCount() == 23);

		// Rows count after the pull indicator and the headline header.
		Article third = (Article) topics(board).getItem(2);
		list(board).performItemClick(null, 2 + 2, 0);
		Intent thread = shadowOf(board).getNextStartedActivity();
		assertEquals(ForumInfoActivity2.class.getName(), thread.getComponent().getClassName());
		assertEquals(third.Id, thread.getStringExtra("id"));
	}

	@Test
	public void joiningAndCheckingInFollowTheServersAnswer() throws Exception {
		ForumListActivity out = open("101");
		// While logged out, the clock button leads to the login screen instead of joining.
		out.findViewById(R.id.btn_clock).performClick();
		assertEquals(ForumLoginActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());

		ForumTesting.login("alice");
		ForumListActivity board = open("101");
		final Button clock = (Button) board.findViewById(R.id.btn_clock);
		// The button shows in_selected before the first click and clock_selected after it; a
		// second click hides it and the reputation reads 2.
		await(() -> backgroundOf(clock) == R.drawable.in_selected);
		clock.performClick();
		await(() -> backgroundOf(clock) == R.drawable.clock_selected);
		clock.performClick();
		await(() -> clock.getVisibility() == View.GONE);
		assertEquals("声望：2", ((TextView) board.findViewById(R.id.tv_shengwang)).getText().toString());
		// The board's header counts the new resident when it is opened again, once the server's
		// answer follows the cached header.
		final TextView settled = (TextView) open("101").findViewById(R.id.tv_settled_count);
		await(() -> "3".equals(settled.getText().toString()));
	}

	@Test
	public void aTypeTabAfterPagingLoadsItsFirstPageAndACachedTabKeepsItsHeadline() throws Exception {
		final ForumListActivity board = open("101");
		final TextSwitcher headlines = (TextSwitcher) list(board).findViewById(R.id.textSwitcher);
		// Paging first shows that a tab switch starts at that tab's page 0, not at the page
		// already reached.
		pullUp(board);
		await(() -> topics(board).getCount() == 23);

		LinearLayout tabs = row(board, R.id.hScrollView);
		tabs.getChildAt(1).performClick();
		// 卡组: 8 topics on its page 0, one of them (5003) rotating.
		await(() -> topics(board).getCount() == 7);
		headlines.performClick();
		assertEquals("5003", shadowOf(board).getNextStartedActivity().getStringExtra("id"));
		tabs.getChildAt(0).performClick();
		// The first tab's own page 0 gives 8 topics, not the board's 18, and its rotating headline
		// is 5002 again.
		await(() -> topics(board).getCount() == 8);
		headlines.performClick();
		assertEquals("5002", shadowOf(board).getNextStartedActivity().getStringExtra("id"));
		// Back to 卡组, from the cache this time.
		tabs.getChildAt(1).performClick();
		// Only one idle and no await, so the cached tab must fill the list without waiting for a
		// request.
		ShadowLooper.idleMainLooper();
		assertEquals(7, topics(board).getCount());
		headlines.performClick();
		assertEquals("5003", shadowOf(board).getNextStartedActivity().getStringExtra("id"));
	}

	@Test
	public void joiningWhileTheServerFailsLeavesTheJoinButton() throws Exception {
		ForumTesting.login("alice");
		ForumListActivity board = open("101");
		final Button clock = (Button) board.findViewById(R.id.btn_clock);
		await(() -> backgroundOf(clock) == R.drawable.in_selected);
		// The normal site is kept so the failing handler can pass everything except PUT to it, and
		// so finally can register it again.
		final StubServer.Site forum = StubServer.site("api.bbs.example");
		StubServer.register("api.bbs.example", request -> {
			if ("PUT".equals(request.method())) {
				// Only PUT requests fail, so the board's other requests still succeed and only the
				// join attempt meets the error.
				request.send(500, "text/plain", "server error");
			} else {
				forum.serve(request);
			}
		});
		try {
			clock.performClick();
			final Dialog loading = ShadowDialog.getLatestDialog();
			// Waits for the loading dialog the click opened to close, then checks the button still
			// shows the join background.
			await(() -> !loading.isShowing());
			assertEquals(R.drawable.in_selected, backgroundOf(clock));
		} finally {
			// Restoring in finally keeps a failed assertion from leaving the failing handler for
			// later tests.
			StubServer.register("api.bbs.example", forum);
		}
	}
}
