/*
 * Checks the cached GET path of the forum connectors against StubServer under Robolectric, with
 * device and access keys set before each test. Result collects each asynchronous answer by idling
 * the main looper until the callback runs. The test shows three things. A first call returns null
 * and fills the cache. A second call returns the cached data at once and still answers through its
 * callback. A request to a missing path gives the callback null and leaves the cache unchanged.
 */
package com.jalnorix.bbs.http.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import com.jalnorix.bbs.db.entity.LiBaoBannerJson;
import com.jalnorix.bbs.http.callback.ConnectionCallback;
import com.jalnorix.bbs.util.AppConstants;
import com.raldatix.xr.stub.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class BaseConnectorTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	private Context context;

	@Before
	public void keys() {
		context = RuntimeEnvironment.getApplication();
		// The static keys are reset before each test, so every test starts from the same values.
		AppConstants.DeviceKey = "DK1";
		AppConstants.AccessKey = "AK1";
	}

	@Test
	public void aCachedGetAnswersWithThePreviousResponseAndKeepsItWhenTheServerFails() {
		BannerLiBaoConnector2 connector = new BannerLiBaoConnector2(context);
		Result<LiBaoBannerJson> first = new Result<LiBaoBannerJson>();
		// Null here means nothing is cached yet, so the data arrives only through the callback.
		assertNull(connector.getLibaoBanner(first));
		assertNotNull(first.await());
		assertFalse(first.value.List.isEmpty());

		// The next call answers at once from the cache the first one saved.
		Result<LiBaoBannerJson> second = new Result<LiBaoBannerJson>();
		LiBaoBannerJson cached = connector.getLibaoBanner(second);
		assertEquals(first.value.List.size(), cached.List.size());
		// Waiting for this answer keeps it from arriving during the failure check below.
		second.await();

		// A failed request gives the callback null and leaves the cache as it was.
		Result<LiBaoBannerJson> failed = new Result<LiBaoBannerJson>();
		connector.AsyncGet(AppConstants.ACCESS_LINK_LB + "/NoSuchPath", "banner_libao.xml",
				LiBaoBannerJson.class, failed);
		assertNull(failed.await());
		assertTrue(failed.done);
		assertEquals(first.value.List.size(), connector.getLibaoBannerCacheData().List.size());
	}

	/** Collects a connector's answer, running the main looper until it comes. */
	static class Result<T> implements ConnectionCallback<T> {
		T value;
		boolean done;

		@Override
		public void result(T t) {
			value = t;
			done = true;
		}

		T await() {
			long end = System.currentTimeMillis() + 10000;
			// Polls for up to 10 s, idling the main looper about every 20 ms so callbacks posted
			// there run; on timeout the assertion fails with "no answer".
			while (!done && System.currentTimeMillis() < end) {
				Shadows.shadowOf(Looper.getMainLooper()).idle();
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
			}
			assertTrue("no answer", done);
			return value;
		}
	}
}
