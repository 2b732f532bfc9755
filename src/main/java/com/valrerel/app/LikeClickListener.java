package com.valrerel.app;

import android.view.View;

class LikeClickListener implements View.OnClickListener {
    final ArticleActivity2 activity;
    LikeClickListener(ArticleActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        // Tag "1" means a like request is running, set before it starts; != compares references, so
        // only the same String object blocks it.
        if (arg0.getTag() == null || arg0.getTag().toString() != "1") {
            arg0.setTag("1");
            LikeHandler mHandler = new LikeHandler(this);
            new LikeThread(this, mHandler).start();
        }
    }
}
