/*
 * Robolectric tests of the registration screen and of the local input rules in
 * RegisterActivity.verifyMessage and UpdateMobileActivity.verifyMessage. The form test fills the
 * three fields and clicks submit. A local refusal is checked right away, through the tip views and
 * the toast. A server answer arrives asynchronously and is polled for. A successful registration
 * must sign the user in, save the access key the server accepts, and move on to the profile
 * screen.
 */
package com.jalnorix.bbs.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.jalnorix.bbs.R;
import com.jalnorix.bbs.util.AppConstants;
import com.jalnorix.lib.util.SharedPreferencesUtils;
import com.raldatix.xr.stub.AccountServer;
import com.raldatix.xr.stub.BbsAccounts;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 1: register, with the local checks and the server's refusal of a taken nickname. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		AccountTesting.server();
	}

	@Before
	public void setUp() {
		AccountTesting.reset();
	}

	@After
	public void tearDown() {
		AccountTesting.forget();
	}

	/**
	 * The third value is the repeated password. The click submits the form.
	 */
	private static void fill(RegisterActivity a, String nickname, String password, String again) {
		((EditText) a.findViewById(R.id.regist_et_nickname)).setText(nickname);
		((EditText) a.findViewById(R.id.regist_et_password)).setText(password);
		((EditText) a.findViewById(R.id.regist_et_password_res)).setText(again);
		a.findViewById(R.id.regist_btn_submit).performClick();
	}

	@Test
	public void checksTheFormThenRegistersOrIsRefused() throws Exception {
		final RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();

		// An empty nickname, a password with an underscore and a confirmation that differs all
		// fail locally. Each of the three tips shows, and the toast appears without waiting
		// because no request is sent.
		fill(a, "", "ab_", "ab");
		assertEquals(View.VISIBLE, a.findViewById(R.id.regist_tv_nickname_tip).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.regist_tv_password_tip).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.regist_tv_password_res_tip).getVisibility());
		assertEquals("请将注册信息填写完整", ShadowToast.getTextOfLatestToast());

		// "bob" already exists on the stub server, so this valid form is refused by the server
		// rather than locally.
		fill(a, "bob", "secret1", "secret1");
		AccountTesting.waitFor(() -> "该昵称已被注册".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(AppConstants.isLogined);
		// The password now passes, so its tip from the previous attempt is hidden again.
		assertEquals(View.GONE, a.findViewById(R.id.regist_tv_password_tip).getVisibility());

		// A nickname the server does not know yet registers and signs in at once.
		fill(a, "dave", "secret1", "secret1");
		AccountTesting.waitFor(() -> AppConstants.isLogined);
		assertNotNull(BbsAccounts.byNickname("dave"));
		// The saved key must be one the stub server itself accepts.
		assertTrue(AccountServer.isValidKey(AppConstants.AccessKey));
		assertEquals(AppConstants.AccessKey, SharedPreferencesUtils.getInstance(a).getConfig("AccessKey", ""));
		assertEquals(UserInfoActiviy.class.getName(), AccountTesting.nextStarted(a).getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void inputRules() {
		RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// Traced limits: 4 and 16 characters pass, 3 and 17 fail, "abc_12" fails on its
		// underscore, and a confirmation that differs fails.
		assertTrue(a.verifyMessage("n", "abcd", "abcd"));
		assertTrue(a.verifyMessage("n", "abcdefgh12345678", "abcdefgh12345678"));
		assertFalse(a.verifyMessage("n", "abc", "abc"));
		assertFalse(a.verifyMessage("n", "abcdefgh123456789", "abcdefgh123456789"));
		assertFalse(a.verifyMessage("n", "abc_12", "abc_12"));
		assertFalse(a.verifyMessage("n", "abcd", "abce"));

		UpdateMobileActivity m = Robolectric.buildActivity(UpdateMobileActivity.class).setup().get();
		// The mobile form takes an 11-digit number and a 6-digit code. "154…" is refused by its
		// prefix, 10 digits by length, and the code by length or by a letter. The one-argument
		// form checks only the number.
		assertTrue(m.verifyMessage("13812345678", "123456"));
		assertFalse(m.verifyMessage("15412345678"));
		assertFalse(m.verifyMessage("1381234567"));
		assertFalse(m.verifyMessage("13812345678", "12345"));
		assertFalse(m.verifyMessage("13812345678", "12a456"));

	}
}
