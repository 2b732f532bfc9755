/*
 * Drives the user-center login from the home screen with Robolectric. A click on the home entry
 * opens the login screen. A wrong password is refused with a toast and the screen stays open. The
 * right password finishes the screen, opens the center home and fills the session. Once signed in,
 * a second click on the same entry opens the web center instead.
 */
package com.valrerel.app.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.raldatix.xr.app.HomeActivity;
import com.raldatix.xr.app.R;
import com.valrerel.app.MainApp;
import com.valrerel.app.core.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CenterLoginTest {
	static {
		// Calling the empty init forces CenterTests to load, and its static block starts the stub
		// server before any activity here is built.
		CenterTests.init();
	}

	/**
	 * Finds the home screen's user-center button by its exact label among the children of the
	 * entries layout, and fails the test if no button has that text.
	 */
	private static View entry(HomeActivity home) {
		LinearLayout entries = (LinearLayout) home.findViewById(R.id.home_entries);
		for (int i = 0; i < entries.getChildCount(); i++) {
			View v = entries.getChildAt(i);
			if (v instanceof Button && "用户中心".equals(((Button) v).getText().toString())) {
				return v;
			}
		}
		throw new AssertionError("no user-center entry");
	}

	@Test
	public void wrongPasswordIsRefusedThenLoginIsRememberedForTheNextEntry() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		entry(home).performClick();
		// The click only records the intent to start the login screen; Robolectric does not launch
		// it, so the screen is built from that intent below.
		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals(CenterLoginActivity.class.getName(), open.getComponent().getClassName());

		final CenterLoginActivity login = Robolectric.buildActivity(CenterLoginActivity.class, open).setup().get();
		login.nicknameEdit.setText("tester");
		login.passwordEdit.setText("wrong");
		login.findViewById(com.valrerel.app.R.id.center_login_login).performClick();
		// The password check answers in the background, so the main looper is idled until the
		// refusal toast appears.
		CenterTests.await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!login.isFinishing());

		login.passwordEdit.setText("secret1");
		login.findViewById(com.valrerel.app.R.id.center_login_login).performClick();
		// A successful login finishes the screen, so waiting on isFinishing covers the whole
		// background call.
		CenterTests.await(login::isFinishing);
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(CenterHomeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(-1, next.getIntExtra("url_type", 0));
		MainApp app = MainApp.getInstance();
		assertEquals("tester", app.sessionManager.userInfo.Nickname);
		// A new SessionManager over the same app still sees isAutoLogin set, so the login outlives
		// the in-memory session.
		assertTrue(new SessionManager(app).user.isAutoLogin);

		entry(home).performClick();
		// peekNextStartedActivity leaves the intent queued while polling, and the entry now leads
		// to the web center rather than the login screen.
		CenterTests.await(() -> {
			Intent i = shadowOf(home).peekNextStartedActivity();
			return i != null && CenterWebCenterActivity.class.getName().equals(i.getComponent().getClassName());
		});
	}
}
