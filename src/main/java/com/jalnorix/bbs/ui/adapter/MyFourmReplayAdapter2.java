/*
 * Backs an expandable list whose groups are Replay objects and whose children are read from each
 * group's Comments list. The constructor copies the given replies into the adapter's own list,
 * then sizes the isAll flags to that list, so setList must run before initBoolean. getGroupView
 * fills a recycled holder with author, date, HTML body, vote counts and floor number, and hides
 * the head layout on the first group only. A tap on the reply icon goes to
 * ClickCallBack.replayClick when AppConstants.isLogined is true, otherwise it opens the login
 * screen.
 */
package com.jalnorix.bbs.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnorix.bbs.R;
import com.jalnorix.bbs.db.entity.Replay;
import com.jalnorix.bbs.util.AppConstants;
import com.jalnorix.bbs.util.UiUtils;
import com.jalnorix.lib.util.ImageLoaderUtil;
import com.jalnorix.lib.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * 评论的回复内容页面的adapter
 */
public class MyFourmReplayAdapter2 extends BaseExpandableListAdapter {
    Context context;
    /**
     * The adapter owns this list: setList clears it and adds the caller's elements, so the
     * caller's list object is never stored here.
     */
    private List<Replay> listComment = new ArrayList<>();
    /**
     * One expansion flag per group, all false after initBoolean; its length is fixed when
     * initBoolean runs.
     */
    private boolean[] isAll;
    ClickCallBack clickCallBack;//回调

  public  MyFourmReplayAdapter2(Context context, List<Replay> listComment,ClickCallBack clickCallBack) {
        super();
        this.context = context;
        // Filled before initBoolean so that isAll gets one slot per reply.
        setList(listComment);
        this.clickCallBack = clickCallBack;
        initBoolean();


    }

    /**
     * Appends without notifying the list view, so the caller must call notifyDataSetChanged before
     * the new group appears.
     */
    public void add(Replay replay){
        listComment.add(replay);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Child rows index into the Comments list of the reply at groupPosition.
        return listComment.get(groupPosition).Comments.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        // Inflates and caches the child views only for a fresh row; a recycled row already carries
        // its ViewChild tag.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_comment_item, null);
            ViewChild viewChild = new ViewChild();
            viewChild.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewChild.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(viewChild);
        } else {
            ViewChild tag = (ViewChild) convertView.getTag();
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int arg0) {
        // Every group reports two child rows, whatever its Comments list holds.
        return 2;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return listComment.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return listComment.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded,
                             View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A holder is built once per inflated row and stored as its tag, so recycled rows skip the
        // findViewById calls.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.comment_item, null);
            holder = new ViewHolder();
            holder.rlayout_head = (RelativeLayout) convertView.findViewById(R.id.rlayout_head);
            holder.img_icon = (ImageView) convertView.findViewById(R.id.img_user_head);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_auto_name);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_content = (HtmlTextView) convertView.findViewById(R.id.tv_content);
            holder.tv_floor = (TextView) convertView.findViewById(R.id.tv_floor);
            holder.tv_agree = (TextView) convertView.findViewById(R.id.tv_agree);
            holder.tv_gag = (TextView) convertView.findViewById(R.id.tv_gag);
            holder.img_replay = (ImageView) convertView.findViewById(R.id.tv_replay);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.layout_comments);
            holder.listView = (MyListView) convertView.findViewById(R.id.listview_comments);//子listview
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Replay item = listComment.get(groupPosition);

        // Both branches are needed because a recycled row keeps the visibility its previous group
        // set.
        if (groupPosition == 0) {
            holder.rlayout_head.setVisibility(View.GONE);
        } else {
            holder.rlayout_head.setVisibility(View.VISIBLE);
        }


        holder.tv_name.setText(item.Author.Nickname);
        // Keeps the first ten characters of the timestamp; a shorter string makes substring throw
        // StringIndexOutOfBoundsException.
        holder.tv_time.setText(item.LastUpdateTime.substring(0, 10));
        holder.tv_content.setHtmlFromString(item.Body,false);
        // Appending "" turns the count into text, since setText with an int would look it up as a
        // string resource ID.
        holder.tv_agree.setText(item.VoteGoodCount + "");
        holder.tv_gag.setText(item.VoteBadCount + "");
        // The addition runs before the concatenation, so Floor 0 is shown as "1#" and Floor 4 as
        // "5#".
        holder.tv_floor.setText(item.Floor +1+ "#");
        ImageLoaderUtil.setFileImage(holder.img_icon,item.Author.Avatar,R.drawable.loadimage_default);//头像

        // A new listener is set on every bind so the click uses the reply now shown, not one from
        // a recycled row.
        holder.img_replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login state is checked when the click happens, not when the row is bound.
                if (AppConstants.isLogined) {
                    clickCallBack.replayClick(item);
                } else {
                    UiUtils.gotoLoginActivity(context);
                }
            }
        });


        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }

    static class ViewHolder {
        RelativeLayout rlayout_head;
        ImageView img_icon;
        TextView tv_name, tv_time, tv_floor, tv_agree, tv_gag;
        HtmlTextView tv_content;
        ImageView img_replay;
        LinearLayout layout;
        MyListView listView;
    }

    /**
     * A null argument leaves the current contents unchanged rather than clearing them.
     */
    public void setList(List<Replay> listComment) {
        if (listComment != null) {
            this.listComment.clear();
            this.listComment.addAll(listComment);
        }
    }

    /**
     * 初始化每条listItem是否展开
     */
    public void initBoolean() {
        // Allocates a fresh array each call, so any earlier expansion state is dropped.
        isAll = new boolean[listComment.size()];
        for (int i = 0; i < listComment.size(); i++) {
            isAll[i] = false;
        }
    }

    static class ViewChild {
        TextView tv_name, tv_content;
    }

    /**
     * 对外的回调接口
     */
    public interface ClickCallBack {
        void replayClick(Replay item);//回复按钮点击

        void reportClick();//举报按钮点击
    }
}
