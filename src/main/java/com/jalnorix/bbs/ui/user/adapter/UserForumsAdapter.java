/*
 * Feeds a list view with forums. getView inflates or reuses a row holding a ForumViewHolder, sets
 * the forum name and icon, and attaches a click listener to the row container. A click opens the
 * forum list screen with the forum's Id, its Name as the title and isFromUser set to true. setData
 * swaps the backing list, turning null into an empty one.
 */
package com.jalnorix.bbs.ui.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnorix.bbs.R;
import com.jalnorix.bbs.db.entity.Forum;
import com.jalnorix.bbs.ui.ForumListActivity;
import com.jalnorix.lib.util.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class UserForumsAdapter extends BaseAdapter {
    /**
     * Kept non-null by setData, so getCount returns 0 for a null input.
     */
    List<Forum> list;
    private LayoutInflater inflater;
    Context context;

    public UserForumsAdapter(Context context, List<Forum> list) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
        setData(list);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ForumViewHolder holder;
        // A fresh row gets a holder stored as its tag, while a recycled row reuses that holder, so
        // title, listener and icon are rebound below on every call.
        if (convertView == null) {
            holder = new ForumViewHolder(this);
            convertView = inflater.inflate(R.layout.item_forum_plate_seed, null);

            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_seed_title);
            holder.iv_ico = (ImageView) convertView.findViewById(R.id.iv_seed_ico);
            holder.ll_plate = (LinearLayout) convertView
                    .findViewById(R.id.ll_seed_plate);

            convertView.setTag(holder);
        } else {
            holder = (ForumViewHolder) convertView.getTag();
        }
        holder.tv_title.setText(list.get(position).Name);
        // A new listener is attached on each bind and captures this call's position, so a recycled
        // container opens the forum now shown. It reads Id and Name from list only when clicked,
        // so a setData in between changes which entry is used.
        holder.ll_plate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ForumListActivity.class);
                intent.putExtra("id", list.get(position).Id);
                intent.putExtra("title", list.get(position).Name);
                intent.putExtra("isFromUser", true);
                context.startActivity(intent);
            }
        });
        // While the icon loads, or if it fails, the default drawable is shown.
        ImageLoaderUtil.setImage(holder.iv_ico, list.get(position).Image,
                R.drawable.loadimage_default);

        return convertView;
    }


    /**
     * Replaces the list reference without notifying the view.
     */
    public void setData(List<Forum> data) {
        list = data == null ? new ArrayList<Forum>() : data;
    }

}
