/*
 * Click listener that opens CenterRegisterActivity; the intent uses the clicked view's context but
 * is started through the held login activity.
 */
package com.valrerel.app.center;

import android.content.Intent;
import android.view.View;

class LoginRegisterListener implements View.OnClickListener {
    
    final CenterLoginActivity activity;
    
    LoginRegisterListener(CenterLoginActivity overrideActivity) {
        this.activity = overrideActivity;
    }
    
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(v.getContext(), CenterRegisterActivity.class);
        activity.startActivity(intent);
    }
    
}
