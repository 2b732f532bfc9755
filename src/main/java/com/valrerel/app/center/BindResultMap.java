/*
 * HashMap of broadcast values that also holds the BindAccountTask that created it.
 */
package com.valrerel.app.center;

import java.util.HashMap;

class BindResultMap extends HashMap<String, Object> {
	final BindAccountTask bindTask;

	BindResultMap(BindAccountTask t) {
		this.bindTask = t;
	}
}
