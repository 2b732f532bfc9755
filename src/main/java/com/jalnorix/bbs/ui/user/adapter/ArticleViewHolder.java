/*
 * Caches the child views of one inflated article row. It is stored as the row's tag, so a recycled
 * row skips repeated findViewById lookups while the adapter refills these fields on every bind.
 */
package com.jalnorix.bbs.ui.user.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ArticleViewHolder {
    final UserArticlesAdapter adapter;

    ArticleViewHolder(UserArticlesAdapter adapter) {
        this.adapter = adapter;
    }

    ImageView img;
    TextView tv_title;
    TextView tv_autoName;
    TextView tv_time;
    TextView tv_count;
    TextView tv_viewCount;
    LinearLayout ll_images;
    ImageView iv_1;
    ImageView iv_2;
    ImageView iv_3;
    ImageView iv_4;
    TextView tv_type;
}
