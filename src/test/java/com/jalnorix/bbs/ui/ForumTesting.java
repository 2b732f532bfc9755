package com.jalnorix.bbs.ui;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.jalnorix.bbs.util.AppConstants;
import com.raldatix.xr.stub.BbsAccounts;
import com.raldatix.xr.stub.ForumServer;
import com.raldatix.xr.stub.StubServer;

import org.robolectric.shadows.ShadowLooper;

/** What the forum screens' tests share: the stub server, a login, and waiting for answers. */
final class ForumTesting {

	/**
	 * Lets lambdas serve as conditions. holds() declares no checked exception.
	 */
	interface Condition {
		boolean holds();
	}

	private ForumTesting() {
	}

	/** Starts the stub server and forgets every change to its data and the last login. */
	static void freshServer() throws Exception {
		// Starting it here as well means each test has the server whatever ran before it.
		StubServer.start();
		ForumServer.reset();
		// These session fields are static and persist between tests in the same JVM, so each test
		// starts logged out.
		AppConstants.isLogined = false;
		AppConstants.AccessKey = "";
		AppConstants.userInfo = null;
	}

	/** Logs a seed user in as the login screen would leave the session. */
	static void login(String nickname) {
		// No request is sent: the key is issued on the stub side and the session fields are set by
		// hand.
		BbsAccounts.Account account = BbsAccounts.byNickname(nickname);
		AppConstants.AccessKey = BbsAccounts.issueKey(account);
		AppConstants.isLogined = true;
		com.jalnorix.bbs.http.response.UserInfoResponse info = new com.jalnorix.bbs.http.response.UserInfoResponse();
		info.Id = account.Id;
		info.Nickname = account.Nickname;
		info.Avatar = account.Avatar;
		info.UnreadPrivateMessageCount = account.UnreadPrivateMessageCount;
		info.UnreadSystemMessageCount = account.UnreadSystemMessageCount;
		AppConstants.userInfo = info;
	}

	/** Lets the main looper run until the condition holds (the stub server answers on other threads). */
	static void await(Condition condition) throws InterruptedException {
		// Polls for at most 250 × 20 ms ≈ 5 s. The looper is idled each time so UI updates posted
		// by server threads run.
		for (int i = 0; i < 250 && !condition.holds(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		// One last idle and check, so a condition met during the final sleep still passes.
		ShadowLooper.idleMainLooper();
		assertTrue("timed out", condition.holds());
	}

	/** A finger drag over a view, from one height to another. */
	static void drag(View view, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
		for (int i = 1; i <= 5; i++) {
			// The moves are evenly spaced. For example, from 990 to 10 they go 794, 598, 402, 206
			// and 10.
			float y = fromY + (toY - fromY) * i / 5;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, toY, 0));
	}
}
