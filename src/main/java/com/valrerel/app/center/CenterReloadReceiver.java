/*
 * Broadcast receiver tied to one CenterHomeActivity that steers its WebView: an integer "action"
 * extra of 0 loads the "redirect_url" extra, 1 reloads the page, and other values are ignored.
 */
package com.valrerel.app.center;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valrerel.app.d.StringUtils2;

/**
 * Receiver for context reloaded when login/logout successful
 */
public class CenterReloadReceiver extends BroadcastReceiver {

    final CenterHomeActivity activity;
    
    public CenterReloadReceiver(CenterHomeActivity overrideActivity) {
        this.activity = overrideActivity;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        // Stays 0 when the extras or the action key are missing, since the exception is swallowed,
        // so such broadcasts take the redirect branch.
        int action = 0;
        try {
            action = StringUtils2.parseInt(intent.getExtras().get("action").toString(), 0);
        } catch (Exception exc) {}
        if (action == 0) {
            String redirectUrl = intent.getStringExtra("redirect_url");
            activity.webView.loadUrl(redirectUrl);
        } else if (action == 1) {
            activity.webView.reload();
        }
    }
    
}
