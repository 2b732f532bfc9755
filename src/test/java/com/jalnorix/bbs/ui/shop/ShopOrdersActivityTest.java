/*
 * Tests the orders list reached from the mall's order button against the stub mall server. Each
 * test opens the mall, follows the intent it starts, builds the orders screen from it and waits
 * for either rows or the empty text. Rows and the load-more footer are read through the list
 * adapter, so their views are built on demand rather than found in the laid-out list. Cancel and
 * paging clicks are followed by waiting for the server reply.
 */
package com.jalnorix.bbs.ui.shop;

import static com.jalnorix.bbs.ui.shop.MallTestSupport.freshData;
import static com.jalnorix.bbs.ui.shop.MallTestSupport.idleUntil;
import static com.jalnorix.bbs.ui.shop.MallTestSupport.login;
import static com.jalnorix.bbs.ui.shop.MallTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.jalnorix.bbs.R;
import com.raldatix.xr.stub.MallServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 3: my orders, paged to the last page, with cancel of a pending order; and the status rules. */
@RunWith(RobolectricTestRunner.class)
public class ShopOrdersActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		MallTestSupport.server();
	}

	@Before
	public void data() {
		freshData();
	}

	static ListView list(ShopOrdersActivity orders) {
		return (ListView) orders.findViewById(R.id.listView);
	}

	/** The orders adapter inside the list's header/footer wrapper. */
	static ListAdapter rows(ShopOrdersActivity orders) {
		// The footer makes ListView wrap the adapter in a HeaderViewListAdapter; unwrapping it
		// gives counts and positions of the orders alone, footer excluded.
		return ((HeaderViewListAdapter) list(orders).getAdapter()).getWrappedAdapter();
	}

	static View row(ShopOrdersActivity orders, int position) {
		return rows(orders).getView(position, null, list(orders));
	}

	/** The list's load-more footer. */
	static View footer(ShopOrdersActivity orders) {
		ListAdapter all = list(orders).getAdapter();
		// The footer comes after all orders, so it is the last position of the wrapping adapter.
		return all.getView(all.getCount() - 1, null, list(orders));
	}

	static ShopOrdersActivity openFromMallTitle() throws InterruptedException {
		ShopMainActivity mall = Robolectric.buildActivity(ShopMainActivity.class).setup().get();
		mall.findViewById(R.id.btn_main_order).performClick();
		Intent open = shadowOf(mall).getNextStartedActivity();
		assertEquals(ShopOrdersActivity.class.getName(), open.getComponent().getClassName());
		final ShopOrdersActivity orders = Robolectric.buildActivity(ShopOrdersActivity.class, open).setup().get();
		// Waits for either rows or the empty text, so a user with no orders does not time out.
		idleUntil(() -> rows(orders).getCount() > 0 || orders.findViewById(R.id.toastText).getVisibility() == View.VISIBLE);
		return orders;
	}

	@Test
	public void ordersPageToTheLastAndAPendingOrderIsCancelled() throws Exception {
		login(1001);
		final ShopOrdersActivity orders = openFromMallTitle();
		// Alice's 22 orders come 20 to a page, so the first page holds 20, with order 22 on top,
		// still pending and cancellable.
		assertEquals(20, rows(orders).getCount());
		View newest = row(orders, 0);
		assertEquals("等待处理", text(newest, R.id.status));
		assertEquals(View.VISIBLE, newest.findViewById(R.id.cancelBut).getVisibility());

		newest.findViewById(R.id.cancelBut).performClick();
		idleUntil(() -> "玩家取消".equals(text(row(orders, 0), R.id.status)));
		assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
		// The server records the cancel as status "3", and the redrawn row has no cancel button.
		assertEquals("3", MallServer.status(22));
		assertEquals(View.GONE, row(orders, 0).findViewById(R.id.cancelBut).getVisibility());

		footer(orders).performClick();
		// The second page brings the last 2 rows. The footer stays until a further tap finds
		// nothing and shows the last-page toast; then it hides.
		idleUntil(() -> rows(orders).getCount() == 22);
		assertEquals(View.VISIBLE, footer(orders).getVisibility());
		footer(orders).performClick();
		idleUntil(() -> "已是最后一页".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(22, rows(orders).getCount());
		assertEquals(View.GONE, footer(orders).getVisibility());
	}

	@Test
	public void eachStatusHasItsTextAndOnlyPendingOrdersCanBeCancelled() throws Exception {
		login(1001);
		final ShopOrdersActivity orders = openFromMallTitle();
		footer(orders).performClick();
		idleUntil(() -> rows(orders).getCount() == 22);
		// Newest first: orders 5, 4, 3, 2, 1 of the seed are rows 17 to 21.
		String[] texts = { "确认收货", "玩家取消", "系统取消", "已发货", "等待处理" };
		// Row 17 + i is order 5 - i, so i = 4 is order 1: the only pending one of the five and the
		// only row here showing cancel.
		for (int i = 0; i < texts.length; i++) {
			View row = row(orders, 17 + i);
			assertEquals(texts[i], text(row, R.id.status));
			assertEquals(i == 4 ? View.VISIBLE : View.GONE, row.findViewById(R.id.cancelBut).getVisibility());
		}
	}

	@Test
	public void noOrdersShowsTheEmptyTextAndNoLastPageToast() throws Exception {
		login(1002);
		ShopOrdersActivity orders = openFromMallTitle();
		assertEquals(View.VISIBLE, orders.findViewById(R.id.toastText).getVisibility());
		assertEquals(View.GONE, list(orders).getVisibility());
		// An empty first page shows the empty text, hides the list and raises no last-page toast.
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
