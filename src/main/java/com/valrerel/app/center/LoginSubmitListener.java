/*
 * On click, broadcasts "tq.redirect_url" with action 0 and the session's stored redirect URL, the
 * shape CenterReloadReceiver reads as "load this page", then closes the login activity.
 */
package com.valrerel.app.center;

import android.view.View;

import com.valrerel.app.MainApp;
import com.valrerel.app.d.LinkOpener;

import java.util.Map;

class LoginSubmitListener implements View.OnClickListener {
    
    final CenterLoginActivity activity;
    
    LoginSubmitListener(CenterLoginActivity overrideActivity) {
        this.activity = overrideActivity;
    }
    
    @Override
    public void onClick(View v) {
        Map<String, Object> params = new RedirectParamsMap(this);
        params.put("action", 0);
        params.put("redirect_url", MainApp.getInstance().sessionManager.getRedirectUrl());
        LinkOpener.sendBroadcast(v.getContext(), "tq.redirect_url", params);
        activity.finish();
    }
    
}
