package com.raldatix.xr.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import com.valrerel.app.center.CenterLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeEntriesTest {

	/** Each entry of the home screen starts its screen, and that screen is created. */
	@Test
	public void eachEntryOpensItsScreen() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		LinearLayout entries = (LinearLayout) home.findViewById(R.id.home_entries);
		for (int i = 0; i < HomeActivity.ENTRIES.length; i++) {
			Object screen = HomeActivity.ENTRIES[i][1];
			// The user-center entry goes through the login dialog: signed out, it opens the login screen.
			Class<?> expected = screen instanceof Class ? (Class<?>) screen : CenterLoginActivity.class;
			// `home_entries` holds one child before the entries (`StartTest` expects
			// `ENTRIES.length + 1` children). So entry i is child i + 1.
			entries.getChildAt(i + 1).performClick();
			Intent started = Shadows.shadowOf(home).getNextStartedActivity();
			// The entry's label is the failure message, which shows which entry started nothing.
			assertNotNull((String) HomeActivity.ENTRIES[i][0], started);
			assertEquals(expected.getName(), started.getComponent().getClassName());
			// Creating the started screen from its intent makes a screen that crashes on create
			// fail this test too.
			assertNotNull(Robolectric.buildActivity(expected.asSubclass(Activity.class), started).setup().get());
		}
	}

	/** The side menu tells which of its buttons was pressed. */
	@Test
	public void theMenuReportsItsButton() {
		MenuFrameActivity menu = Robolectric.buildActivity(MenuFrameActivity.class).setup().get();
		menu.findViewById(com.jalnorix.bbs.R.id.button2).performClick();
		assertEquals("button2", ShadowToast.getTextOfLatestToast());
	}
}
