/*
 * Feeds a list view with articles. getView inflates or reuses a row and binds counts, title, date,
 * author, a coloured type label and up to four non-GIF thumbnails. Each thumbnail gets an
 * ArticleImageTag holding a copy of the picture list and its own index. The adapter itself is the
 * click listener that reads that tag to open the image browser. itemClick opens an article's
 * detail screen from a position shifted by one, and setData swaps the backing list that every
 * other method reads.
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
import com.jalnorix.bbs.util.AppConstants;
import com.jalnorix.bbs.util.UiUtils;
import com.jalnorix.lib.util.ImageLoaderUtil;
import com.jalnorix.lib.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class UserArticlesAdapter extends BaseAdapter implements
        View.OnClickListener {
    /**
     * Never null after construction, because setData turns a null argument into an empty list, so
     * getCount then returns 0 instead of throwing.
     */
    private List<Article> list;
    private LayoutInflater inflater;
    private Context context;

    public UserArticlesAdapter(List<Article> list, Context context) {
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
        // The row index doubles as the id, so ids follow position and change when setData reorders
        // the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ArticleViewHolder holder;
        final Article item = list.get(position);
        // A null convertView means no recycled row is available, so one is inflated and its views
        // are cached in a holder set as the tag. Otherwise the earlier holder is reused, which is
        // why every field below is reset on each call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_fourm, null);
            holder = new ArticleViewHolder(this);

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
            holder = (ArticleViewHolder) convertView.getTag();
        }
        // Concatenating with an empty string yields text, so the CharSequence overload of setText
        // is used rather than the one taking a resource id.
        holder.tv_count.setText(item.ReplyCount + "");
        holder.tv_viewCount.setText(item.ViewCount + "");
        holder.tv_title.setText(item.Title);
        // Keeps characters 0 to 9 of CreateTime; a string shorter than ten characters makes
        // subSequence throw StringIndexOutOfBoundsException.
        holder.tv_time.setText(item.CreateTime.subSequence(0, 10));
        // Author name and avatar are hidden only when the logged-in user wrote the article.
        if (AppConstants.userInfo != null
                && AppConstants.userInfo.Id == item.CreatedBy.Id) {
            holder.tv_autoName.setVisibility(View.GONE);
            holder.img.setVisibility(View.GONE);
        } else {
            // Both views are made visible again because this recycled row may have hidden them
            // while showing the user's own article.
            holder.tv_autoName.setVisibility(View.VISIBLE);
            holder.img.setVisibility(View.VISIBLE);
            holder.tv_autoName.setText(item.CreatedBy.Nickname);
            ImageLoaderUtil.displayImage(holder.img, item.CreatedBy.Avatar);
        }

        // The label shows only for a non-empty PostTypeName. A colour string that Color.parseColor
        // rejects is caught here, which leaves the background as it was.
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
        // All four thumbnails are hidden first so a recycled row keeps no pictures from a previous
        // article; the loop below shows only the ones it fills.
        holder.iv_1.setVisibility(View.GONE);
        holder.iv_2.setVisibility(View.GONE);
        holder.iv_3.setVisibility(View.GONE);
        holder.iv_4.setVisibility(View.GONE);
        if (item.Pictures != null && item.Pictures.size() > 0) {
            // GIF pictures are left out of the preview
            for (int i = item.Pictures.size() - 1; i >= 0; i--) {
                // The loop runs backwards so remove(i) does not shift entries not yet checked:
                // with [a.gif, b.gif] it removes index 1, then index 0. This edits the article's
                // own Pictures list, so the GIFs stay out for later binds and clicks.
                if (item.Pictures.get(i).endsWith(".gif")) {
                    item.Pictures.remove(i);
                }
            }
            if (item.Pictures.size() > 0) {
                holder.ll_images.setVisibility(View.VISIBLE);
            }
            // Index i fills thumbnail i+1. With six pictures, indexes 0 to 3 fill iv_1 to iv_4,
            // index 4 falls to default, and the i > 3 check returns, so at most four thumbnails
            // are set.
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
            // With a null or empty Pictures list the whole strip is hidden.
            holder.ll_images.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Builds a separate tag for one thumbnail: an array copy of the current picture URLs plus this
     * thumbnail's index. Because the adapter is the single shared listener, the tag is what tells
     * the thumbnails apart in onClick.
     */
    private void setIvClickListener(ImageView iv, int position, List<String> images) {
        ArticleImageTag tag = new ArticleImageTag(this);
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
     * Looks up list index position - 1, so position 1 opens the first article, while position 0 or
     * one past the end throws IndexOutOfBoundsException. The intent carries the article Id and
     * isFromUser set to true.
     */
    public void itemClick(int position) {
        Intent intent = new Intent(context, ForumInfoActivity2.class);
        Article temp = list.get(position - 1);
        intent.putExtra("id", temp.Id);
        intent.putExtra("isFromUser", true);
        context.startActivity(intent);
    }


    /**
     * Only replaces the reference that getCount, getItem and getView read; nothing here notifies
     * the list view.
     */
    public void setData(List<Article> data) {
        list = data == null ? new ArrayList<Article>() : data;
    }

    @Override
    public void onClick(View v) {
        // This adapter is registered as listener only in setIvClickListener, after an
        // ArticleImageTag is set, so the cast holds for every click it receives.
        ArticleImageTag tag = (ArticleImageTag) v.getTag();
        UiUtils.gotoImagesBrowse(context, tag.images, tag.position);
    }

}
