/*
 * Click listener that moves the ArticleActivity2 forward: to the next favorite when fromFavorites
 * is set, otherwise to the next article.
 */
package com.valrerel.app;

import android.view.View;

class ArticleModeClickListener implements View.OnClickListener {
    final ArticleActivity2 activity;
    ArticleModeClickListener(ArticleActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        if(!activity.fromFavorites) {
            activity.showNext();
        } else {
            activity.showNextFavorite();
        }
    }
}
