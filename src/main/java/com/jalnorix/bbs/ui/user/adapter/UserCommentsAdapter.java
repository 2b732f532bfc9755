/*
 * Feeds a list view with articles shown as comment rows. getView inflates or reuses a row and
 * binds author, date, counts, title, a coloured type label and up to four non-GIF thumbnails. The
 * avatar and name are tagged with the author Id and share userClickListener, which opens that
 * user's info screen. Each thumbnail gets a CommentImageTag, and the adapter's own onClick opens
 * the image browser from it. itemClick opens an article from a position shifted by one, and
 * setData swaps the backing list.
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
import com.jalnorix.bbs.db.entity.Article;
import com.jalnorix.bbs.ui.ForumInfoActivity2;
import com.jalnorix.bbs.util.UiUtils;
import com.jalnorix.lib.util.ImageLoaderUtil;
import com.jalnorix.lib.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class UserCommentsAdapter extends BaseAdapter implements
        View.OnClickListener {
    /**
     * Never null after construction, because setData turns null into an empty list and getCount
     * then reports 0.
     */
    private List<Article> list;
    private LayoutInflater inflater;
    Context context;

    public UserCommentsAdapter(List<Article> list, Context context) {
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
        // The position is returned as the id, so ids are tied to order rather than to articles.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        final Article item = list.get(position);
        // Without a recycled view, a row is inflated and its views are cached in a holder set as
        // the tag. A reused row keeps that holder, so everything below must be rebound each time.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_fourm, null);
            holder = new CommentViewHolder(this);

            holder.img = (ImageView) convertView.findViewById(R.id.iv_ico);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_autoName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_count = (TextView) convertView.findViewById(R.id.tv_huifu);
            holder.tv_viewCount = (TextView) convertView.findViewById(R.id.tv_liulan);
            holder.ll_images = (LinearLayout) convertView
                    .findViewById(R.id.ll_images);
            holder.iv_1 = (ImageView) convertView.findViewById(R.id.iv_1);
            holder.iv_2 = (ImageView) convertView.findViewById(R.id.iv_2);
            holder.iv_3 = (ImageView) convertView.findViewById(R.id.iv_3);
            holder.iv_4 = (ImageView) convertView.findViewById(R.id.iv_4);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        // The author is always shown here, so no visibility reset is needed for the name and
        // avatar.
        holder.tv_autoName.setText(item.CreatedBy.Nickname);
        // Takes characters 0 to 9 of CreateTime; a shorter value throws
        // StringIndexOutOfBoundsException.
        holder.tv_time.setText(item.CreateTime.subSequence(0, 10));
        // Appending an empty string makes text, so setText does not treat the count as a resource
        // id.
        holder.tv_count.setText(item.ReplyCount + "");
        holder.tv_viewCount.setText(item.ViewCount + "");
        holder.tv_title.setText(item.Title);

        // While the avatar loads, or if it cannot be loaded, the default drawable is shown.
        ImageLoaderUtil.setImage(holder.img,
                item.CreatedBy.Avatar, R.drawable.loadimage_default);
        // The tags are rewritten on each bind, so a recycled row's avatar and name point to the
        // author now shown, which userClickListener reads back.
        holder.img.setTag(item.CreatedBy.Id);
        holder.tv_autoName.setTag(item.CreatedBy.Id);
        holder.img.setOnClickListener(userClickListener);
        holder.tv_autoName.setOnClickListener(userClickListener);
        // The label appears only when PostTypeName is non-empty. If Color.parseColor rejects the
        // colour string, the exception is caught and the background stays unchanged.
        if (StringUtils.isNotEmpty(item.PostTypeName)) {
            holder.tv_type.setVisibility(View.VISIBLE);
            holder.tv_type.setText(item.PostTypeName);
            try {
                holder.tv_type.setBackgroundColor(android.graphics.Color
                        .parseColor(item.PostTypeStyleColorName));
            } catch (Exception e) {

            }
        } else {
            holder.tv_type.setVisibility(View.GONE);
        }
        // Hiding all four first stops a reused row from showing an earlier article's pictures;
        // only thumbnails filled below become visible.
        holder.iv_1.setVisibility(View.GONE);
        holder.iv_2.setVisibility(View.GONE);
        holder.iv_3.setVisibility(View.GONE);
        holder.iv_4.setVisibility(View.GONE);
        if (item.Pictures != null && item.Pictures.size() > 0) {
            // GIF pictures are left out of the preview
            for (int i = item.Pictures.size() - 1; i >= 0; i--) {
                // The loop walks from the end so remove(i) cannot shift unchecked entries. It
                // mutates the article's Pictures list itself, so GIFs are gone for later binds
                // too.
                if (item.Pictures.get(i).endsWith(".gif")) {
                    item.Pictures.remove(i);
                }
            }
            if (item.Pictures.size() > 0) {
                holder.ll_images.setVisibility(View.VISIBLE);
            }
            // Picture i goes into thumbnail i+1. With five pictures, indexes 0 to 3 are shown,
            // index 4 hits default, and the i > 3 check returns early.
            for (int i = 0; i < item.Pictures.size(); i++) {
                switch (i) {
                    case 0:
                        ImageLoaderUtil.setImage(holder.iv_1,
                                item.Pictures.get(i),
                                R.drawable.loadimage_default2);
                        holder.iv_1.setVisibility(View.VISIBLE);
                        setIvClickListener(holder.iv_1, i, item.Pictures);
                        break;
                    case 1:
                        ImageLoaderUtil.setImage(holder.iv_2,
                                item.Pictures.get(i),
                                R.drawable.loadimage_default2);
                        holder.iv_2.setVisibility(View.VISIBLE);
                        setIvClickListener(holder.iv_2, i, item.Pictures);
                        break;
                    case 2:
                        ImageLoaderUtil.setImage(holder.iv_3,
                                item.Pictures.get(i),
                                R.drawable.loadimage_default2);
                        holder.iv_3.setVisibility(View.VISIBLE);
                        setIvClickListener(holder.iv_3, i, item.Pictures);
                        break;
                    case 3:
                        ImageLoaderUtil.setImage(holder.iv_4,
                                item.Pictures.get(i),
                                R.drawable.loadimage_default2);
                        holder.iv_4.setVisibility(View.VISIBLE);
                        setIvClickListener(holder.iv_4, i, item.Pictures);
                        break;
                    default:
                        break;
                }
                if (i > 3) {
                    return convertView;
                }
            }
        } else {
            // A null or empty Pictures list hides the thumbnail strip.
            holder.ll_images.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Copies the picture URLs into an array and pairs it with this thumbnail's index, so the
     * shared onClick can open the browser at the tapped picture.
     */
    private void setIvClickListener(ImageView iv, int position, List<String> images) {
        CommentImageTag tag = new CommentImageTag(this);
        String[] array = new String[images.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = images.get(i);
        }
        tag.images = array;
        tag.position = position;
        iv.setTag(tag);
        iv.setOnClickListener(this);
    }

    /**
     * Reads list index position - 1, so position 1 opens the first article; position 0 or one past
     * the end throws IndexOutOfBoundsException.
     */
    public void itemClick(int position) {
        Intent intent = new Intent(context, ForumInfoActivity2.class);
        Article temp = list.get(position - 1);
        intent.putExtra("id", temp.Id);
        intent.putExtra("isFromUser", true);
        context.startActivity(intent);
    }


    /**
     * Swaps the list read by every other method; the view is not notified here.
     */
    public void setData(List<Article> data) {
        list = data == null ? new ArrayList<Article>() : data;
    }

    /**
     * Reads the author Id that getView put in the tag through toString and Integer.parseInt, so a
     * tag whose text is not an integer throws NumberFormatException, then opens that user's info
     * screen.
     */
    private View.OnClickListener userClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int userId = Integer.parseInt(v.getTag().toString());
            UiUtils.gotoUserinfoActivity(context, userId);
        }
    };

    @Override
    public void onClick(View v) {
        // Only thumbnails prepared by setIvClickListener use this adapter as listener, so each
        // click arrives with a CommentImageTag.
        CommentImageTag tag = (CommentImageTag) v.getTag();
        UiUtils.gotoImagesBrowse(context, tag.images, tag.position);
    }

}
