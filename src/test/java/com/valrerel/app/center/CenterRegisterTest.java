/*
 * Walks the register screen end to end against the stub server. The nickname is checked when focus
 * leaves its field: a taken name gets one toast and a fresh one gets another. Matching passwords
 * then open the success screen. There a picture is chosen for the avatar and uploaded, and the
 * avatar address saved in the session must serve a non-empty body.
 */
package com.valrerel.app.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.valrerel.app.MainApp;
import com.valrerel.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CenterRegisterTest {
	static {
		// Loading CenterTests runs its static block, which starts the stub server.
		CenterTests.init();
	}

	@Test
	public void nicknameIsCheckedOnLeavingTheFieldThenRegisteringLeadsToTheAvatarUpload() throws Exception {
		CenterRegisterActivity register = Robolectric.buildActivity(CenterRegisterActivity.class).setup().get();
		register.nicknameEdit.setText("tester");
		// Calls the focus listener directly with hasFocus false, as leaving the field would; this
		// is what starts the nickname check.
		register.nicknameEdit.getOnFocusChangeListener().onFocusChange(register.nicknameEdit, false);
		CenterTests.await(() -> "该昵称已被使用！".equals(ShadowToast.getTextOfLatestToast()));

		// Takes the last six digits of nanoTime, e.g. 987654321012 % 1000000 = 321012 gives
		// newbie321012, so runs don't reuse a name registered before (leading zeros are dropped).
		String nickname = "newbie" + System.nanoTime() % 1000000;
		register.nicknameEdit.setText(nickname);
		register.nicknameEdit.getOnFocusChangeListener().onFocusChange(register.nicknameEdit, false);
		CenterTests.await(() -> "该昵称可用！".equals(ShadowToast.getTextOfLatestToast()));
		register.passwordEdit.setText("pass123");
		register.repeatPasswordEdit.setText("pass123");
		register.findViewById(R.id.center_register_reg).performClick();
		CenterTests.await(() -> shadowOf(register).peekNextStartedActivity() != null);
		Intent next = shadowOf(register).getNextStartedActivity();
		assertEquals(CenterRegisterSuccessActivity.class.getName(), next.getComponent().getClassName());

		// External storage is set to mounted before the success screen is built, since its picture
		// options are used below.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		CenterRegisterSuccessActivity success = Robolectric.buildActivity(CenterRegisterSuccessActivity.class, next)
				.setup().get();
		assertTrue(((TextView) success.findViewById(R.id.center_register_msg)).getText().toString().contains(nickname));
		success.portraitView.performClick();
		// Item 0 of the options dialog starts the pick. The picture is then written only to
		// success.tempFile, and the result comes back with an empty intent.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent pick = shadowOf(success).getNextStartedActivity();
		CenterTests.picture(success.tempFile);
		shadowOf(success).receiveResult(pick, Activity.RESULT_OK, new Intent());
		CenterTests.await(() -> "上传头像成功！".equals(ShadowToast.getTextOfLatestToast()));
		String avatar = MainApp.getInstance().sessionManager.userInfo.Profile.Avatar;
		// fetch reads the saved avatar address over HTTP; a non-empty body shows the uploaded file
		// is served.
		assertTrue(CenterTests.fetch(avatar).length() > 0);
	}
}
