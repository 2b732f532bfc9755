/*
 * Drives the item detail screen against the stub mall server through Robolectric. Each test opens
 * the screen with an item id and waits for the price to load. It then taps exchange and checks the
 * dialog, toast or started screen that follows, and finally reads the stub's stock, balances and
 * order counts. Data is reset before each test, and every test except the signed-out one signs in
 * first, so each outcome rests on the account and item the test picks.
 */
package com.jalnorix.bbs.ui.shop;

import static com.jalnorix.bbs.ui.shop.MallTestSupport.findText;
import static com.jalnorix.bbs.ui.shop.MallTestSupport.freshData;
import static com.jalnorix.bbs.ui.shop.MallTestSupport.idleUntil;
import static com.jalnorix.bbs.ui.shop.MallTestSupport.login;
import static com.jalnorix.bbs.ui.shop.MallTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.jalnorix.bbs.R;
import com.jalnorix.bbs.util.AppConstants;
import com.raldatix.xr.stub.BbsAccounts;
import com.raldatix.xr.stub.MallServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 2: the item detail and its exchange (price, login check, the "not enough" tip, the address
 * picked, the order placed), and the rules it rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopDetailActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		MallTestSupport.server();
	}

	@Before
	public void data() {
		freshData();
	}

	/**
	 * Opens the detail for an item and returns once tv_price is filled, which is the sign that the
	 * item reply arrived. An id the server does not know never fills it, so idleUntil would fail
	 * after its 15 s; that is why the failed-load test builds the screen itself.
	 */
	static ShopDetailActivity open(int goodId) throws InterruptedException {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class).putExtra("good_id", goodId);
		final ShopDetailActivity detail = Robolectric.buildActivity(ShopDetailActivity.class, intent).setup().get();
		idleUntil(() -> text(detail.getWindow().getDecorView(), R.id.tv_price).length() > 0);
		return detail;
	}

	/**
	 * Passes when no dialog was shown or the latest one has no confirm button, so a loading dialog
	 * left as the latest still counts as no exchange dialog.
	 */
	static void assertNoExchangeDialog() {
		Dialog latest = ShadowDialog.getLatestDialog();
		assertTrue(latest == null || latest.findViewById(R.id.btn_dialog_confim) == null);
	}

	@Test
	public void exchangeTakesThePickedAddressAndPlacesTheOrder() throws Exception {
		BbsAccounts.Account carol = login(1003);
		ShopDetailActivity detail = open(4);
		assertEquals("商品名称：游戏周边T恤", text(detail.getWindow().getDecorView(), R.id.tv_name));
		assertEquals("商品类型：实物", text(detail.getWindow().getDecorView(), R.id.tv_type));
		assertEquals("剩余数量：5", text(detail.getWindow().getDecorView(), R.id.tv_kucun));
		assertEquals("兑换价格：30超票+200积分", text(detail.getWindow().getDecorView(), R.id.tv_price));

		detail.findViewById(R.id.btn_exchange).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// A real item needs an address first.
		dialog.findViewById(R.id.btn_dialog_confim).performClick();
		assertEquals("请先选择收货地址", ShadowToast.getTextOfLatestToast());

		dialog.findViewById(R.id.rl_address).performClick();
		// The address picker is started for a result. receiveResult hands these extras to the
		// detail as the picker's answer, and the open dialog then shows the picked address.
		Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
		assertEquals(ShopUserAddressActivity.class.getName(), pick.getComponent().getClassName());
		Intent picked = new Intent().putExtra("Name", "Carol").putExtra("City", "杭州")
				.putExtra("Address", "西湖区文三路8号").putExtra("PostCode", "310012").putExtra("Phone", "13800000003");
		shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, picked);
		assertTrue(text(dialog.getWindow().getDecorView(), R.id.tv_address).contains("西湖区文三路8号"));

		dialog.findViewById(R.id.btn_dialog_confim).performClick();
		// The order goes out off the main thread, so the looper runs until the success toast
		// appears. With the 30 + 200 price, stock drops from 5 to 4, the server account ends at
		// 100 points and 90 tickets, the app's copy of the points matches, and Carol has one order
		// on record.
		idleUntil(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(dialog.isShowing());
		assertEquals(4, MallServer.stock(4));
		assertEquals(100, carol.Point);
		assertEquals(90.0, carol.Gold, 0.001);
		assertEquals(100, AppConstants.userInfo.Point);
		assertEquals(1, MallServer.orderCount(1003));
	}

	@Test
	public void signedOutExchangeAsksForLogin() throws Exception {
		ShopDetailActivity detail = open(1);
		detail.findViewById(R.id.btn_exchange).performClick();
		Intent login = shadowOf(detail).getNextStartedActivity();
		assertEquals("com.jalnorix.bbs.ui.user.ForumLoginActivity", login.getComponent().getClassName());
		assertNoExchangeDialog();
	}

	@Test
	public void tooFewTicketsOrPointsShowTheTipAndNoDialog() throws Exception {
		login(1001); // 35.5 tickets, 120 points; the T-shirt costs 30 + 200
		ShopDetailActivity detail = open(4);
		detail.findViewById(R.id.btn_exchange).performClick();
		// The tip is asserted right after the click with no waiting, so it comes from the balance
		// the app already holds: 120 points is short of the 200 asked.
		assertNotNull(findText(detail.getWindow().getDecorView(), "超票数量或积分不足"));
		assertNoExchangeDialog();
	}

	@Test
	public void serverRefusesAnItemOutOfStockAndABalanceThatFallsShort() throws Exception {
		BbsAccounts.Account alice = login(1001);
		// Item 3 has no stock left; the dialog still opens, and the refusal comes back from the
		// server as a toast.
		ShopDetailActivity detail = open(3); // none left
		detail.findViewById(R.id.btn_exchange).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confim).performClick();
		idleUntil(() -> "库存不足".equals(ShadowToast.getTextOfLatestToast()));

		// The balance the app holds is stale: the server's is what counts.
		alice.Point = 20;
		// Only the server account's points were lowered while AppConstants.userInfo keeps 120, so
		// the app's own check passes and the toast carries the server's refusal.
		detail = open(1);
		detail.findViewById(R.id.btn_exchange).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confim).performClick();
		idleUntil(() -> "超票数量或积分不足".equals(ShadowToast.getTextOfLatestToast()));
		// Neither refusal changes anything: item 1 keeps its 50, the points stay at 20 and Alice's
		// order count stays at 22.
		assertEquals(50, MallServer.stock(1));
		assertEquals(20, alice.Point);
		assertEquals(22, MallServer.orderCount(1001));
	}

	@Test
	public void exchangeOnAnItemThatFailedToLoadShowsNoDialog() throws Exception {
		login(1003);
		// Built by hand because open() would wait for a price that never comes. The latest dialog
		// right after setup is taken as the loading one, and its closing marks the failed reply.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class).putExtra("good_id", 999);
		ShopDetailActivity detail = Robolectric.buildActivity(ShopDetailActivity.class, intent).setup().get();
		final Dialog loading = ShadowDialog.getLatestDialog();
		idleUntil(() -> !loading.isShowing());
		detail.findViewById(R.id.btn_exchange).performClick();
		// The price stays empty and the exchange tap opens no dialog, as nothing was loaded to
		// exchange.
		assertEquals("", text(detail.getWindow().getDecorView(), R.id.tv_price));
		assertNoExchangeDialog();
	}
}
