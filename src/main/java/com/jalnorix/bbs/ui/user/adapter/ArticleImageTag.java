/*
 * Carries a thumbnail's picture URLs and index to the adapter's click handler.
 */
package com.jalnorix.bbs.ui.user.adapter;

class ArticleImageTag {
    String[] images;
    int position;
    final UserArticlesAdapter adapter;

    ArticleImageTag(UserArticlesAdapter adapter) {
        this.adapter = adapter;
    }
}
