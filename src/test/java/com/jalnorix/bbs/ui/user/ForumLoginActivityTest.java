/*
 * Robolectric tests of the forum login screen, run against the stub account server that
 * AccountTesting.server() starts once per class. Each test types into the screen or clicks a
 * sign-in button, then polls with AccountTesting.waitFor, because the login answer arrives off the
 * main thread. The checks read the static session in AppConstants (isLogined, userInfo, AccessKey)
 * and the AccessKey saved in SharedPreferences. A simulated restart clears that static session and
 * calls InitUtils.initForum, which must read the saved key back and sign in again.
 */
package com.jalnorix.bbs.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnorix.bbs.R;
import com.jalnorix.bbs.util.AppConstants;
import com.jalnorix.lib.util.InitUtils;
import com.jalnorix.lib.util.SharedPreferencesUtils;
import com.raldatix.xr.stub.BbsAccounts;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 2 (log in, auto-login across a restart, wrong password) and job 7 (third-party sign-in, bind mode). */
@RunWith(RobolectricTestRunner.class)
public class ForumLoginActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		// Runs once before any test in the class, so every test below can reach the stub server.
		AccountTesting.server();
	}

	@Before
	public void setUp() {
		// Paired with forget() in tearDown. The tests read static AppConstants fields, which
		// otherwise stay set from one test to the next in the same JVM.
		AccountTesting.reset();
	}

	@After
	public void tearDown() {
		AccountTesting.forget();
	}

	/**
	 * Types the nickname and password into the two fields and clicks the login button. The result
	 * comes back asynchronously, so callers must wait for it.
	 */
	private static void login(ForumLoginActivity a, String nickname, String password) {
		((EditText) a.findViewById(R.id.center_login_name)).setText(nickname);
		((EditText) a.findViewById(R.id.center_login_pwd)).setText(password);
		a.findViewById(R.id.center_login_login).performClick();
	}

	@Test
	public void wrongPasswordIsRefusedThenLoginKeepsTheKeyAcrossARestart() throws Exception {
		ForumLoginActivity a = Robolectric.buildActivity(ForumLoginActivity.class).setup().get();
		login(a, "alice", "wrong");
		// The refusal shows only as a toast, so the test polls the latest toast text until it
		// matches.
		AccountTesting.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A refused login must leave the static session signed out.
		assertFalse(AppConstants.isLogined);

		login(a, "alice", "alice123");
		AccountTesting.waitFor(() -> AppConstants.isLogined);
		assertEquals("alice", AppConstants.userInfo.Nickname);
		// nextStarted gives the intent the login screen started. A successful login goes on to the
		// user profile screen, and the login screen finishes itself.
		assertEquals(UserInfoActiviy.class.getName(), AccountTesting.nextStarted(a).getComponent().getClassName());
		assertTrue(a.isFinishing());
		String key = AppConstants.AccessKey;
		Application app = RuntimeEnvironment.getApplication();
		// The key is saved under "AccessKey". Reading it with a default of "" makes a missing
		// entry fail the comparison.
		assertEquals(key, SharedPreferencesUtils.getInstance(app).getConfig("AccessKey", ""));

		// a restart: the session is gone, the app starts again
		AppConstants.AccessKey = "";
		// Clearing the static session here, as a process restart would, leaves only the saved
		// preference to carry the key.
		AppConstants.isLogined = false;
		AppConstants.userInfo = null;
		// initForum restores the key at once, as the next assertion checks. The profile that sets
		// isLogined and userInfo arrives later, so that part is awaited.
		InitUtils.initForum(app);
		assertEquals(key, AppConstants.AccessKey);
		AccountTesting.waitFor(() -> AppConstants.isLogined);
		// 1001 is alice's id in the stub accounts, so the restored session belongs to the same
		// user.
		assertEquals(1001, AppConstants.userInfo.Id);
	}

	@Test
	public void qqSignInRunsTheOpenLoginBroadcastAndTheServersAccessKey() throws Exception {
		ForumLoginActivity a = Robolectric.buildActivity(ForumLoginActivity.class).setup().get();
		// The QQ button runs the open-login flow without typing, and the server creates or finds
		// the matching account.
		a.findViewById(R.id.center_login_qq).performClick();
		AccountTesting.waitFor(() -> AppConstants.isLogined);
		assertEquals("QQ", AppConstants.userInfo.OpenLogins.get(0).Channel);
		// The nickname in the session must match the stub server's own record for that id.
		assertEquals(AppConstants.userInfo.Nickname, BbsAccounts.byId(AppConstants.userInfo.Id).Nickname);
		int id = AppConstants.userInfo.Id;

		// the same platform account signs in to the same user
		AppConstants.isLogined = false;
		// isLogined was reset to false just above. Without that, the waitFor below would pass at
		// once on the first sign-in instead of waiting for this second one.
		ForumLoginActivity again = Robolectric.buildActivity(ForumLoginActivity.class).setup().get();
		again.findViewById(R.id.center_login_qq).performClick();
		AccountTesting.waitFor(() -> AppConstants.isLogined);
		assertEquals(id, AppConstants.userInfo.Id);
	}

	@Test
	public void bindModeShowsOnlyTheThirdPartyButtons() {
		// The extra "action" set to 1 opens the screen in bind mode, not login mode.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumLoginActivity.class).putExtra("action", 1);
		ForumLoginActivity a = Robolectric.buildActivity(ForumLoginActivity.class, intent).setup().get();
		assertEquals("绑定第三方社交账号", ((TextView) a.findViewById(R.id.home_head_title)).getText().toString());
		assertEquals(View.GONE, a.findViewById(R.id.center_login_chaohaowan).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.center_login_qq).getVisibility());
		// Bind mode only changes the layout: opening the screen starts no other activity.
		assertNull(AccountTesting.nextStarted(a));
	}
}
