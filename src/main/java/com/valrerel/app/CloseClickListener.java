package com.valrerel.app;

import android.view.View;

/**
 * Closes the article screen.
 */
class CloseClickListener implements View.OnClickListener {
    final ArticleActivity2 activity;
    CloseClickListener(ArticleActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.finish();
    }
}
