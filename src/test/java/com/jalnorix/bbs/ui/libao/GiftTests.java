package com.jalnorix.bbs.ui.libao;

import static org.junit.Assert.fail;

import android.content.Context;
import android.os.Looper;

import com.jalnorix.bbs.db.entity.LingTaoResultJson;
import com.jalnorix.bbs.http.callback.ConnectionCallback;
import com.jalnorix.bbs.http.connection.LiBaoLingTaoConnector;
import com.jalnorix.bbs.http.response.UserInfoResponse;
import com.jalnorix.bbs.util.AppConstants;
import com.raldatix.xr.stub.BbsAccounts;
import com.raldatix.xr.stub.GiftServer;
import com.raldatix.xr.stub.StubServer;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Shadows;

/** What the gift tests share: a fresh gift server, sign-in, a claim, and waiting for the server's replies. */
final class GiftTests {

	private GiftTests() {
	}

	/** Starts the stub server with fresh gift packs and accounts, signed out. */
	static void freshServer() throws Exception {
		// Each call registers a new GiftServer, so the packs' claim and reserve state starts over.
		StubServer.start();
		StubServer.register(GiftServer.HOST, new GiftServer());
		// Restores the seed accounts, so changes such as a bound phone do not reach the next test.
		BbsAccounts.reset();
		signOut();
	}

	/** Signs a seed user in as a login would leave the app: access key, flag and profile. */
	static void signIn(String nickname) {
		BbsAccounts.Account account = BbsAccounts.byNickname(nickname);
		AppConstants.AccessKey = BbsAccounts.issueKey(account);
		AppConstants.isLogined = true;
		UserInfoResponse user = new UserInfoResponse();
		user.Id = account.Id;
		user.Nickname = account.Nickname;
		user.Point = account.Point;
		AppConstants.userInfo = user;
	}

	static void signOut() {
		AppConstants.AccessKey = "";
		AppConstants.isLogined = false;
		AppConstants.userInfo = null;
	}

	/** Claims pack id ("lh") through the app's connector and returns the server's answer. */
	static LingTaoResultJson claim(Context context, int id) throws Exception {
		// The callback can only write through a final holder, so the answer lands in this one-slot
		// array.
		final LingTaoResultJson[] claimed = new LingTaoResultJson[1];
		new LiBaoLingTaoConnector(context).getLingTaoResult(id, "lh", new ConnectionCallback<LingTaoResultJson>() {
			@Override
			public void result(LingTaoResultJson result) {
				claimed[0] = result;
			}
		});
		// If the callback gets null, this waits out the 10 s and fails.
		waitFor(() -> claimed[0] != null);
		return claimed[0];
	}

	/** Runs the main looper until the condition holds (the connectors answer on it), 10 s at most. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Also lets due frames run, so that a list lays itself out again.
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			// Checked after idling, so even a condition that already holds first gets one 20 ms
			// pass of the looper.
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			Thread.sleep(20);
		}
	}
}
