/*
 * A string-keyed HashMap of broadcast extras that references its creating AutoLoginTask.
 */
package com.valrerel.app.center;

import java.util.HashMap;

class RedirectParamMap extends HashMap<String, Object> {
	final AutoLoginTask task;
	RedirectParamMap(AutoLoginTask owner) {
		this.task = owner;
	}
}
