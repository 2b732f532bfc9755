/*
 * Opens the web center on the lucky page with Alice signed in, then feeds its WebViewClient one
 * URL per hook. It checks the effect of each hook: broadcasts, clipboard, the hidden bar, started
 * screens, sound and closing. The client is called directly rather than through page loads, so
 * each hook acts at once on the test thread. Each started screen is taken from the activity's
 * queue right after its hook, so the queue order matches the calls.
 */
package com.jalnorix.bbs.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalnorix.bbs.R;
import com.jalnorix.bbs.http.connection.UserConnection;
import com.jalnorix.bbs.util.AppConstants;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Job 8: the lucky page and the tq:// hooks the web center acts on. */
@RunWith(RobolectricTestRunner.class)
public class CenterWebCenterActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		AccountTesting.server();
	}

	@Before
	public void setUp() throws Exception {
		AccountTesting.reset();
		AccountTesting.signIn("alice", "alice123");
	}

	@Test
	public void luckyPageHooks() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The lucky URL is built from the connector's keys. Fetching it from the stub returns a
		// page naming alice, so the signed-in keys reached the server.
		String lucky = new UserConnection(app).getLuckUrl();
		Intent intent = new Intent(app, CenterWebCenterActivity.class).putExtra("url_type", -1)
				.putExtra("redirect_url", lucky).putExtra("title", "试手气");
		CenterWebCenterActivity a = Robolectric.buildActivity(CenterWebCenterActivity.class, intent).setup().get();
		WebView web = (WebView) a.findViewById(R.id.webView_luck);
		assertEquals(lucky, Shadows.shadowOf(web).getLastLoadedUrl());
		assertTrue(AccountTesting.http("GET", lucky, null).contains("alice"));
		WebViewClient client = Shadows.shadowOf(web).getWebViewClient();

		final List<String> broadcasts = new ArrayList<String>();
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent i) {
				broadcasts.add(i.getAction());
			}
		};
		IntentFilter filter = new IntentFilter("com.jalnorix.bbs.action.WebCheckin");
		filter.addAction("com.jalnorix.bbs.action.WebCheckinMain");
		// A receiver for both web check-in actions records what the point hook sends.
		app.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);

		client.shouldOverrideUrlLoading(web, "tq://point");
		// Registered receivers are called through the main looper, so it is idled before counting;
		// the point hook yields two broadcasts matching the filter.
		ShadowLooper.idleMainLooper();
		assertEquals(2, broadcasts.size());

		client.shouldOverrideUrlLoading(web, "tq://clipboard/CODE-123");
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("CODE-123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		client.shouldOverrideUrlLoading(web, "tq://hidebar");
		assertEquals(View.GONE, a.findViewById(R.id.webloadview).getVisibility());

		client.shouldOverrideUrlLoading(web, "tq://login/");
		assertEquals(ForumLoginActivity.class.getName(), AccountTesting.nextStarted(a).getComponent().getClassName());
		// The profile hook passes the signed-in user as the serializable "data" extra, checked
		// here by id.
		client.shouldOverrideUrlLoading(web, "tq://profile");
		Intent profile = AccountTesting.nextStarted(a);
		assertEquals(EditUserInfoActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(AppConstants.userInfo.Id, ((com.jalnorix.bbs.http.response.UserInfoResponse) profile.getSerializableExtra("data")).Id);
		// A plain server page ending in /Account is caught as well and opens the user info screen.
		client.shouldOverrideUrlLoading(web, AppConstants.ACCESS_LINK_TQ + "/Account");
		assertEquals(UserInfoActiviy.class.getName(), AccountTesting.nextStarted(a).getComponent().getClassName());

		String mp3 = "http://127.0.0.1/tq.bbs.example/sound/win.mp3";
		// ShadowMediaPlayer only plays a source it has media info for. This one lasts 1000 ms and
		// prepares with no delay, so the player is playing as soon as the hook returns.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, android.net.Uri.parse(mp3)),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		client.shouldOverrideUrlLoading(web, mp3);
		assertTrue(a.player.isPlaying());

		client.shouldOverrideUrlLoading(web, "tq://close");
		assertTrue(a.isFinishing());
	}
}
