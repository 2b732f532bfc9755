/*
 * Background thread that sends the unlike request for the current article, formatting
 * AppConfig2.unlikeUrlFormat with its id; send's result is not used.
 */
package com.valrerel.app;

import com.valrerel.app.d.AppConfig2;
import com.valrerel.app.d.HttpRequest;

class LikeCancelThread extends Thread {
    final LikeThread owner;
    LikeCancelThread(LikeThread owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        String url = String.format(AppConfig2.unlikeUrlFormat,
                this.owner.owner.activity.article.id);
        new HttpRequest(url).send();
    }
}
