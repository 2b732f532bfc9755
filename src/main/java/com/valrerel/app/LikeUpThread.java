/*
 * Background thread that sends the like request for the current article, formatting
 * AppConfig2.likeUrlFormat with its id; send's result is not used.
 */
package com.valrerel.app;

import com.valrerel.app.d.AppConfig2;
import com.valrerel.app.d.HttpRequest;

class LikeUpThread extends Thread {
    final LikeThread owner;
    LikeUpThread(LikeThread owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        String url = String.format(AppConfig2.likeUrlFormat,
                this.owner.owner.activity.article.id);
        new HttpRequest(url).send();
    }
}
