package com.jalnorix.bbs.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
import com.jalnorix.bbs.http.response.UserInfoResponse;
import com.jalnorix.bbs.util.AppConstants;
import com.jalnorix.lib.util.InitUtils;
import com.jalnorix.lib.util.SharedPreferencesUtils;
import com.raldatix.xr.stub.AccountServer;
import com.raldatix.xr.stub.ForumServer;
import com.raldatix.xr.stub.StubServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.concurrent.Callable;

/** What the account tests share: the stub server, a clean session, sign-in and waiting. */
final class AccountTesting {

	private AccountTesting() {
	}

	/** Starts the stub server: from @BeforeClass, before the test's app reads the server bases. */
	static void server() throws IOException {
		StubServer.start();
	}

	/** Fresh server data and a signed-out app. */
	static void reset() {
		ForumServer.reset();
		AccountServer.reset();
		// These session fields are static and outlive an activity, so a test that never signs in
		// would otherwise run as the previous test's user.
		AppConstants.AccessKey = "";
		AppConstants.isLogined = false;
		AppConstants.userInfo = null;
		AppConstants.sendReceiverCount = 0;
		// The device key is set again because signIn and profileStatus put it into every URL they
		// build.
		InitUtils.initDeviceKey(RuntimeEnvironment.getApplication());
		forget();
	}

	/**
	 * Forgets the saved access key: the preferences outlive a test, and the next test's app would
	 * sign in with it at its start.
	 */
	static void forget() {
		SharedPreferencesUtils.getInstance(RuntimeEnvironment.getApplication()).setConfig("AccessKey", "");
	}

	/** Signs a user in on the server, as the login screen would, and sets the app's session. */
	static UserInfoResponse signIn(String nickname, String password) throws Exception {
		// The server gets the MD5 hex of the password with a fixed suffix appended, never the
		// plain password.
		String hash = md5(password + "PASSWORD_SALT_PLACEHOLDER");
		String answer = http("POST", AppConstants.ACCESS_LINK_TQ + "/api/AccessKey/" + AppConstants.DeviceKey + "?bundle=x",
				"Nickname=" + nickname + "&Password=" + hash);
		// Only the access key is taken from the login answer. The profile comes from a second
		// request with that key, where user 0 is the key's own user.
		String key = new Gson().fromJson(answer, UserInfoResponse.class).AccessKey;
		UserInfoResponse me = new Gson().fromJson(http("GET", AppConstants.ACCESS_LINK_OTHER + "/User/0?dk="
				+ AppConstants.DeviceKey + "&ak=" + key, null), UserInfoResponse.class);
		// The session is set only after both requests succeed. An error status throws from
		// getInputStream and leaves the app signed out.
		AppConstants.AccessKey = key;
		AppConstants.isLogined = true;
		AppConstants.userInfo = me;
		return me;
	}

	/** The HTTP status of the own profile request with a key: 200 while the server accepts it. */
	static int profileStatus(String key) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(AppConstants.ACCESS_LINK_OTHER + "/User/0?dk="
				+ AppConstants.DeviceKey + "&ak=" + key).openConnection();
		// getResponseCode does not throw on an error status, so a refused key reads as a code (401
		// after logout) instead of an exception.
		return c.getResponseCode();
	}

	/**
	 * Sends one request and returns the body as UTF-8. A non-null form is written as the request
	 * body, and an error status throws an IOException.
	 */
	static String http(String method, String url, String form) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setRequestMethod(method);
		if (form != null) {
			c.setDoOutput(true);
			OutputStream out = c.getOutputStream();
			out.write(form.getBytes(StandardCharsets.UTF_8));
			out.close();
		}
		InputStream in = c.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// read returns -1 at the end of the stream, which ends the loop.
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
	}

	static String md5(String text) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
			// b & 0xff maps the signed byte to 0..255, so -1 prints as ff and not ffffffff. %02x
			// keeps the leading zero, giving 32 hex digits in all.
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}

	/** Runs the main looper until the condition holds (requests answer on other threads). */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		// Ten seconds from now. After that the test fails instead of hanging when the condition
		// never holds.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling first runs the callbacks that answers posted to the main thread, so a
			// condition already met returns at once.
			ShadowLooper.idleMainLooper();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// Gives the request threads time between checks.
			Thread.sleep(20);
		}
	}

	/** The next screen an activity started, or null. */
	static Intent nextStarted(Activity activity) {
		return Shadows.shadowOf(activity).getNextStartedActivity();
	}

	/** The button with a text in a view tree (dialogs built in code have no ids), or null. */
	static android.widget.Button button(View root, String text) {
		// contentEquals compares the CharSequence from getText directly. The first match in
		// depth-first order wins.
		if (root instanceof android.widget.Button && text.contentEquals(((android.widget.Button) root).getText())) {
			return (android.widget.Button) root;
		}
		if (root instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				android.widget.Button found = button(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A finger pulling a view by dy pixels (down when positive), then letting go. */
	static void pull(View view, float dy) {
		float x = view.getWidth() / 2f;
		// Starts 10 px inside the edge the pull moves away from: the top for a pull down, the
		// bottom for a pull up.
		float y = dy > 0 ? 10 : view.getHeight() - 10;
		long t = System.currentTimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Five moves 20 ms apart, each a fifth of dy. For dy 300 the finger passes y+60, +120 …
		// +300 and lifts at 120 ms.
		for (int i = 1; i <= 5; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + dy * i / 5, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
	}
}
