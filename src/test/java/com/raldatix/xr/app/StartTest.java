/*
 * Robolectric tests of app start-up against the stub server. They check that one MainApp object
 * serves as both the Robolectric application and the HSApplication instance, and that the home
 * screen builds its entries. Further tests cover a configuration that arrives after the home
 * screen is shown, an access key saved by an earlier run and replaced on a login broadcast, and
 * pressing back twice to leave.
 */
package com.raldatix.xr.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import com.jalnorix.bbs.util.AppConstants;
import com.raldatix.xr.stub.StubServer;
import com.talnelin.heartstoneyp.app.HSApplication;
import com.valrerel.app.MainApp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** The app's start reads the server bases, so the stub server is up before it. */
	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	@Test
	public void startRunsBothApplicationPathsAndShowsTheHomeScreen() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		MainApp app = MainApp.getInstance();
		// A single application object must serve both start-up paths.
		assertSame(app, RuntimeEnvironment.getApplication());
		assertSame(app, HSApplication.getInstance());
		assertTrue(app.getSetting() != null);
		assertEquals("stub", MainApp.channelId);
		LinearLayout entries = (LinearLayout) home.findViewById(R.id.home_entries);
		// The entries layout holds one child more than there are entries.
		assertEquals(HomeActivity.ENTRIES.length + 1, entries.getChildCount());
	}

	@Test
	public void aHomeScreenShownBeforeTheConfigGetsItsChannelsWhenItArrives() throws Exception {
		MainApp app = MainApp.getInstance();
		// the start's own load is over; the next answer comes after the home screen shows
		for (int i = 0; i < 500 && app.channels.isEmpty(); i++) {
			// Polls for up to 500 × 10 ms, or 5 s, until the start-up load has filled the
			// channels. The list is emptied only after that, so the earlier answer cannot
			// overwrite it.
			Thread.sleep(10);
		}
		app.channels = new java.util.ArrayList<com.valrerel.app.json.ChannelInfo>();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		LinearLayout channels = (LinearLayout) home.findViewById(R.id.home_channels);
		assertEquals(0, channels.getChildCount());

		// loadConfig returns true once the new configuration is loaded. Idling the looper then
		// lets the already-shown home screen add its 2 channel views.
		assertTrue(app.loadConfig());
		ShadowLooper.idleMainLooper();
		assertEquals(2, channels.getChildCount());
	}

	@Test
	@Config(application = KeyedApp.class)
	public void savedAccessKeyIsRestoredAndLoginSuccessStoresANewOne() {
		MainApp app = MainApp.getInstance();
		// KeyedApp stores "saved-key" before start-up runs, so the session restores it.
		assertEquals("saved-key", app.sessionManager.account.AccessKey);

		AppConstants.AccessKey = "new-key";
		// The login-success broadcast makes the app copy the current AppConstants.AccessKey into
		// its session and into preferences.
		app.sendBroadcast(new Intent("com.jalnorix.bbs.action.LoginSuccess"));
		ShadowLooper.idleMainLooper();
		assertEquals("new-key", app.sessionManager.userInfo.AccessKey);
		assertEquals("new-key", app.getSharedPreferences("AccessKey", Context.MODE_PRIVATE)
				.getString("AccessKey", ""));
	}

	/** The app as it starts with an AccessKey saved by an earlier run. */
	public static class KeyedApp extends com.raldatix.xr.stub.HostApp {
		@Override
		public void onCreate() {
			// commit writes synchronously, so the key is stored before super.onCreate reads it.
			getSharedPreferences("AccessKey", MODE_PRIVATE).edit().putString("AccessKey", "saved-key").commit();
			super.onCreate();
		}
	}

	@Test
	public void backTwiceWithinTheWindowFinishes() {
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = controller.get();
		home.onBackPressed();
		// The first back press only shows the hint toast and keeps the screen open.
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		home.onBackPressed();
		// A second press within the window finishes the screen.
		assertTrue(home.isFinishing());
	}
}
