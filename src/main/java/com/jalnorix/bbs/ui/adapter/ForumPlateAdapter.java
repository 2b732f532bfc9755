/*
 * Shows forum zones as an expandable list. Each BBSZone is a group header with its Name on a
 * colored bar, and each group has one child row that holds a GridView of that zone's forums.
 * getChildView builds a fresh inner GroupAdapter over the zone's Forums list on every bind, and
 * that adapter inflates one tile per forum with its name and icon. Tapping a tile opens
 * ForumListActivity for that forum. Data comes in through setData, which the constructor also
 * calls, and one LayoutInflater made from the context serves both levels.
 */
package com.jalnorix.bbs.ui.adapter;

import android.content.Intent;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnorix.bbs.R;
import com.jalnorix.bbs.db.entity.BBSZone;
import com.jalnorix.bbs.db.entity.Forum;
import com.jalnorix.bbs.ui.ForumListActivity;
import com.jalnorix.bbs.util.AppConstants;
import com.jalnorix.lib.util.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class ForumPlateAdapter extends BaseExpandableListAdapter {
    Context context;
    LayoutInflater inflater;
    public final static int gridview_child_height = 60;//每行项高度
    /*数据相关*/
    private List<BBSZone> listZones;

    public ForumPlateAdapter(Context c, List<BBSZone> _listZones) {
        this.context = c;
        inflater = LayoutInflater.from(context);
        // Goes through setData, so a null zone list becomes empty here as well.
        setData(_listZones);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return listZones.get(groupPosition).Forums.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        if (convertView == null) {
            holder = new ChildHolder();
            convertView = inflater.inflate(R.layout.item_forum_plate, null);
            holder.gv_list = (GridView) convertView.findViewById(R.id.gv_plate_list);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }

        // A new inner adapter is made on every bind, so a recycled child row shows the forums of
        // the group now at groupPosition, not those of the group it last showed.
        GroupAdapter adapter = new GroupAdapter(listZones.get(groupPosition).Forums);
        holder.gv_list.setAdapter(adapter);

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each zone has exactly one child, the grid row, however many forums it holds.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return listZones.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return listZones.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        if (convertView == null) {
            holder = new GroupHolder();
            convertView = inflater.inflate(R.layout.item_forum_plate_title, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_plate_title);
            holder.ll_title = (LinearLayout) convertView.findViewById(R.id.ll_plate_title);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }

        holder.tv_title.setText(listZones.get(groupPosition).Name);
        // Cycle through the title colors
        int i = groupPosition;
        while (i >= AppConstants.MAIN_FORUM_TITLE_COLOR.length) {
            i -= AppConstants.MAIN_FORUM_TITLE_COLOR.length;
        }
        holder.ll_title.setBackgroundResource(AppConstants.MAIN_FORUM_TITLE_COLOR[i]);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they do not follow a zone or forum when the data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // The child row itself cannot be selected; taps are handled by the click listener that
        // each grid tile sets on its own layout.
        return false;
    }

    /**
     * 设置展示的数据
     *
     * @param _listZones 展示数据
     */
    public void setData(List<BBSZone> _listZones) {
        // Only stores the list; the caller needs notifyDataSetChanged for the expandable list to
        // redraw.
        this.listZones = _listZones == null ? new ArrayList<BBSZone>() : _listZones;
    }


    class ChildHolder {
        GridView gv_list;
    }

    class GroupHolder {
        TextView tv_title;
        LinearLayout ll_title;
    }

    /**
     * Declared as an inner (non-static) class so it can use the outer inflater and context to
     * build tiles and start the activity.
     */
    public class GroupAdapter extends BaseAdapter {
        List<Forum> list;

        public GroupAdapter(List<Forum> list) {
            this.list = list == null ? new ArrayList<Forum>() : list;
        }


        public void setList(List<Forum> list) {
            this.list = list;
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
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_forum_plate_seed, null);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_seed_title);
                holder.iv_ico = (ImageView) convertView.findViewById(R.id.iv_seed_ico);
                holder.ll_plate = (LinearLayout) convertView.findViewById(R.id.ll_seed_plate);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tv_title.setText(list.get(position).Name);
            // The listener is set again on every bind, so a recycled tile opens the forum at its
            // current position; it captures position as final and reads list when the click
            // happens.
            holder.ll_plate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ForumListActivity.class);
                    intent.putExtra("id", list.get(position).Id);
                    intent.putExtra("title", list.get(position).Name);
                    // Every launch from these tiles passes isFromHome as true.
                    intent.putExtra("isFromHome", true);
                    context.startActivity(intent);
                }
            });

            ImageLoaderUtil.setImage(holder.iv_ico, list.get(position).Image, R.drawable.loadimage_default);

            return convertView;
        }

        class ViewHolder {
            TextView tv_title;
            ImageView iv_ico;
            LinearLayout ll_plate;
        }
    }
}
