/*
 * Binds a chat thread's MessageInfo list to list rows, one row per message. getView inflates a row
 * layout that holds both a received bubble and a sent bubble. It compares each message's sender ID
 * with the ID given at construction and shows only the matching bubble. Bodies pass through
 * ExpressionUtil so expression codes render, and Unix-second times are formatted by UnixTime2Str.
 * The sent side takes its avatar from AppConstants.userInfo and the received side from the one
 * avatar given at construction, so an adapter covers a conversation with one other user.
 */
package com.jalnorix.bbs.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnorix.bbs.R;
import com.jalnorix.bbs.db.entity.MessageInfo;
import com.jalnorix.bbs.util.AppConstants;
import com.jalnorix.bbs.util.ExpressionUtil;
import com.jalnorix.lib.util.ImageLoaderUtil;
import com.jalnorix.lib.widget.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ConversationAdapter extends BaseAdapter {

    private Context context;
    private String userID;//自己的ID
    private String receiverAvatar;
    private List<MessageInfo> mList;
    /**
     * Holder of the row bound most recently; getView reassigns it on every call, so it carries
     * nothing from one call to the next.
     */
    private ViewHolder holder;

    public ConversationAdapter(Context ctx, String userID, String receiverAvatar, List<MessageInfo> list) {
        this.context = ctx;
        this.userID = userID;
        this.receiverAvatar = receiverAvatar;
        // A null list is replaced by an empty one, so getCount and getView can index it without
        // null checks.
        if (list != null)
            this.mList = list;
        else
            this.mList = new ArrayList<MessageInfo>();
    }

    /**
     * Takes seconds since the epoch and multiplies them by 1000 for the millisecond Date
     * constructor, so 60 becomes 60000 ms; the text uses the device's default time zone and shows
     * month, day, hour and minute with no year.
     */
    public String UnixTime2Str(long times) {
        SimpleDateFormat sdr = new SimpleDateFormat("MM-dd HH:mm");
        return sdr.format(new Date(times * 1000L));
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MessageInfo item = mList.get(position);

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.msg_conversation_detail_item, null);

            holder.tlReceiver = (RelativeLayout) convertView.findViewById(R.id.rl_conversation_detail_item_receive);
            holder.tvReceiverBody = (TextView) convertView.findViewById(R.id.tv_chatcontent_receive);
            holder.tvReceiverDate = (TextView) convertView.findViewById(R.id.tv_sendtime_receive);
            holder.ivReceiverAvatar = (CircleImageView) convertView.findViewById(R.id.iv_avatar_receive);

            holder.tlSend = (RelativeLayout) convertView.findViewById(R.id.rl_conversation_detail_item_send);
            holder.tvSendBody = (TextView) convertView.findViewById(R.id.tv_chatcontent_send);
            holder.tvSendDate = (TextView) convertView.findViewById(R.id.tv_sendtime_send);
            holder.ivSendAvatar = (CircleImageView) convertView.findViewById(R.id.iv_avatar_send);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String UserID = item.UserID; //发此消息用户ID = 发送人
        String Body = item.Body;
        String sendtime = item.Time;

        // A null Time leaves time null, and setText(null) then clears the date label of a recycled
        // row instead of keeping the previous message's date; a non-numeric Time makes parseLong
        // throw NumberFormatException.
        String time = null;
        if (item.Time != null) time = UnixTime2Str(Long.parseLong(item.Time));

        // UserID must be non-null because equals is called on it; each branch sets the visibility
        // of both bubbles, since a recycled row may have last shown the other side.
        if (UserID.equals(userID)) {
            holder.tlReceiver.setVisibility(View.GONE);
            holder.tlSend.setVisibility(View.VISIBLE);

            holder.tvSendBody.setText(ExpressionUtil.getExpressionString(context, Body));
            holder.tvSendDate.setText(time);

            ImageLoaderUtil.setImage(holder.ivSendAvatar, AppConstants.userInfo.Avatar, R.drawable.loadimage_default);
        } else {
            holder.tlSend.setVisibility(View.GONE);
            holder.tlReceiver.setVisibility(View.VISIBLE);

            holder.tvReceiverBody.setText(ExpressionUtil.getExpressionString(context, Body));
            holder.tvReceiverDate.setText(time);

            ImageLoaderUtil.setImage(holder.ivReceiverAvatar, receiverAvatar, R.drawable.loadimage_default);
        }

        return convertView;
    }

    /**
     * Replaces the list without refreshing, so the caller must call notifyDataSetChanged; a null
     * list here would make getCount throw.
     */
    public void setmList(List<MessageInfo> _list) {
        this.mList = _list;
    }


    static class ViewHolder {
        RelativeLayout tlReceiver;
        TextView tvReceiverBody;
        TextView tvReceiverDate;
        CircleImageView ivReceiverAvatar;
        RelativeLayout tlSend;
        TextView tvSendBody;
        TextView tvSendDate;
        CircleImageView ivSendAvatar;

    }
}
