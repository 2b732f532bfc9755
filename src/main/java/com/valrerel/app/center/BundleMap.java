/*
 * A string-keyed HashMap that keeps a reference to the OpenLoginTask creating it.
 */
package com.valrerel.app.center;

import java.util.HashMap;

class BundleMap extends HashMap<String, Object> {
	final OpenLoginTask owner;
	BundleMap(OpenLoginTask owner) {
		this.owner = owner;
	}
}
