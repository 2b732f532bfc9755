/*
 * Carries a thumbnail's picture URLs and index to the adapter's click handler.
 */
package com.jalnorix.bbs.ui.user.adapter;

class CommentImageTag {
    String[] images;
    int position;
    final UserCommentsAdapter adapter;

    CommentImageTag(UserCommentsAdapter adapter) {
        this.adapter = adapter;
    }
}
