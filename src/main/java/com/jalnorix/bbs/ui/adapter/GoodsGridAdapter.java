/*
 * Supplies grid cells for mall items, each showing the item's list image, price and title. Images
 * load asynchronously through Universal Image Loader's shared ImageLoader, using one set of
 * display options built in the constructor. Text longer than ten characters is cut and ends with
 * an ellipsis. The list is held by reference and is public, so add and outside edits change the
 * caller's own list.
 */
package com.jalnorix.bbs.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalnorix.bbs.R;
import com.jalnorix.bbs.db.entity.MallItemAllInfo;

import java.util.List;

public class GoodsGridAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    public List<MallItemAllInfo> list;
    private DisplayImageOptions options;

    public GoodsGridAdapter(Context c, List<MallItemAllInfo> allInfos) {
        this.list = allInfos;
        context = c;
        layoutInflater = LayoutInflater.from(c);
        // A default icon shows while an image loads and if it fails; images are cached in memory
        // and on disk, and EXIF orientation is taken into account.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_icon)
                .showImageOnFail(R.drawable.default_icon)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .build();
    }

    /**
     * Appends to the shared list without refreshing, so notifyDataSetChanged is still needed; the
     * list must be non-null here even though getCount accepts null.
     */
    public void add(MallItemAllInfo info) {
        list.add(info);
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid rather than an exception.
        return list != null ? list.size() : 0;
    }

    @Override
    public MallItemAllInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.base_fragment_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageLoader.getInstance().displayImage(list.get(position).ListImage, holder.shopImage, options);
        // Price and Title must be non-null. A 12-character value shows its first 10 characters
        // plus "...", 13 in all, while a value of exactly 10 characters is shown unchanged.
        if (list.get(position).Price.length() > 10) {
            holder.shopText.setText(list.get(position).Price.subSequence(0, 10) + "...");
        } else {
            holder.shopText.setText(list.get(position).Price);
        }
        if (list.get(position).Title.length() > 10) {
            holder.shopTitle.setText(list.get(position).Title.subSequence(0, 10) + "...");
        } else {
            holder.shopTitle.setText(list.get(position).Title);
        }
        return convertView;
    }

    static class ViewHolder {

        ImageView shopImage;
        TextView shopText;
        TextView shopTitle;

        public ViewHolder(View view) {
            shopImage = (ImageView) view.findViewById(R.id.shopImage);
            shopText = (TextView) view.findViewById(R.id.shopText);
            shopTitle = (TextView) view.findViewById(R.id.shopTitle);
        }


    }

}
