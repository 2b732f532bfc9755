/*
 * Signs in as a second stub account and drives the settings screen. The fields come prefilled from
 * that profile. An edited email and gender are saved, after which the screen moves on to the web
 * center. An avatar is then uploaded and cached, and logout returns to the login screen. The
 * session is read after each step to check that the server's answer reached it.
 */
package com.valrerel.app.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.valrerel.app.MainApp;
import com.valrerel.app.R;
import com.valrerel.app.core.SessionManager;
import com.valrerel.app.d.CacheKeys;
import com.valrerel.app.d.ImageCache;
import com.valrerel.app.json.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CenterSettingTest {
	static {
		CenterTests.init();
	}

	@Test
	public void profileIsPrefilledAndSavedAvatarUploadedThenLogout() throws Exception {
		final SessionManager session = MainApp.getInstance().sessionManager;
		// false keeps the key out of preferences, and code 0 must come back for the checks below
		// to mean anything.
		assertEquals(0, session.login(MainApp.openUdid, "lily", "flower2", false).ResultCode);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		CenterSettingActivity setting = Robolectric.buildActivity(CenterSettingActivity.class).setup().get();
		assertEquals("lily", setting.nameEdit.getText().toString());
		assertEquals("lily@mail.example", setting.emailEdit.getText().toString());
		assertEquals("", setting.phoneEdit.getText().toString());
		// This account's profile starts with the women radio checked and an empty phone.
		assertTrue(setting.womenRadio.isChecked());

		setting.emailEdit.setText("lily@new.example");
		// Clicking the men radio unchecks the women radio; after saving, the profile holds Gender
		// 1 for this choice.
		setting.menRadio.performClick();
		assertFalse(setting.womenRadio.isChecked());
		setting.findViewById(R.id.center_setting_save).performClick();
		// The save answers in the background, and the web center being started is the sign that it
		// finished.
		CenterTests.await(() -> shadowOf(setting).peekNextStartedActivity() != null);
		assertEquals(CenterWebCenterActivity.class.getName(),
				shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
		UserInfo saved = session.getUserInfo();
		assertEquals("lily@new.example", saved.Profile.Email);
		assertEquals(1, saved.Profile.Gender);

		setting.portraitView.performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent pick = shadowOf(setting).getNextStartedActivity();
		// The picture is written to the screen's tempFile, and the result comes back with an empty
		// intent, so the screen has no other picture to use.
		CenterTests.picture(setting.tempFile);
		shadowOf(setting).receiveResult(pick, Activity.RESULT_OK, new Intent());
		CenterTests.await(() -> "上传头像成功！".equals(ShadowToast.getTextOfLatestToast()));
		// After the upload, the session's avatar holds an address under /File/.
		assertTrue(session.userInfo.Profile.Avatar.contains("/File/"));
		// Saved where the settings screen looks for it next time.
		assertNotNull(ImageCache.getCachedBitmap(setting, CacheKeys.keyOf(session.userInfo.Profile.Avatar)));

		// Logout starts the login screen at once, but the key is cleared later, so it is waited
		// for before the finish check.
		setting.findViewById(R.id.center_setting_logout).performClick();
		assertEquals(CenterLoginActivity.class.getName(),
				shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
		CenterTests.await(() -> session.userInfo.AccessKey.isEmpty());
		assertTrue(setting.isFinishing());
	}
}
