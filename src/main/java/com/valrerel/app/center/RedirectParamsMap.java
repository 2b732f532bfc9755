/*
 * HashMap of broadcast extras that also keeps a reference to the LoginSubmitListener that created
 * it.
 */
package com.valrerel.app.center;

import java.util.HashMap;

@SuppressWarnings("serial")
class RedirectParamsMap extends HashMap<String, Object> {

    final LoginSubmitListener owner;
    
    RedirectParamsMap(LoginSubmitListener loginSubmitListener) {
        this.owner = loginSubmitListener;
    }
}
