/*
 * Robolectric tests of the mall home against the mall stub server, which MallTestSupport starts
 * once per class and whose data freshData resets before each test. One test goes from the
 * launcher's mall entry to ShopMainActivity, checks the banner and grids, and that a slide and a
 * grid item each start ShopDetailActivity with a good_id. Another swaps the /Mall answer for one
 * without sliders, restoring the normal site in finally; the last recreates the activity and
 * checks a single grid still shows.
 */
package com.jalnorix.bbs.ui.shop;

import static com.jalnorix.bbs.ui.shop.MallTestSupport.freshData;
import static com.jalnorix.bbs.ui.shop.MallTestSupport.findText;
import static com.jalnorix.bbs.ui.shop.MallTestSupport.idleUntil;
import static com.jalnorix.bbs.ui.shop.MallTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;

import com.jalnorix.bbs.R;
import com.raldatix.xr.app.HomeActivity;
import com.raldatix.xr.stub.MallServer;
import com.raldatix.xr.stub.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 1: the mall home from the launcher, its banner and typed item grids, an item opening its detail. */
@RunWith(RobolectricTestRunner.class)
public class ShopMainActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		MallTestSupport.server();
	}

	@Before
	public void data() {
		freshData();
	}

	@Test
	public void homeShowsBannerAndTypedGridsAndAnItemOpensItsDetail() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		findText(home.getWindow().getDecorView(), "商城").performClick();
		// The launcher click only records the started intent; the test then builds the mall
		// activity from that intent itself.
		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals(ShopMainActivity.class.getName(), open.getComponent().getClassName());

		final ShopMainActivity mall = Robolectric.buildActivity(ShopMainActivity.class, open).setup().get();
		// The grid fills once the mall data loads; 3 items is what the stub data gives the grid
		// found first.
		idleUntil(() -> {
			GridView grid = (GridView) mall.findViewById(R.id.gridview);
			return grid != null && grid.getAdapter().getCount() == 3;
		});
		// The banner turns every 5 s; the slide shown opens its item.
		String title = text(mall.findViewById(R.id.rl_bannerview), R.id.bannerview_viewflowtitle);
		// Either slide may be showing depending on when the banner turned, so both titles pass;
		// the title then decides the expected id, 4 or 1.
		assertTrue(title, title.equals("新品上架：游戏周边T恤") || title.equals("超票兑换激活码"));
		((ViewGroup) mall.findViewById(R.id.bannerview_viewflow)).getChildAt(0).performClick();
		Intent slide = shadowOf(mall).getNextStartedActivity();
		assertEquals(ShopDetailActivity.class.getName(), slide.getComponent().getClassName());
		assertEquals(title.startsWith("新品") ? 4 : 1, slide.getIntExtra("good_id", 0));
		assertNotNull(findText(mall.findViewById(R.id.content_frame), "虚拟物品"));
		assertNotNull(findText(mall.findViewById(R.id.content_frame), "实物周边"));
		assertNotNull(findText(mall.findViewById(R.id.content_frame), "10超票+100积分"));

		GridView grid = (GridView) mall.findViewById(R.id.gridview);
		// Position 1 is the second item, expected to carry good_id 2.
		grid.performItemClick(null, 1, 1);
		Intent detail = shadowOf(mall).getNextStartedActivity();
		assertEquals(ShopDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(2, detail.getIntExtra("good_id", 0));
	}

	@Test
	public void homeWithoutSlidersStillShowsItsGrid() throws Exception {
		// The normal site is kept so it can be put back and so every path other than /Mall is
		// still served by it.
		final StubServer.Site mall = StubServer.site(MallServer.HOST);
		StubServer.register(MallServer.HOST, request -> {
			if ("/Mall".equals(request.path)) {
				// Empty Sliders and one category with one item: the banner title must come out
				// empty and the grid hold 1 item.
				request.json("{\"Sliders\":[],\"Types\":[{\"Id\":1,\"Name\":\"虚拟物品\",\"Items\":"
						+ "[{\"Id\":1,\"Title\":\"游戏激活码\",\"Price\":\"10超票+100积分\"}]}]}");
			} else {
				mall.serve(request);
			}
		});
		try {
			final ShopMainActivity shop = Robolectric.buildActivity(ShopMainActivity.class).setup().get();
			idleUntil(() -> {
				GridView grid = (GridView) shop.findViewById(R.id.gridview);
				return grid != null && grid.getAdapter().getCount() == 1;
			});
			assertEquals("", text(shop.findViewById(R.id.rl_bannerview), R.id.bannerview_viewflowtitle));
			assertNotNull(findText(shop.findViewById(R.id.content_frame), "10超票+100积分"));
		} finally {
			// Restoring in finally keeps the replaced handler out of later tests even when an
			// assertion fails.
			StubServer.register(MallServer.HOST, mall);
		}
	}

	@Test
	public void theMallRecreatedAfterARotationStillShowsItsGrid() throws Exception {
		ActivityController<ShopMainActivity> controller = Robolectric.buildActivity(ShopMainActivity.class).setup();
		idleUntil(() -> {
			GridView grid = (GridView) controller.get().findViewById(R.id.gridview);
			return grid != null && grid.getAdapter().getCount() == 3;
		});
		// recreate destroys and rebuilds the activity, as a rotation does.
		controller.recreate();
		final ShopMainActivity mall = controller.get();
		idleUntil(() -> {
			GridView grid = (GridView) mall.findViewById(R.id.gridview);
			// isShown and a single child of content_frame check that the recreated screen shows
			// one visible grid, not a hidden or duplicated one.
			return grid != null && grid.isShown() && grid.getAdapter().getCount() == 3;
		});
		assertNotNull(findText(mall.findViewById(R.id.content_frame), "实物周边"));
		assertEquals(1, ((ViewGroup) mall.findViewById(R.id.content_frame)).getChildCount());
	}
}
