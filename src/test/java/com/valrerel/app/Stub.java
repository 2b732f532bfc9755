package com.valrerel.app;

import static org.junit.Assert.fail;

import com.raldatix.xr.app.ServerSetting;
import com.raldatix.xr.stub.StubServer;
import com.valrerel.app.d.AppConfig2;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowLooper;

/** The stub server for the article tests, and waiting for the app's background work. */
final class Stub {

	private Stub() {
	}

	/**
	 * Starts the stub server: called from @BeforeClass, before the test's app starts, so that the
	 * server bases (read once, through the xr.server setting) point at it.
	 */
	static void server() throws Exception {
		StubServer.start();
	}

	/**
	 * The settings singleton is made again for this test's app. Server bases read before the stub
	 * server was up (by a test class run earlier in this JVM without it) are pointed at it.
	 */
	static void start() throws Exception {
		Field instance = AppConfig2.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Clearing the private static instance makes getInstance build settings for this test's
		// app, not return ones bound to an earlier test's app.
		instance.set(null, null);
		String server = System.getProperty("xr.server");
		// siteUrl is the marker: if it already starts with the stub base, the bases were read with
		// the stub up and are left as they are.
		if (!AppConfig2.siteUrl.startsWith(server)) {
			// Only the bases AppConfig2 puts through the setting when it loads (tqHost is read at call time).
			for (Field f : AppConfig2.class.getFields()) {
				Object value = f.get(null);
				if (Modifier.isStatic(f.getModifiers()) && value instanceof String && ((String) value).startsWith("http://")
						&& !f.getName().equals("tqHost")) {
					f.set(null, ServerSetting.at((String) value));
				}
			}
		}
	}

	/**
	 * Waits for the index config the app loads at start; if that start read its address before
	 * the stub server was up, loads it now.
	 */
	static void config() throws Exception {
		// Waits up to 3 s for the start-up load. If it is still empty after that, the config is
		// loaded here on the calling thread.
		long end = System.currentTimeMillis() + 3000;
		while (MainApp.getInstance().channels.isEmpty() && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		if (MainApp.getInstance().channels.isEmpty()) {
			MainApp.getInstance().loadConfig();
		}
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	static void until(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				// fail throws, so the loop ends here on timeout.
				fail("timed out");
			}
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		// A last idle runs whatever the final step posted after the condition became true.
		ShadowLooper.idleMainLooper();
	}

	/** Runs the main looper's work due within ms. */
	static void idle(long ms) {
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}
}
