/*
 * Checks UiUtils's simple receivers: two activities register for the same action, a single send
 * reaches both, and after one of them unregisters only the other hears. Each Listener records
 * "name:value" of the "isCheckin" extra, read back as a string.
 */
package com.jalnorix.lib.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jalnorix.bbs.http.callback.BroadcastReceiverCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UiUtilsTest {

	@Test
	public void everyScreenListeningToAnActionHearsItUntilItLetsGo() {
		Activity first = Robolectric.buildActivity(Activity.class).setup().get();
		Activity second = Robolectric.buildActivity(Activity.class).setup().get();
		final List<String> heard = new ArrayList<String>();
		UiUtils.registerSimpleReceiver(first, "com.jalnorix.bbs.action.LiBaoLingQu", new Listener("first", heard));
		UiUtils.registerSimpleReceiver(second, "com.jalnorix.bbs.action.LiBaoLingQu", new Listener("second", heard));

		// Extras travel as text, as the receivers read them back.
		Map<String, Object> extras = new HashMap<String, Object>();
		extras.put("isCheckin", true);
		UiUtils.sendReceiver(first, "com.jalnorix.bbs.action.LiBaoLingQu", extras);
		// Broadcasts are delivered on the main looper, so it is idled before the counts are
		// checked.
		ShadowLooper.idleMainLooper();
		assertEquals(2, heard.size());
		assertEquals(true, heard.contains("first:true"));
		assertEquals(true, heard.contains("second:true"));

		heard.clear();
		UiUtils.destroySimpleReceiver(first, "com.jalnorix.bbs.action.LiBaoLingQu");
		// The overload without extras sends none, so getStringExtra returns null and the record
		// reads "second:null".
		UiUtils.sendReceiver(second, "com.jalnorix.bbs.action.LiBaoLingQu");
		ShadowLooper.idleMainLooper();
		assertEquals(1, heard.size());
		assertEquals("second:null", heard.get(0));
		UiUtils.destroySimpleReceiver(second, "com.jalnorix.bbs.action.LiBaoLingQu");
	}

	/**
	 * Adds "name:isCheckin" to the shared list for every broadcast it receives.
	 */
	private static class Listener implements BroadcastReceiverCallback {
		private final String name;
		private final List<String> heard;

		Listener(String name, List<String> heard) {
			this.name = name;
			this.heard = heard;
		}

		@Override
		public void receiver(Context context, Intent intent) {
			heard.add(name + ":" + intent.getStringExtra("isCheckin"));
		}
	}
}
