/*
 * Lists private-message contacts, one row per Contact, with the avatar, the nickname, the time and
 * content of the last message, and an unread badge. getView recycles rows through a ViewHolder and
 * fills every field on each bind, so a recycled row keeps no data from another contact. The
 * last-chat time is a Unix-second string that is parsed and formatted by UnixTime2Str, and the
 * content passes through ExpressionUtil so expression codes display. The list is kept by reference
 * and can be read back with getContactsList or swapped with setContactsList.
 */
package com.jalnorix.bbs.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnorix.bbs.R;
import com.jalnorix.bbs.db.entity.Contact;
import com.jalnorix.bbs.util.ExpressionUtil;
import com.jalnorix.lib.util.ImageLoaderUtil;
import com.jalnorix.lib.widget.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageAdapter extends BaseAdapter {

    private Context context;
    private List<Contact> contactsList;

    public MessageAdapter(Context ctx, List<Contact> contacts) {
        this.context = ctx;
        // A null list becomes an empty one, so the row methods can index it without checks.
        if (contacts != null)
            this.contactsList = contacts;
        else
            this.contactsList = new ArrayList<Contact>();
    }

    /**
     * Seconds are multiplied by 1000 for Date, so 120 becomes 120000 ms; the text uses the default
     * time zone and has no year.
     */
    public String UnixTime2Str(long times) {
        SimpleDateFormat sdr = new SimpleDateFormat("MM-dd HH:mm");
        return sdr.format(new Date(times * 1000L));
    }

    public List<Contact> getContactsList() {
        return contactsList;
    }

    @Override
    public int getCount() {
        return contactsList.size();
    }

    @Override
    public Object getItem(int position) {
        return contactsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.message_personal_item,
                    null);
            holder.iv_avatar = (CircleImageView) convertView
                    .findViewById(R.id.iv_avatar);
            holder.tv_nickname = (TextView) convertView
                    .findViewById(R.id.tv_nickname);
            holder.tv_lastChatTime = (TextView) convertView
                    .findViewById(R.id.tv_lastChatTime);
            holder.tv_lastChatContent = (TextView) convertView
                    .findViewById(R.id.tv_lastChatContent);
            holder.tv_unreadcount = (TextView) convertView
                    .findViewById(R.id.tv_unreadcount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 头像
        ImageLoaderUtil.setImage(holder.iv_avatar, contactsList.get(position).UserAvatar, R.drawable.loadimage_default);

        // LastChatTime must be a numeric string; null or any other text makes parseLong throw
        // NumberFormatException.
        long lastChatTime = Long.parseLong(contactsList.get(position).LastChatTime);
        holder.tv_lastChatTime.setText(UnixTime2Str(lastChatTime));
        holder.tv_lastChatContent.setText(ExpressionUtil.getExpressionString(context, contactsList.get(position).LastChatContent));
        holder.tv_nickname.setText(contactsList.get(position).UserName);

        // Only the exact string "0" hides the badge; any other value, null included, shows the
        // badge with that text.
        if (!"0".equals(contactsList.get(position).UnreadCount)) {
            holder.tv_unreadcount.setVisibility(View.VISIBLE);
            holder.tv_unreadcount.setText(contactsList.get(position).UnreadCount);
        } else {
            holder.tv_unreadcount.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Swaps the list without refreshing, so the caller must call notifyDataSetChanged.
     */
    public void setContactsList(List<Contact> _list) {
        this.contactsList = _list;
    }

    public static class ViewHolder {
        public CircleImageView iv_avatar;
        public TextView tv_nickname;
        public TextView tv_lastChatTime;
        public TextView tv_lastChatContent;
        public TextView tv_unreadcount;
    }
}
