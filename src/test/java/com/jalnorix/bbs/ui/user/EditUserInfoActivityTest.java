/*
 * Covers the profile, password and phone screens against the stub account server, with Alice
 * signed in first so the screens act with her keys. Each test fills fields and taps submit. It
 * then waits for a toast or for the activity to finish, and reads the stub's stored account or key
 * state to confirm what reached the server. The profile screen gets the signed-in user as its
 * "data" extra, and album results are fed straight into onActivityResult with request code 1009.
 */
package com.jalnorix.bbs.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;

import com.jalnorix.bbs.R;
import com.jalnorix.bbs.http.response.UserInfoResponse;
import com.jalnorix.bbs.util.AppConstants;
import com.raldatix.xr.stub.AccountServer;
import com.raldatix.xr.stub.BbsAccounts;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Job 4: edit the profile and the avatar, change the password, bind a phone with the server's code. */
@RunWith(RobolectricTestRunner.class)
public class EditUserInfoActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		AccountTesting.server();
	}

	@Before
	public void setUp() {
		AccountTesting.reset();
	}

	@Test
	public void editsProfileAndUploadsTheAvatar() throws Exception {
		UserInfoResponse me = AccountTesting.signIn("alice", "alice123");
		Bundle data = new Bundle();
		data.putSerializable("data", me);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditUserInfoActivity.class).putExtras(data);
		final EditUserInfoActivity a = Robolectric.buildActivity(EditUserInfoActivity.class, intent).setup().get();
		assertEquals("alice", ((EditText) a.findViewById(R.id.edit_et_nickname)).getText().toString());
		// verifyMessage takes the nickname, then the email: an empty email passes, and an empty
		// nickname fails whatever the email.
		assertTrue(a.verifyMessage("alice", ""));
		assertTrue(a.verifyMessage("alice", "a.b@c-d.com"));
		assertFalse(a.verifyMessage("", "a@b.com"));

		((EditText) a.findViewById(R.id.edit_et_email)).setText("alice@mail");
		a.findViewById(R.id.btn_submit).performClick();
		// "alice@mail" is turned down with a toast and no wait. The stored email is still empty
		// right after the tap, so nothing was saved.
		assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
		assertEquals("", BbsAccounts.byId(1001).Email);

		// a cropped picture comes back from the album
		Intent picked = new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
		// The bitmap in the "data" extra is what gets uploaded; the server then stores an avatar
		// path holding Alice's id 1001.
		a.onActivityResult(1009, Activity.RESULT_OK, picked);
		((EditText) a.findViewById(R.id.edit_et_nickname)).setText("alice2");
		((EditText) a.findViewById(R.id.edit_et_email)).setText("alice@mail.example");
		// The men option is saved as gender 1.
		a.findViewById(R.id.edit_rb_men).performClick();
		a.findViewById(R.id.btn_submit).performClick();
		// Saving runs off the main thread, and the screen finishes once it is done, leaving
		// RESULT_OK and isEdited set for its caller.
		AccountTesting.waitFor(() -> a.isFinishing());
		BbsAccounts.Account alice = BbsAccounts.byId(1001);
		assertEquals("alice2", alice.Nickname);
		assertEquals("alice@mail.example", alice.Email);
		assertEquals(1, alice.Gender);
		assertTrue(alice.Avatar.contains("/avatar/1001"));
		ShadowActivity shadow = Shadows.shadowOf(a);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		assertTrue(shadow.getResultIntent().getBooleanExtra("isEdited", false));
	}

	@Test
	public void changesThePassword() throws Exception {
		AccountTesting.signIn("alice", "alice123");
		final String oldKey = AppConstants.AccessKey;
		final UpdateMimaActivity a = Robolectric.buildActivity(UpdateMimaActivity.class).setup().get();
		((EditText) a.findViewById(R.id.et_yuanmima)).setText("wrong1");
		((EditText) a.findViewById(R.id.et_xinmima)).setText("newpass1");
		((EditText) a.findViewById(R.id.et_querenmima)).setText("newpass1");
		// The server refuses the wrong old password, the app shows a toast, and the screen stays
		// open for another try.
		a.findViewById(R.id.btn_submit).performClick();
		AccountTesting.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));

		((EditText) a.findViewById(R.id.et_yuanmima)).setText("alice123");
		a.findViewById(R.id.btn_submit).performClick();
		AccountTesting.waitFor(() -> a.isFinishing());
		// The change invalidates the old key and puts a new valid one in AppConstants; signing in
		// with the new password then works.
		assertFalse(AccountServer.isValidKey(oldKey));
		assertTrue(AccountServer.isValidKey(AppConstants.AccessKey));
		AccountTesting.signIn("alice", "newpass1");
		assertEquals(1001, AppConstants.userInfo.Id);
	}

	@Test
	public void bindsAPhoneWithTheCodeTheServerSent() throws Exception {
		AccountTesting.signIn("alice", "alice123");
		final UpdateMobileActivity a = Robolectric.buildActivity(UpdateMobileActivity.class).setup().get();
		((EditText) a.findViewById(R.id.et_mobile)).setText("13812345678");
		a.findViewById(R.id.tv_get_yanzhengma).performClick();
		AccountTesting.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		String code = AccountServer.lastSms("13812345678");

		((EditText) a.findViewById(R.id.et_yanzhengma)).setText(code.equals("000000") ? "111111" : "000000");
		// The code typed always differs from the real one: 111111 when the server sent 000000,
		// else 000000. So this submit must fail.
		a.findViewById(R.id.btn_submit).performClick();
		AccountTesting.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

		((EditText) a.findViewById(R.id.et_yanzhengma)).setText(code);
		a.findViewById(R.id.btn_submit).performClick();
		AccountTesting.waitFor(() -> a.isFinishing());
		// Only the right code binds the phone on the server and returns it as the "mobile" result
		// extra.
		assertEquals("13812345678", BbsAccounts.byId(1001).Phone);
		assertEquals("13812345678", Shadows.shadowOf(a).getResultIntent().getStringExtra("mobile"));
		// the 60 s countdown's timer would tick on into the next tests
		a.timer.cancel();
	}

	@Test
	public void aGalleryResultWithoutAPictureKeepsTheAvatarAndSavesTheNickname() throws Exception {
		UserInfoResponse me = AccountTesting.signIn("alice", "alice123");
		Bundle data = new Bundle();
		data.putSerializable("data", me);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditUserInfoActivity.class).putExtras(data);
		final EditUserInfoActivity a = Robolectric.buildActivity(EditUserInfoActivity.class, intent).setup().get();
		String avatar = BbsAccounts.byId(1001).Avatar;

		// the album answers with a picture's address but no inline bitmap
		Intent picked = new Intent().setData(Uri.parse("content://media/external/images/media/7")).putExtra("crop", "true");
		// A result carrying only a content URI and no bitmap leaves the avatar as it was, while
		// the nickname change is still saved.
		a.onActivityResult(1009, Activity.RESULT_OK, picked);
		((EditText) a.findViewById(R.id.edit_et_nickname)).setText("alice2");
		a.findViewById(R.id.btn_submit).performClick();
		AccountTesting.waitFor(() -> a.isFinishing());
		assertEquals("alice2", BbsAccounts.byId(1001).Nickname);
		assertEquals(avatar, BbsAccounts.byId(1001).Avatar);
	}
}
