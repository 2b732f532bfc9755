// Replacement for the OpenUDID library (not served as a jar): a random id made once per install
// and kept in the "openudid_prefs" preferences.
package org.openudid;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;

public class OpenUDID_manager {

	private static String openUDID;

	public static void sync(Context context) {
		// Only this app's own preferences hold the id. OpenUDID shares one id among the apps on a
		// device.
		SharedPreferences prefs = context.getSharedPreferences("openudid_prefs", Context.MODE_PRIVATE);
		String id = prefs.getString("openudid", null);
		if (id == null) {
			id = Long.toHexString(new SecureRandom().nextLong());
			prefs.edit().putString("openudid", id).commit();
		}
		openUDID = id;
	}

	public static boolean isInitialized() {
		return openUDID != null;
	}

	public static String getOpenUDID() {
		return openUDID;
	}
}
