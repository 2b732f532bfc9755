/*
 * HashMap of broadcast values that also holds the LoginTask that created it.
 */
package com.valrerel.app.center;

import java.util.HashMap;

class LoginRedirectMap extends HashMap<String, Object> {
	final LoginTask loginTask;

	LoginRedirectMap(LoginTask t) {
		this.loginTask = t;
	}
}
