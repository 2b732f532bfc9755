/*
 * Checks user-center rules that sit below the screens. Form checks must toast and stop before any
 * call. The signed-in redirect address is built from several target forms. The access key is
 * stored in preferences and cleared under set conditions. Upload answers are sent either to the
 * page or to the user. Sign-ins go through SessionManager directly and their results are read at
 * once; only the screens are driven through Robolectric.
 */
package com.valrerel.app.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;

import com.raldatix.xr.app.ServerSetting;
import com.valrerel.app.MainApp;
import com.valrerel.app.R;
import com.valrerel.app.core.SessionManager;
import com.valrerel.app.d.AppConfig2;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CenterRulesTest {
	static {
		// Loading CenterTests runs its static block, which starts the stub server.
		CenterTests.init();
	}

	@Test
	public void formsAreCheckedBeforeAnyCall() {
		CenterLoginActivity login = Robolectric.buildActivity(CenterLoginActivity.class).setup().get();
		login.nicknameEdit.setText("te ster");
		login.passwordEdit.setText("secret1");
		login.findViewById(R.id.center_login_login).performClick();
		// CenterTests.toast idles the main looper first, so a toast posted by the click is already
		// shown when it is read.
		assertEquals("昵称不合法", CenterTests.toast());
		login.nicknameEdit.setText("tester");
		login.passwordEdit.setText("");
		login.findViewById(R.id.center_login_login).performClick();
		assertEquals("请输入密码！", CenterTests.toast());
		// The loading dialog never showing confirms that both refused forms stopped before any
		// call.
		assertFalse(login.loadingDialog.isShowing());

		CenterRegisterActivity register = Robolectric.buildActivity(CenterRegisterActivity.class).setup().get();
		register.nicknameEdit.setText("a b");
		register.nicknameEdit.getOnFocusChangeListener().onFocusChange(register.nicknameEdit, false);
		// The register screen has its own wording for a bad nickname, and the check runs on focus
		// loss, without any click.
		assertEquals("名称不合法", CenterTests.toast());
		register.nicknameEdit.setText("someone");
		register.passwordEdit.setText("pass123");
		register.repeatPasswordEdit.setText("pass124");
		register.findViewById(R.id.center_register_reg).performClick();
		assertEquals("两次输入密码不一致！", CenterTests.toast());
		// Not checked yet: focus leaves the nickname, which starts its check, and nothing is sent.
		register.repeatPasswordEdit.setText("pass123");
		register.findViewById(R.id.center_register_reg).performClick();
		assertTrue(register.focusView.isFocused());
		assertNull(shadowOf(register).getNextStartedActivity());
	}

	@Test
	public void redirectsGoThroughTheSignedInRedirectPage() throws Exception {
		SessionManager session = MainApp.getInstance().sessionManager;
		// false keeps the key out of preferences; these checks need only the key held in memory.
		session.login(MainApp.openUdid, "tester", "secret1", false);
		String key = session.userInfo.AccessKey;
		// A redirect is the tqHost base passed through ServerSetting.at, then /Account/Redirect
		// with the access key, then the target URL-encoded after url=. For example, the menu
		// address is appended as http%3A%2F%2F...%2FAccount%2FMenu.
		String prefix = ServerSetting.at(AppConfig2.tqHost) + "/Account/Redirect?ak=" + key + "&url=";
		String menu = ServerSetting.at(AppConfig2.tqHost) + "/Account/Menu";
		assertEquals(prefix + URLEncoder.encode(menu, "UTF-8"), session.buildRedirectUrl("/Account/Menu"));
		// A path with or without its leading slash gives the same redirect address.
		assertEquals(prefix + URLEncoder.encode(menu, "UTF-8"), session.buildRedirectUrl("Account/Menu"));
		String named = "http://tq.gamesite.example/Account/Profile?ak=" + key;
		String redirect = session.buildRedirectUrl(named);
		// A full URL is first passed through ServerSetting.at, and that result is what gets
		// encoded into the redirect.
		assertEquals(prefix + URLEncoder.encode(ServerSetting.at(named), "UTF-8"), redirect);
		// buildRedirectUrl also keeps the last address it built, which getRedirectUrl returns.
		assertEquals(redirect, session.getRedirectUrl());
		// The redirect fetched live must reach a page containing the email label.
		assertTrue(CenterTests.fetch(redirect).contains("邮箱"));
		// An empty target gives the home address rather than a redirect.
		assertEquals(session.getHomeUrl(), session.buildRedirectUrl(""));
	}

	@Test
	public void accessKeyIsKeptOnlyForAutoLoginAndDroppedWhenStaleOrLoggedOut() {
		MainApp app = MainApp.getInstance();
		SessionManager session = app.sessionManager;
		// The preferences file and its key are both named AccessKey; an empty string read back
		// means no key is stored.
		SharedPreferences prefs = app.getSharedPreferences("AccessKey", Context.MODE_PRIVATE);
		session.login(MainApp.openUdid, "tester", "secret1", false);
		assertFalse(session.user.isAutoLogin);
		assertEquals("", prefs.getString("AccessKey", ""));
		session.login(MainApp.openUdid, "tester", "secret1", true);
		String key = session.userInfo.AccessKey;
		assertEquals(key, prefs.getString("AccessKey", ""));
		// Right after login, account and sessionInfo are the very same object as userInfo, not
		// copies of it.
		assertSame(session.userInfo, session.account);
		assertSame(session.userInfo, session.sessionInfo);

		// A second manager over the same app acts as a restart: it finds auto-login set, and
		// autoLogin with the stored key returns code 0.
		SessionManager restarted = new SessionManager(app);
		assertTrue(restarted.user.isAutoLogin);
		assertEquals(0, restarted.autoLogin().ResultCode);
		assertEquals("tester", restarted.userInfo.Nickname);
		// A key the server does not know makes autoLogin fail, and that failure turns auto-login
		// off and clears the stored key.
		restarted.setAccessKey("stale");
		assertTrue(restarted.autoLogin().ResultCode != 0);
		assertFalse(restarted.user.isAutoLogin);
		assertEquals("", prefs.getString("AccessKey", ""));

		session.login(MainApp.openUdid, "tester", "secret1", true);
		session.logout();
		assertEquals("", session.account.AccessKey);
		assertEquals("", prefs.getString("AccessKey", ""));
		// After logout the key is empty in both places, and autoLogin answers -1.
		assertEquals(-1, session.autoLogin().ResultCode);
	}

	@Test
	public void uploadResultsReachThePageOrTheUser() throws Exception {
		SessionManager session = MainApp.getInstance().sessionManager;
		session.login(MainApp.openUdid, "tester", "secret1", false);
		File photo = CenterTests.picture(new File(MainApp.getInstance().getCacheDir(), "up.png"));
		String answer = session.uploadFiles(ServerSetting.at(AppConfig2.tqHost) + "/api/File/" + session.userInfo.AccessKey,
				new File[] { photo });
		assertTrue(answer.contains("\"Id\""));
		assertFalse(session.uploadFiles(ServerSetting.at(AppConfig2.tqHost) + "/api/File/nokey", new File[] { photo }).contains("\"Id\""));

		CenterWebCenterActivity center = Robolectric.buildActivity(CenterWebCenterActivity.class).setup().get();
		Message done = Message.obtain();
		done.what = 1;
		done.obj = answer;
		// A message with what 1 hands its answer string to the page's upload_finished script; what
		// -1 shows the failure toast instead.
		new CenterWebUploadHandler(center).handleMessage(done);
		assertEquals("javascript:upload_finished(" + answer + ");", shadowOf(center.webView).getLastLoadedUrl());
		Message failed = Message.obtain();
		failed.what = -1;
		new CenterWebUploadHandler(center).handleMessage(failed);
		assertEquals("上传图片失败！", CenterTests.toast());

		session.logout();
		try {
			// Once logged out, uploadAvatar throws IOException rather than sending.
			session.uploadAvatar(photo);
			fail("a signed-out avatar upload is refused");
		} catch (IOException expected) {
		}
	}
}
