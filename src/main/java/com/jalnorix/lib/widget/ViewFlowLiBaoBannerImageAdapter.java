/*
 * Supplies banner views built from a list of LibaoBannerInfo entries and repeats them endlessly by
 * reducing each position modulo the list size. getView inflates or reuses an item layout and keeps
 * a ListViewItem holder in the view tag. That holder loads the banner's Slider image through the
 * shared ImageLoader, or a bundled default drawable when there is none. Clicking an item opens
 * LiBaoInfoActivity with the banner Id when the banner's Sub and Type contain the expected
 * markers. setViewFlowImageTitle writes the matching banner's Title into a TextView supplied by
 * the caller.
 */
package com.jalnorix.lib.widget;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalnorix.bbs.R;
import com.jalnorix.bbs.db.entity.LibaoBannerInfo;
import com.jalnorix.bbs.ui.libao.LiBaoInfoActivity;
import com.jalnorix.lib.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ViewFlowLiBaoBannerImageAdapter extends ViewFlowImageAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    ImageLoader mImgLoader;
    private TextView mBannerTitle;
    List<LibaoBannerInfo> mBanners = new ArrayList<LibaoBannerInfo>();
    DisplayImageOptions options;




    public ViewFlowLiBaoBannerImageAdapter(Context c, List<LibaoBannerInfo> banners, TextView bannerTitle) {
        mContext = c;
        mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mBannerTitle = bannerTitle;

        mImgLoader = ImageLoader.getInstance();
        // Keeps the caller's list reference rather than a copy, so later changes to that list show
        // up here.
        setDataSet(banners);

        // Display options for remote banner images: cached in memory and on disk, honouring EXIF
        // orientation.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .build();
    }

    // Effectively endless so the banners wrap around; positions are taken modulo the banner count.
    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        // Returns the raw position rather than a banner, since positions run far past the list
        // size.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ListViewItem lv = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.viewflow_imageitem,
                    null);
            lv = new ListViewItem(mContext, convertView);
            convertView.setTag(lv);
        } else {
            lv = (ListViewItem) convertView.getTag();
        }

        // A null or empty list skips binding, because the modulo in setData would otherwise divide
        // by zero.
        if (mBanners != null && mBanners.size() > 0) {
            lv.setData(position);
        }

        return convertView;

    }

    public void setDataSet(List<LibaoBannerInfo> banners) {
        mBanners = banners;
    }


    public void setViewFlowImageTitle(int position) {
        if (mBanners != null && mBanners.size() > 0) {
            // Example: with 3 banners, position 7 gives index 1.
            int p = position % mBanners.size();
            LibaoBannerInfo banner = mBanners.get(p);
            mBannerTitle.setText(banner.Title);
        }
    }

    public class ListViewItem {

        Context context;
        private ImageView imageview;
        private TextView title;
        private View view;
        private int position;

        public ListViewItem(Context ctx, View v) {
            super();
            context = ctx;
            view = v;

            imageview = (ImageView) view.findViewById(R.id.viewflow_image);

        }

        public void setData(final int position) {
            int p = position % mBanners.size();
            this.position = p;
            final LibaoBannerInfo banner = mBanners.get(p);
            // A banner with no Slider URL shows the packaged default image through a drawable URI,
            // without the caching options.
            if (!StringUtils.isEmpty(banner.Slider)) {
                mImgLoader.displayImage(banner.Slider, imageview, options);
            } else {
                mImgLoader.displayImage("drawable://" + R.drawable.banner_default, imageview);
            }
            // The listener is replaced on every bind, so a recycled view opens the banner it
            // currently shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (banner.Sub.contains("ka") && banner.Type.contains("Activity")) {
                        context.startActivity(new Intent(context, LiBaoInfoActivity.class)
                                .putExtra("LIBAO_ID", banner.Id));
                    }
                }
            });
        }

    }

}
