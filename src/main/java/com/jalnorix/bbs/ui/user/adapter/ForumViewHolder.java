/*
 * Caches the title, icon and clickable container of one forum row, kept as the row's tag for
 * reuse.
 */
package com.jalnorix.bbs.ui.user.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ForumViewHolder {

    final UserForumsAdapter adapter;

    ForumViewHolder(UserForumsAdapter adapter) {
        this.adapter = adapter;
    }

    TextView tv_title;
    ImageView iv_ico;
    LinearLayout ll_plate;
}
