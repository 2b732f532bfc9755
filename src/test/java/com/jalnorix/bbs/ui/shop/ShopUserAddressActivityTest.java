/*
 * Robolectric tests of the address picker against the mall stub: the radio group lists a user's
 * saved addresses, picking one fills the fields, and save finishes with RESULT_OK and the fields'
 * current text as Name, Address, PostCode and Phone extras. login picks which stub user's
 * addresses load, freshData resets them before each test, and a failing server must still close
 * the loading dialog.
 */
package com.jalnorix.bbs.ui.shop;

import static com.jalnorix.bbs.ui.shop.MallTestSupport.freshData;
import static com.jalnorix.bbs.ui.shop.MallTestSupport.idleUntil;
import static com.jalnorix.bbs.ui.shop.MallTestSupport.login;
import static com.jalnorix.bbs.ui.shop.MallTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.jalnorix.bbs.R;
import com.raldatix.xr.stub.MallServer;
import com.raldatix.xr.stub.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 4: picking a delivery address, as typed in its fields, for the caller. */
@RunWith(RobolectricTestRunner.class)
public class ShopUserAddressActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		MallTestSupport.server();
	}

	@Before
	public void data() {
		freshData();
	}

	@Test
	public void pickedAndEditedAddressIsReturned() throws Exception {
		// User 1003 has two saved addresses in the stub data; the first fills the fields before
		// any pick.
		login(1003);
		final ShopUserAddressActivity address = Robolectric.buildActivity(ShopUserAddressActivity.class).setup().get();
		final RadioGroup group = (RadioGroup) address.findViewById(R.id.addressGroup);
		idleUntil(() -> group.getChildCount() == 2);
		assertEquals("Carol", text(address.getWindow().getDecorView(), R.id.name));

		// Picking the second address replaces the fields, and a phone typed afterwards is what
		// comes back, so the result is read from the fields rather than from the saved address.
		group.getChildAt(1).performClick();
		assertEquals("Carol（公司）", text(address.getWindow().getDecorView(), R.id.name));
		assertEquals("北京", text(address.getWindow().getDecorView(), R.id.city));
		((EditText) address.findViewById(R.id.phone)).setText("13900000000");

		address.findViewById(R.id.tv_address_save).performClick();
		assertTrue(address.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(address).getResultCode());
		Intent result = shadowOf(address).getResultIntent();
		assertEquals("Carol（公司）", result.getStringExtra("Name"));
		assertEquals("海淀区中关村大街1号", result.getStringExtra("Address"));
		assertEquals("100080", result.getStringExtra("PostCode"));
		assertEquals("13900000000", result.getStringExtra("Phone"));
	}

	@Test
	public void aUserWithoutAddressesTypesOneIn() throws Exception {
		// User 1002 has no saved addresses, so the group stays empty once mJson arrives and the
		// typed name is returned.
		login(1002);
		final ShopUserAddressActivity address = Robolectric.buildActivity(ShopUserAddressActivity.class).setup().get();
		idleUntil(() -> address.mJson != null);
		assertEquals(0, ((RadioGroup) address.findViewById(R.id.addressGroup)).getChildCount());
		((EditText) address.findViewById(R.id.name)).setText("Bob");
		address.findViewById(R.id.tv_address_save).performClick();
		assertEquals("Bob", shadowOf(address).getResultIntent().getStringExtra("Name"));
	}

	@Test
	public void aFailedAddressRequestClosesTheLoadingDialog() throws Exception {
		login(1003);
		StubServer.Site mall = StubServer.site(MallServer.HOST);
		StubServer.register(MallServer.HOST, request -> request.send(500, "text/plain", "down"));
		try {
			Robolectric.buildActivity(ShopUserAddressActivity.class).setup();
			// The dialog is taken right after setup, so it is the one shown while the request
			// runs; the wait passes only once the 500 answer closes it.
			final Dialog loading = ShadowDialog.getLatestDialog();
			idleUntil(() -> !loading.isShowing());
		} finally {
			// Restored in finally so later tests get the normal mall site back.
			StubServer.register(MallServer.HOST, mall);
		}
	}
}
