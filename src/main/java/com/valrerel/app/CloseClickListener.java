/*
 * Click listener that finishes whatever Activity it is given, so close buttons on any screen can
 * share it.
 */
package com.valrerel.app;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final android.app.Activity activity;
    CloseClickListener(android.app.Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.finish();
    }
}
