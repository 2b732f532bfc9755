/*
 * Backs a grid of images picked for a post, in which the item with Id -200 is an "add image"
 * placeholder shown while fewer than eight entries exist. setData copies the incoming list in
 * reverse order and drops placeholders and repeated ThumbnailUrls, then addItem appends the
 * placeholder. getView draws the placeholder as an add icon and every other item with a delete
 * button that removes the item, decrements the shared AppConstants.LIMIT and restores the
 * placeholder. getNoAddData returns a copy without the placeholder, and setSurplusCheck recomputes
 * AppConstants.LIMIT from the list.
 */
package com.jalnorix.bbs.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalnorix.bbs.R;
import com.jalnorix.bbs.db.entity.ImageInfo;
import com.jalnorix.bbs.util.AppConstants;
import com.jalnorix.lib.util.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class CheckImageAdapter extends BaseAdapter {
    List<ImageInfo> list = new ArrayList<ImageInfo>();

    private LayoutInflater inflater;

    public CheckImageAdapter(Context context, List<ImageInfo> images) {
        setData(images);
        inflater = LayoutInflater.from(context);
    }

    public List<ImageInfo> getData() {
        return list;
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

    public void setData(List<ImageInfo> data) {
        // Null is treated as an empty list, so the grid then holds only the placeholder.
        if (data == null) {
            data = new ArrayList<ImageInfo>();
        }
        list.clear();

        // Walks from the end so data.remove(i) never shifts indexes not yet visited, and list ends
        // up reversed, e.g. data [a,b,c] gives [c,b,a].
        int i = data.size() - 1;
        while (i >= 0) {
            if (data.get(i).Id == -200) {
                // Placeholders are removed from the caller's list too, not only skipped.
                data.remove(i);
                i--;
                continue;
            }
            boolean isHad = false;
            for (int j = 0; j < list.size(); j++) {
                // Duplicates are found by equal ThumbnailUrl against the entries already copied.
                if (data.get(i).ThumbnailUrl.equals(list.get(j).ThumbnailUrl)) {
                    isHad = true;
                    break;
                }
            }
            if (isHad) {
                // The copy nearer the end of data is kept, and the earlier duplicate is removed
                // from the caller's list.
                data.remove(i);
            } else {
                list.add(data.get(i));
            }
            i--;
        }
        addItem();
    }

    // appends the "add image" placeholder (Id -200) while fewer than 8 items exist
    final void addItem() {
        // For example, seven images get a placeholder as the eighth cell, and eight images get
        // none.
        if (list.size() < 8) {
            boolean isHa = false;

            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).Id == -200) {
                    isHa = true;
                    break;
                }
            }
            if (!isHa) {
                ImageInfo info = new ImageInfo();
                info.Id = -200;
                list.add(info);
            }
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new view is inflated on each call and convertView is not used.
        View view = inflater.inflate(R.layout.item_publish_image, null);
        ImageView iv_item_check = (ImageView) view.findViewById(R.id.iv_item_check);
        ImageView iv_item_delete = (ImageView) view.findViewById(R.id.iv_item_delete);
        ImageInfo info = list.get(position);
        if (info.Id == -200) {
            iv_item_check.setBackgroundResource(R.drawable.add_image_ico);
            iv_item_delete.setVisibility(View.GONE);
        } else {
            ImageLoaderUtil.setFileImage(iv_item_check, info.ThumbnailUrl);
            iv_item_delete.setVisibility(View.VISIBLE);
            iv_item_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After the removal, addItem puts the placeholder back if it was missing, e.g.
                    // eight images become seven plus the placeholder.
                    list.remove(position);
                    // Each deletion lowers the shared global counter by one.
                    AppConstants.LIMIT--;
                    addItem();
                    notifyDataSetChanged();
                }
            });
        }
        return view;
    }

    /**
     * Works on a copy, so the adapter's own list keeps its placeholder.
     */
    public List<ImageInfo> getNoAddData() {
        List<ImageInfo> list = new ArrayList<>();
        list.addAll(this.list);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).Id == -200) {
                list.remove(i);
            }
        }
        return list;
    }
    public void setSurplusCheck(){
        boolean isSubstract = false;
        // 判断列表的完整性
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).Id == -200) {
                isSubstract = true;
                break;
            }
        }
        // With a placeholder, size counts it as well, so 8 - size + 1 gives the free slots, e.g. 3
        // images plus the placeholder give 8 - 4 + 1 = 5. With no placeholder, addItem found eight
        // or more entries, so LIMIT is 0.
        AppConstants.LIMIT = isSubstract ? (8 - list.size()+1) : 0;
    }
}
