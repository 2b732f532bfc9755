// Stand-in for the Gexin push SDK, which can't be had here: it keeps the bound alias and sends nothing.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

	private static final PushManager INSTANCE = new PushManager();

	public String alias;

	public static PushManager getInstance() {
		return INSTANCE;
	}

	public boolean bindAlias(Context context, String alias) {
		this.alias = alias;
		return true;
	}
}
