/*
 * Tests the gift pack detail screen, LiBaoInfoActivity, against the gift stub server. Before each
 * test, GiftTests.freshServer gives fresh packs and accounts with the app signed out, and every
 * test ends signed out. open builds the screen for a pack id and waits until its detail layout is
 * visible. tapFooter clicks the footer button and returns the toast that the server's answer
 * brings. Tests check the footer label, the server's messages, broadcasts, the clipboard, and
 * which screen is started next.
 */
package com.jalnorix.bbs.ui.libao;

import static com.jalnorix.bbs.ui.libao.GiftTests.freshServer;
import static com.jalnorix.bbs.ui.libao.GiftTests.signIn;
import static com.jalnorix.bbs.ui.libao.GiftTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.jalnorix.bbs.R;
import com.jalnorix.bbs.ui.user.ForumLoginActivity;
import com.jalnorix.bbs.ui.user.UpdateMobileActivity;
import com.raldatix.xr.stub.BbsAccounts;
import com.raldatix.xr.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A gift pack's detail screen: claim, reserve and taohao against the gift stub server. */
@RunWith(RobolectricTestRunner.class)
public class LiBaoInfoActivityTest {

	/** The app's start reads the server bases, so the stub server is up before it. */
	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	@Before
	public void setUp() throws Exception {
		// The server is reset before each test, so alice's claim on pack 101 in one test does not
		// make the next test see it already claimed.
		freshServer();
	}

	/** The next tests find the app signed out. */
	@After
	public void tearDown() {
		GiftTests.signOut();
	}

	/** Opens pack id and waits for its details. */
	static LiBaoInfoActivity open(int id) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiBaoInfoActivity.class).putExtra("LIBAO_ID", id);
		final LiBaoInfoActivity info = Robolectric.buildActivity(LiBaoInfoActivity.class, intent).setup().get();
		// The detail layout only becomes visible once the pack's details have arrived, so this is
		// the signal that loading has finished.
		waitFor(() -> info.layout_libaoinfo.getVisibility() == View.VISIBLE);
		return info;
	}

	/** Taps the footer button and waits for the toast the reply brings. */
	static String tapFooter(LiBaoInfoActivity info) throws Exception {
		// The old toast is cleared so the previous answer is not read as the new one. The wait
		// also ends on a dialog, because a taohao answer comes as a dialog.
		ShadowToast.reset();
		info.btn_libao_foot.performClick();
		waitFor(() -> ShadowToast.getLatestToast() != null || ShadowDialog.getLatestDialog() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void claimReserveAndTaohao() throws Exception {
		signIn("alice");
		// Pack 101 shows 30% left, needs 0 points, and offers "领取".
		LiBaoInfoActivity info = open(101);
		assertEquals("星河远征新手礼包", info.text_libaoinfo_name.getText().toString());
		assertEquals("剩30%", info.progressBarNum_libaoinfo.getText().toString());
		assertEquals("领取资格：0积分", info.text_libaoinfo_jifen.getText().toString());
		assertEquals("领取", info.btn_libao_foot.getText().toString());

		assertEquals("领取成功！", tapFooter(info));
		assertEquals("已领取", info.btn_libao_foot.getText().toString());
		// A successful claim sends the LiBaoLingQu broadcast that other screens can listen for.
		boolean broadcast = false;
		for (Intent i : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			broadcast |= "com.jalnorix.bbs.action.LiBaoLingQu".equals(i.getAction());
		}
		assertTrue(broadcast);
		// Opening the pack again reads it from the server, and its progress bar now reads 2.
		assertEquals(2, open(101).progressBar_libaoinfo.getProgress());

		// Pack 103 has not started yet: "预定" reserves it, and opening it again shows "已预定".
		info = open(103);
		assertEquals("预定", info.btn_libao_foot.getText().toString());
		assertEquals("操作成功！", tapFooter(info));
		assertEquals("已预定", open(103).btn_libao_foot.getText().toString());

		info = open(104);
		assertEquals("淘号", info.btn_libao_foot.getText().toString());
		tapFooter(info);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof TaohaoCodesDialog);
		ListView codes = (ListView) dialog.findViewById(R.id.taohaoCodes_listview);
		// Header and footer views of the ListView are not counted, so the number is the 3 codes
		// the server returned.
		assertEquals(3, codes.getAdapter().getCount() - codes.getHeaderViewsCount() - codes.getFooterViewsCount());
		View first = codes.getAdapter().getView(codes.getHeaderViewsCount(), null, codes);
		// The first code's button copies that code to the clipboard and confirms it with a toast.
		first.findViewById(R.id.itemBtn).performClick();
		ClipboardManager clipboard = (ClipboardManager) info.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("LJSG-104-0001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("LJSG-104-0001已复制到剪贴板", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void signedOutClaimOpensLogin() throws Exception {
		LiBaoInfoActivity info = open(101);
		info.btn_libao_foot.performClick();
		// peek leaves the started intent in place, so getNextStartedActivity below can still take
		// it.
		waitFor(() -> Shadows.shadowOf(info).peekNextStartedActivity() != null);
		assertEquals(ForumLoginActivity.class.getName(),
				Shadows.shadowOf(info).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void claimWithoutABoundPhoneOpensThePhoneScreenUntilOneIsBound() throws Exception {
		signIn("alice");
		// Pack 109 needs a bound phone, and alice starts without one. The server refuses with a
		// toast, and the screen opens UpdateMobileActivity.
		LiBaoInfoActivity info = open(109);
		assertEquals("需绑定手机才可领取", info.text_libaoinfo_needbindphone.getText().toString());
		assertEquals("礼包领取需要绑定手机号码", tapFooter(info));
		assertEquals(UpdateMobileActivity.class.getName(),
				Shadows.shadowOf(info).getNextStartedActivity().getComponent().getClassName());

		// The phone is set on the stub account directly. When the pack is opened again the notice
		// is empty and the claim goes through.
		BbsAccounts.byNickname("alice").Phone = "13800000000";
		info = open(109);
		assertEquals("", info.text_libaoinfo_needbindphone.getText().toString());
		assertEquals("领取成功！", tapFooter(info));
	}

	@Test
	public void aPackClaimedOnceIsRefusedUnlessItAllowsMore() throws Exception {
		signIn("alice");
		LiBaoInfoActivity info = open(101);
		assertEquals("领取成功！", tapFooter(info));
		// A second claim on pack 101 is refused by the server, and the label stays "已领取".
		assertEquals("已领取过该礼包", tapFooter(info));
		assertEquals("已领取", open(101).btn_libao_foot.getText().toString());

		// Pack 115 allows more than one claim. After the first claim it offers "再次领取", and the
		// second claim also succeeds.
		info = open(115);
		assertEquals("领取成功！", tapFooter(info));
		info = open(115);
		assertEquals("再次领取", info.btn_libao_foot.getText().toString());
		assertEquals("领取成功！", tapFooter(info));
	}

	@Test
	public void tooFewPointsAreShownAndRefused() throws Exception {
		// The notice line shows bob's current 40 points, and the server refuses the claim as too
		// few.
		signIn("bob");
		LiBaoInfoActivity info = open(123);
		assertEquals("当前积分：40积分", info.text_libaoinfo_needbindphone.getText().toString());
		assertEquals("积分不够", tapFooter(info));
	}
}
