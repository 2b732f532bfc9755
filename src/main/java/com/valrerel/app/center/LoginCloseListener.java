/*
 * Click listener that closes the given CenterLoginActivity by calling finish() on it.
 */
package com.valrerel.app.center;

import android.view.View;

class LoginCloseListener implements View.OnClickListener {

    final CenterLoginActivity activity;
    
    LoginCloseListener(CenterLoginActivity overrideActivity) {
        this.activity = overrideActivity;
    }
    
    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
