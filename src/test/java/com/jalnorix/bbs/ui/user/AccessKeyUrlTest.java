/*
 * Checks the URLs a UserConnection builds from the device and access keys in AppConstants. Calls
 * to the tq API put the keys in path segments, with further arguments in the query; other calls
 * append them as dk and ak query parameters. Two connectors, made before and after the access key
 * is set, show that each connector takes the keys when it is constructed.
 */
package com.jalnorix.bbs.ui.user;

import static org.junit.Assert.assertEquals;

import com.jalnorix.bbs.http.connection.UserConnection;
import com.jalnorix.bbs.util.AppConstants;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rules: how the device and access keys go into the account URLs. */
@RunWith(RobolectricTestRunner.class)
public class AccessKeyUrlTest {

	@BeforeClass
	public static void server() throws Exception {
		AccountTesting.server();
	}

	@Before
	public void setUp() {
		AccountTesting.reset();
	}

	@Test
	public void keysGoIntoPathSegmentsOrTheQueryAsTakenWhenTheConnectorIsMade() {
		AppConstants.DeviceKey = "DK";
		AppConstants.AccessKey = "";
		UserConnection before = new UserConnection(RuntimeEnvironment.getApplication());
		AppConstants.AccessKey = "AK";
		UserConnection c = new UserConnection(RuntimeEnvironment.getApplication());

		// Login carries only the device key, while the other tq calls carry both keys. In the
		// topic list, 5, 1 and 20 fill uid, page and pl, and type is fixed at 0.
		assertEquals(AppConstants.ACCESS_LINK_TQ + "/api/AccessKey/DK/AK?checkin=1&bundle=pkg",
				c.formatApiUrlFromTqApi(c.API_Checkin, "pkg"));
		assertEquals(AppConstants.ACCESS_LINK_TQ + "/api/AccessKey/DK?bundle=pkg", c.formatApiUrlFromTqApi(c.API_Login, "pkg"));
		assertEquals(AppConstants.ACCESS_LINK_TQ + "/api/Password/DK/AK", c.formatApiUrlFromTqApi(c.API_Update));
		assertEquals(AppConstants.ACCESS_LINK_TQ + "/api/PhoneBind/DK/AK?Phone=138", c.formatApiUrlFromTqApi(c.API_GetYanzhengma, "138"));
		assertEquals(AppConstants.ACCESS_LINK + "/TopicList?uid=5&type=0&page=1&pl=20&dk=DK&ak=AK",
				c.formatApiUrl(c.API_GetUserArticles, 5, 1, 20));
		assertEquals(AppConstants.ACCESS_LINK_OTHER + "/User/0?dk=DK&ak=AK", c.formatApiUrl(c.API_GetUserInfo, 0));
		// a connector made before the login keeps the keys it was made with
		assertEquals(AppConstants.ACCESS_LINK_OTHER + "/User/0?dk=DK&ak=", before.formatApiUrl(before.API_GetUserInfo, 0));
	}
}
