package com.valrerel.app;

import static org.junit.Assert.fail;

import com.raldatix.xr.stub.StubServer;
import com.valrerel.app.d.AppConfig2;

import java.lang.reflect.Field;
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

	/** The settings singleton is made again for this test's app. */
	static void start() throws Exception {
		Field instance = AppConfig2.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	static void until(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		ShadowLooper.idleMainLooper();
	}

	/** Runs the main looper's work due within ms. */
	static void idle(long ms) {
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}
}
