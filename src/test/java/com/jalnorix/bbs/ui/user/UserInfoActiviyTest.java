/*
 * Robolectric tests of the user profile screen, which is opened with a "userid" extra, of check-in
 * from the profile and from the forum home, and of the unread-message badge and logout. Every test
 * first signs in alice through AccountTesting.signIn. The profile then loads asynchronously, so
 * each test polls until the nickname or the badge shows. The assertions compare the screen text
 * with the static session in AppConstants and with the stub server's BbsAccounts records. Logout
 * is watched through an Observer on AppConstants.myObservable and a receiver for the logout
 * broadcast.
 */
package com.jalnorix.bbs.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import com.jalnorix.bbs.R;
import com.jalnorix.bbs.ui.BbsActivity;
import com.jalnorix.bbs.util.AppConstants;
import com.jalnorix.bbs.util.UiUtils;
import com.jalnorix.lib.util.SharedPreferencesUtils;
import com.raldatix.xr.stub.BbsAccounts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 3: the own and another user's profile, the unread badge, check-in and the lucky page; logout. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActiviyTest {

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
	 * Builds the profile screen with the given userid. The tests pass 0 for the signed-in user's
	 * own profile and a real id for anyone else.
	 */
	static UserInfoActiviy open(int userid) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActiviy.class).putExtra("userid", userid);
		return Robolectric.buildActivity(UserInfoActiviy.class, intent).setup().get();
	}

	/**
	 * Reads a TextView's current text as a String.
	 */
	static String text(UserInfoActiviy a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void ownProfileWithBadgeThenCheckInOpensTheLuckyPage() throws Exception {
		AccountTesting.signIn("alice", "alice123");
		final UserInfoActiviy a = open(0);
		// The profile arrives asynchronously, and the nickname is the sign that it has been bound
		// to the views.
		AccountTesting.waitFor(() -> "alice".equals(text(a, R.id.userinfo_tv_nickname)));
		// The stub data gives alice 120 points and 3 unread messages, so the badge is shown.
		assertEquals("120", text(a, R.id.userinfo_tv_jifen));
		assertEquals("3", text(a, R.id.userinfo_tv_msg));
		assertEquals(View.VISIBLE, a.findViewById(R.id.userinfo_rl_msg).getVisibility());
		// On the user's own profile the send-message button is hidden.
		assertEquals(View.GONE, a.findViewById(R.id.userinfo_btn_sendmsg).getVisibility());

		a.findViewById(R.id.userinfo_btn_sign).performClick();
		AccountTesting.waitFor(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
		// Check-in adds 10 points: 120 becomes 130, both on screen and in the stub server's
		// record.
		assertEquals("130", text(a, R.id.userinfo_tv_jifen));
		assertEquals(130, BbsAccounts.byId(1001).Point);
		assertEquals(View.GONE, a.findViewById(R.id.userinfo_btn_sign).getVisibility());
		// After a successful check-in the lucky page opens in the web screen. Its URL carries the
		// check-in path and the current access key.
		Intent lucky = AccountTesting.nextStarted(a);
		assertEquals(CenterWebCenterActivity.class.getName(), lucky.getComponent().getClassName());
		assertTrue(lucky.getStringExtra("redirect_url").contains("/Account/Checkin?"));
		assertTrue(lucky.getStringExtra("redirect_url").contains("ak=" + AppConstants.AccessKey));
	}

	@Test
	public void checkInFromTheForumHomeOpensTheLuckyPage() throws Exception {
		AccountTesting.signIn("alice", "alice123");
		BbsActivity home = Robolectric.buildActivity(BbsActivity.class).setup().get();
		View sign = home.findViewById(R.id.img_sign);
		// With a user signed in, the forum home shows its check-in icon, and the icon hides once
		// check-in succeeds.
		assertEquals(View.VISIBLE, sign.getVisibility());
		sign.performClick();
		AccountTesting.waitFor(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, sign.getVisibility());
		assertEquals(130, BbsAccounts.byId(1001).Point);
		Intent lucky = AccountTesting.nextStarted(home);
		assertEquals(CenterWebCenterActivity.class.getName(), lucky.getComponent().getClassName());
		assertTrue(lucky.getStringExtra("redirect_url").contains("/Account/Checkin?"));
	}

	@Test
	public void anotherUsersProfile() throws Exception {
		AccountTesting.signIn("alice", "alice123");
		// 1002 is bob in the stub accounts.
		final UserInfoActiviy a = open(1002);
		AccountTesting.waitFor(() -> "bob".equals(text(a, R.id.userinfo_tv_nickname)));
		assertEquals(View.VISIBLE, a.findViewById(R.id.userinfo_btn_sendmsg).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.userinfo_btn_edit).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.userinfo_ll_xiaoxi).getVisibility());
		assertEquals("TA的主题", text(a, R.id.userinfo_tv_zhuti));
		// Viewing another profile must not replace the signed-in user in the static session.
		assertEquals("alice", AppConstants.userInfo.Nickname);

		a.findViewById(R.id.userinfo_btn_sendmsg).performClick();
		Intent chat = AccountTesting.nextStarted(a);
		// On another user's profile, the send-message button opens a private chat.
		assertEquals(MsgPrivateDetailActivity.class.getName(), chat.getComponent().getClassName());
	}

	@Test
	public void logoutClearsTheSessionAndTheServerRefusesTheKey() throws Exception {
		AccountTesting.signIn("alice", "alice123");
		final String key = AppConstants.AccessKey;
		// Saving the key first lets the test see logout clear the stored copy.
		SharedPreferencesUtils.getInstance(RuntimeEnvironment.getApplication()).setConfig("AccessKey", key);
		final List<Integer> codes = new ArrayList<Integer>();
		Observer observer = new Observer() {
			@Override
			public void update(Observable o, Object data) {
				// Records the observable's code at each notification, so the last code seen after
				// logout can be checked.
				codes.add(AppConstants.myObservable.getCode());
			}
		};
		AppConstants.myObservable.addObserver(observer);
		final List<String> broadcasts = new ArrayList<String>();
		// Counts the logout broadcasts. Context.RECEIVER_NOT_EXPORTED limits the receiver to
		// broadcasts from this app.
		RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				broadcasts.add(intent.getAction());
			}
		}, new IntentFilter("com.jalnorix.bbs.action.LoginOutSuccess"), Context.RECEIVER_NOT_EXPORTED);

		final UserInfoActiviy a = open(0);
		AccountTesting.waitFor(() -> "alice".equals(text(a, R.id.userinfo_tv_nickname)));
		a.findViewById(R.id.userinfo_btn_exit).performClick();
		// Logout asks for confirmation in a dialog, so the test finds the "确定" button in the
		// latest dialog and clicks it.
		AccountTesting.button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
		// myObservable is static, so the observer is removed to keep later tests from adding to
		// this test's list.
		AppConstants.myObservable.deleteObserver(observer);

		assertEquals("", AppConstants.AccessKey);
		assertNull(AppConstants.userInfo);
		assertFalse(AppConstants.isLogined);
		// Logout notifies observers last with code -1.
		assertEquals(Integer.valueOf(-1), codes.get(codes.size() - 1));
		// With the non-empty default "x", this passes only when an empty string is read back for
		// the key.
		assertEquals("", SharedPreferencesUtils.getInstance(a).getConfig("AccessKey", "x"));
		assertTrue(a.isFinishing());
		// Both the logout broadcast and the server's refusal of the old key (status 401) come
		// asynchronously. The wait ends only when exactly one broadcast has arrived and the key is
		// refused.
		AccountTesting.waitFor(() -> broadcasts.size() == 1 && AccountTesting.profileStatus(key) == 401);
		assertEquals(ForumLoginActivity.class.getName(), AccountTesting.nextStarted(a).getComponent().getClassName());
	}

	@Test
	public void readMessagesLowerTheBadgeByTheirCount() throws Exception {
		AccountTesting.signIn("alice", "alice123");
		final UserInfoActiviy a = open(0);
		// The badge starts at 3 from the stub data.
		AccountTesting.waitFor(() -> "3".equals(text(a, R.id.userinfo_tv_msg)));
		a.findViewById(R.id.userinfo_ll_xiaoxi).performClick();
		assertEquals(MessageActivity.class.getName(), AccountTesting.nextStarted(a).getComponent().getClassName());

		Map<String, Object> read = new HashMap<String, Object>();
		// The count travels as text in the broadcast extras.
		read.put("reducedCount", "2");
		UiUtils.sendReceiver(a, "com.jalnorix.bbs.action.UserMsgRead", read);
		// 3 unread minus 2 read leaves 1, shown on the badge, sent through the observable, and
		// kept as the sum of private and system counts.
		AccountTesting.waitFor(() -> "1".equals(text(a, R.id.userinfo_tv_msg)));
		assertEquals(1, AppConstants.myObservable.getCode());
		assertEquals(1, AppConstants.userInfo.UnreadPrivateMessageCount + AppConstants.userInfo.UnreadSystemMessageCount);

		read.put("reducedCount", "1");
		UiUtils.sendReceiver(a, "com.jalnorix.bbs.action.UserMsgRead", read);
		// 1 minus 1 leaves 0, and the badge row is hidden rather than showing zero.
		AccountTesting.waitFor(() -> a.findViewById(R.id.userinfo_rl_msg).getVisibility() == View.GONE);
		assertEquals(0, AppConstants.userInfo.UnreadPrivateMessageCount + AppConstants.userInfo.UnreadSystemMessageCount);
	}
}
