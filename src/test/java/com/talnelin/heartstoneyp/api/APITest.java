/*
 * Checks how API fills PARAM placeholders in URL templates and that HSAPI's endpoint constants sit
 * under the address held in the xr.server system property, with the stub server started once
 * before any test in the class runs.
 */
package com.talnelin.heartstoneyp.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.raldatix.xr.stub.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** URL building: placeholders and the video server's base. */
@RunWith(RobolectricTestRunner.class)
public class APITest {

	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	@Test
	public void fixFillsPlaceholdersInOrderAndAloneLeavesTheUrl() {
		// fix replaces PARAM0 and PARAM1 by its arguments in argument order; with no arguments the
		// URL comes back unchanged.
		assertEquals("/api/v?id=7&page=2", API.fix("/api/v?id=PARAM0&page=PARAM1", 7, 2));
		assertEquals("/api/get_msg?video_id=5", API.fix("/api/get_msg?video_id=5"));
		// gfix fills each bare PARAM, and here both become "x", so the second array element is not
		// used for either of them.
		assertEquals("/a/x/x", API.gfix("/a/PARAM/PARAM", new Object[] { "x", "y" }));
	}

	@Test
	public void theVideoServerIsReachedThroughTheSetting() {
		String server = System.getProperty("xr.server");
		// The expected value is built from the property at run time, so the check holds for
		// whatever address the stub server runs under.
		assertEquals(server + "/203.0.113.10:1080/api/post_msg", HSAPI.POST_MSG);
		assertTrue(HSAPI.ADD_TO_HISTORY.startsWith(server + "/203.0.113.10:1080/api/"));
	}
}
