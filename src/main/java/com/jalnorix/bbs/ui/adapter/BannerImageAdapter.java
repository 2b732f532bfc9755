/*
 * Feeds a looping banner of TopicSlider entries to a ViewFlow image widget. getCount reports
 * Integer.MAX_VALUE, and positions are reduced modulo the number of banners, so the sliders repeat
 * without end. setViewFlowImageTitle uses the same reduction to put the current banner's title
 * into the TextView passed in. getView reuses row views through a ListViewItem holder kept as the
 * view's tag. The holder loads the slider image with Universal Image Loader and sets a click that
 * routes by the entity's Sub and Type to an activity or a web page.
 */
package com.jalnorix.bbs.ui.adapter;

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
import com.jalnorix.bbs.db.entity.TopicSlider;
import com.jalnorix.bbs.ui.ArticleActivity;
import com.jalnorix.bbs.ui.ForumInfoActivity2;
import com.raldatix.xr.app.ServerSetting;
import com.jalnorix.bbs.ui.ForumListActivity;
import com.jalnorix.bbs.ui.shop.ShopDetailActivity;
import com.jalnorix.bbs.util.UiUtils;
import com.jalnorix.lib.util.StringUtils;
import com.jalnorix.lib.widget.ViewFlowImageAdapter;

import java.util.ArrayList;
import java.util.List;

public class BannerImageAdapter extends ViewFlowImageAdapter {

    private LayoutInflater mInflater;
    List<TopicSlider> mBanners = new ArrayList<TopicSlider>();
    Context mContext;
    ImageLoader mImgLoader;
    DisplayImageOptions options;
    private TextView mBannerTitle;

    public BannerImageAdapter(Context context, List<TopicSlider> sliders, TextView bannertitle) {
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mBannerTitle = bannertitle;
        mImgLoader = ImageLoader.getInstance();
        setDataSet(sliders);
        // Banner images are cached in memory and on disk and are rotated by their EXIF data.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
                .considerExifParams(true).build();
    }

    @Override
    public Object getItem(int position) {
        // Returns the raw position, not a TopicSlider; the entity is reached through mBanners with
        // the position taken modulo its size.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ListViewItem listViewItem;
        if (convertView == null) {
            view = mInflater.inflate(R.layout.viewflow_imageitem, null);
            // A holder is created once per inflated view and found again through the tag when the
            // view is recycled.
            listViewItem = new ListViewItem(this, mContext, view);
            view.setTag(listViewItem);
        } else {
            view = convertView;
            listViewItem = (ListViewItem) view.getTag();
        }

        // With no banners, the view is returned without an image or a click binding.
        if (mBanners != null && mBanners.size() > 0) {
            listViewItem.setData(position);
        }

        return view;
    }

    public void setDataSet(List<TopicSlider> data) {
        mBanners = data;
    }

    @Override
    public int getCount() {
        // An effectively unbounded count lets the flow keep scrolling, and setData and
        // setViewFlowImageTitle wrap positions back into range.
        return Integer.MAX_VALUE;
    }

    @Override
    public void setViewFlowImageTitle(int position) {
        if (mBanners != null && mBanners.size() > 0) {
            // Wraps the position, e.g. position 7 with 3 banners shows the title of banner 1.
            position = position % mBanners.size();
            TopicSlider entity = mBanners.get(position);
            mBannerTitle.setText(entity.Title);
        }
    }

    public static class ListViewItem {
        private TextView title;
        private ImageView imageview;
        private View view;
        private Context context;
        private int position;
        /**
         * Gives the holder access to the adapter's context, banner list, image loader and display
         * options.
         */
        final BannerImageAdapter adapter;

        public ListViewItem(BannerImageAdapter bannerImageAdapter, Context context, View view) {
            this.adapter = bannerImageAdapter;
            this.context = context;
            this.view = view;
            imageview = (ImageView) view.findViewById(R.id.viewflow_image);
        }

        /**
         * Picks the target from Sub first and then from Type, ignoring case, and does nothing when
         * no branch matches. For example, Sub "bbs" with Type "topic" opens ForumInfoActivity2
         * with the entity id.
         */
        final void actionIntent(TopicSlider entity) {
            Intent i = new Intent();

            // no target module: open the url in the web view
            if (StringUtils.isEmpty(entity.Sub)) {
                UiUtils.openWebCenter(adapter.mContext, entity.Url);
            } else if (entity.Sub.equalsIgnoreCase("bbs")) { // bbs action
                if (entity.Type.equalsIgnoreCase("fourm")) {// normal section
                    i.setClass(adapter.mContext, ForumListActivity.class);
                    i.putExtra("id", entity.Id);
                    context.startActivity(i);
                } else if (entity.Type.equalsIgnoreCase("topic")) { // article
                    i.setClass(adapter.mContext, ForumInfoActivity2.class);
                    i.putExtra("id", entity.Id);
                    context.startActivity(i);
                }
            } else if (entity.Sub.equalsIgnoreCase("mc")) { // mc action
                if (entity.Type.equalsIgnoreCase("user")) {// userInfo
                    // The id must parse as an int here and in the mall branch, otherwise
                    // Integer.parseInt throws NumberFormatException.
                    UiUtils.gotoUserinfoActivity(adapter.mContext, Integer.parseInt(entity.Id));
                }
            } else if (entity.Sub.equalsIgnoreCase("ka")) {
                if (entity.Type.equalsIgnoreCase("activity")) {
                    UiUtils.openWebCenter(adapter.mContext, entity.Url);
                }
            } else if (entity.Sub.equalsIgnoreCase("webview")) { // web view
                UiUtils.openWebCenter(adapter.mContext, entity.Url);
            } else if (entity.Sub.equalsIgnoreCase("www")) {
                // site article action
                i.setClass(adapter.mContext, ArticleActivity.class);
                // The article address is built by formatting the entity id into the string
                // returned by ServerSetting.at.
                i.putExtra("url", String.format(ServerSetting.at("http://api.portal.example/index.php?c=Nzs&a=getcontent&name=%s&site=1"), entity.Id));
                context.startActivity(i);
            } else if (entity.Sub.equalsIgnoreCase("mall")) {
                i.setClass(adapter.mContext, ShopDetailActivity.class);
                i.putExtra("good_id", Integer.parseInt(entity.Id));
                context.startActivity(i);
            }
        }

        public void setData(int position) {
            // Uses the same modulo wrap as the title, e.g. position 5 with 2 banners binds banner
            // 1.
            this.position = position % adapter.mBanners.size();
            final TopicSlider entity = adapter.mBanners.get(this.position);

            if (!StringUtils.isEmpty(entity.Slider)) {
                adapter.mImgLoader.displayImage(entity.Slider, imageview, adapter.options);
            } else {
                adapter.mImgLoader.displayImage("drawable://" + R.drawable.banner_default, imageview);
            }

            // The listener is replaced on each bind, so a recycled view opens the entity it
            // currently shows.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    actionIntent(entity);
                }
            });


        }
    }
}
