/*
 * Checks two MainApp rules: read marks are kept per channel in preferences and reported as new
 * only the first time, and loadConfig keeps the previous config when a load fails. The index URL
 * is swapped inside try and restored in finally so that later loads use the right config.
 */
package com.valrerel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valrerel.app.d.AppConfig2;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListRulesTest {

	@BeforeClass
	public static void server() throws Exception {
		Stub.server();
	}

	@Before
	public void setUp() throws Exception {
		Stub.start();
		Stub.config();
	}

	@Test
	public void readMarksAreKeptPerChannelAndReportedOnceEach() {
		MainApp app = MainApp.getInstance();
		// markChannelRead returns true for a new mark and false for a repeat; marks are stored per
		// channel under channel_read_ plus the id, as #id# entries joined by _.
		assertTrue(app.markChannelRead(1, 5));
		assertFalse(app.markChannelRead(1, 5));
		assertTrue(app.markChannelRead(1, 55));
		assertEquals("#5#_#55#", AppConfig2.getInstance().getString("channel_read_1", ""));
		assertTrue(app.isChannelRead(1, 55));
		assertFalse(app.isChannelRead(2, 5));
		// The # delimiters keep 555 from matching #5# or #55#, and channel 2 has its own key, so
		// channel 1's marks do not count there.
		assertFalse(app.isChannelRead(1, 555));
	}

	@Test
	public void anIndexConfigThatFailsToLoadLeavesTheLoadedOne() {
		MainApp app = MainApp.getInstance();
		String index = AppConfig2.indexUrl;
		try {
			AppConfig2.indexUrl = System.getProperty("xr.server") + "/www.gamesite.example/api/wzzj/nosuch/";
			// A failed load returns false and leaves the channels and family title from the
			// earlier load.
			assertFalse(app.loadConfig());
			assertEquals(2, app.channels.size());
			assertEquals("超好玩家族", app.familyTitle);
		} finally {
			AppConfig2.indexUrl = index;
		}
		// With the URL restored, the load succeeds again.
		assertTrue(app.loadConfig());
	}
}
