/*
 * Click listener that wraps the activity's WebView in a one-item list and passes it to
 * LinkOpener.shareScreenshot with the clicked view's context.
 */
package com.valrerel.app;

import android.view.View;

import com.valrerel.app.d.LinkOpener;

import java.util.ArrayList;
import java.util.List;

class ShareViewClickListener implements View.OnClickListener {
    final ArticleActivity2 activity;
    ShareViewClickListener(ArticleActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        List webViews = new ArrayList();
        webViews.add(activity.webView);
        LinkOpener.shareScreenshot(arg0.getContext(), webViews);
    }
}
