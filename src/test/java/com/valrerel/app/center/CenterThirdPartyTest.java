/*
 * Covers sign-in and binding through third-party accounts against the stub server. The QQ button
 * signs in and opens the center home, with a nickname taken from the profile. With two login
 * screens open, only the resumed one reacts to the answer. A login screen opened with action 1
 * binds a Tencent account to a freshly registered user after a confirmation dialog.
 */
package com.valrerel.app.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.valrerel.app.MainApp;
import com.valrerel.app.R;
import com.valrerel.app.core.SessionManager;
import com.valrerel.app.json.OpenLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CenterThirdPartyTest {
	static {
		// Loading CenterTests runs its static block, which starts the stub server.
		CenterTests.init();
	}

	@Test
	public void qqSignInLogsInWithTheStandInAccountAndItsProfile() {
		final CenterLoginActivity login = Robolectric.buildActivity(CenterLoginActivity.class).setup().get();
		login.findViewById(R.id.center_login_qq).performClick();
		// isFinishing marks the end of the background sign-in.
		CenterTests.await(login::isFinishing);
		assertEquals(CenterHomeActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		SessionManager session = MainApp.getInstance().sessionManager;
		assertTrue(session.userInfo.AccessKey.length() > 0);
		// The nickname is read from the profile the server returns for the third-party account.
		assertEquals("QQ用户", session.getUserInfo().Profile.Nickname);
	}

	@Test
	public void withTwoLoginScreensOnlyTheOneOnTopActsOnTheSignIn() {
		// the first is left below, stopped, as when it opened the register screen
		CenterLoginActivity below = Robolectric.buildActivity(CenterLoginActivity.class).setup().pause().stop().get();
		CenterLoginActivity top = Robolectric.buildActivity(CenterLoginActivity.class).setup().get();
		top.findViewById(R.id.center_login_qq).performClick();
		CenterTests.await(top::isFinishing);
		assertEquals(CenterHomeActivity.class.getName(),
				shadowOf(top).getNextStartedActivity().getComponent().getClassName());
		// The stopped screen neither finishes nor starts anything, so only the top screen acted on
		// the sign-in's answer.
		assertFalse(below.isFinishing());
		assertNull(shadowOf(below).getNextStartedActivity());
	}

	@Test
	public void bindingAsksAboutTheProfileThenBindsTheOtherAccount() {
		final SessionManager session = MainApp.getInstance().sessionManager;
		// The last six digits of nanoTime give each run a new name to register, e.g. binder321012.
		String nickname = "binder" + System.nanoTime() % 1000000;
		assertEquals(0, session.register(MainApp.openUdid, nickname, "pass123").ResultCode);
		// action 1 opens the login screen in binding mode, where the center_login_chaohaowan view
		// is hidden.
		Intent open = new Intent().putExtra("action", 1);
		final CenterLoginActivity bind = Robolectric.buildActivity(CenterLoginActivity.class, open).setup().get();
		assertEquals(View.GONE, bind.findViewById(R.id.center_login_chaohaowan).getVisibility());

		bind.findViewById(R.id.center_login_thirdparty).performClick();
		final AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		// Item 1 of the chooser picks the channel that later shows up as Tencent.
		shadowOf(chooser).clickOnItem(1);
		// The binding's progress dialog shows first; the question comes with the server's answer.
		CenterTests.await(() -> ShadowAlertDialog.getLatestAlertDialog() != chooser
				&& ShadowAlertDialog.getLatestAlertDialog() != bind.loadingDialog);
		// Once the latest dialog is neither the chooser nor the progress dialog, it is the
		// question, and by then the progress dialog must be closed.
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(!bind.loadingDialog.isShowing());
		// Confirming runs the binding, and the screen finishes when it succeeds.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		CenterTests.await(bind::isFinishing);
		assertEquals("绑定成功", CenterTests.toast());
		boolean bound = false;
		// The bind counts if any of the user's open logins has channel Tencent.
		for (OpenLogin ol : session.getUserInfo().OpenLogins) {
			bound |= "Tencent".equals(ol.Channel);
		}
		assertTrue(bound);
	}
}
