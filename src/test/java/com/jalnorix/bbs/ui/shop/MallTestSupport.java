package com.jalnorix.bbs.ui.shop;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnorix.bbs.http.response.UserInfoResponse;
import com.jalnorix.bbs.util.AppConstants;
import com.raldatix.xr.stub.BbsAccounts;
import com.raldatix.xr.stub.MallServer;
import com.raldatix.xr.stub.StubServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the mall tests share: the stub server, a signed-in user and waiting for replies. */
final class MallTestSupport {

	private MallTestSupport() {
	}

	/** Starts the stub server: from @BeforeClass, before the app reads the server bases. */
	static void server() throws Exception {
		StubServer.start();
	}

	/** Fresh mall and account data, signed out. */
	static void freshData() {
		// If the mall base does not start with the stub address, the app read its bases before the
		// server was up, and requests would miss the stub.
		assertTrue("the mall base goes to the stub server",
				AppConstants.ACCESS_LINK_MALL.startsWith(System.getProperty("xr.server")));
		MallServer.reset();
		BbsAccounts.reset();
		// The sign-in lives in static fields that outlive each test, so it is cleared here.
		AppConstants.isLogined = false;
		AppConstants.AccessKey = "";
		AppConstants.userInfo = null;
	}

	/** Signs a user in the way login leaves the app: key, flag and the user's balance. */
	static BbsAccounts.Account login(int userId) {
		BbsAccounts.Account account = BbsAccounts.byId(userId);
		// The key comes from the stub accounts, so requests made with it belong to this account.
		AppConstants.AccessKey = BbsAccounts.issueKey(account);
		AppConstants.isLogined = true;
		// The app's copy of the balance, taken at sign-in. The detail tests change the account
		// later and expect this copy to stay as it was.
		UserInfoResponse user = new UserInfoResponse();
		user.Id = account.Id;
		user.Nickname = account.Nickname;
		user.Gold = account.Gold;
		user.Point = account.Point;
		AppConstants.userInfo = user;
		return account;
	}

	/** Runs the main looper (and its delayed posts) until done holds, while replies come in. */
	static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// Gives up after 15 s, so the final assert fails instead of the test hanging.
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			// Each 50 ms step runs the posts and timers due by then. The short sleep lets reply
			// threads deliver.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}

	/** The text of the TextView under root with this id. */
	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The first TextView under root showing this text, or null. */
	static TextView findText(View root, String text) {
		// Depth-first in child order, returning the first match.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView found = findText(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
