/*
 * Click listener that moves the ArticleActivity2 back: to the previous favorite when fromFavorites
 * is set, otherwise to the previous article.
 */
package com.valrerel.app;

import android.view.View;

class ArticleToggleClickListener implements View.OnClickListener {
    final ArticleActivity2 activity;
    ArticleToggleClickListener(ArticleActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        if(!activity.fromFavorites) {
            activity.showPrevious();
        } else {
            activity.showPreviousFavorite();
        }
    }
}
