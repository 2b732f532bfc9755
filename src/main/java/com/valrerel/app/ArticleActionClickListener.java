/*
 * Click listener that asks the owning ArticleActivity2 to show its actions for the article
 * currently held in its article field.
 */
package com.valrerel.app;

import android.view.View;

class ArticleActionClickListener implements View.OnClickListener {
    final ArticleActivity2 activity;
    ArticleActionClickListener(ArticleActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.showArticleActions(activity.article);
    }
}
