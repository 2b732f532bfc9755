/*
 * Feeds a list view with forum articles in two row layouts. Pinned or rotating articles get a
 * compact row with a title and a type label. All other articles get a full row with author avatar
 * and name, date, reply and view counts, an optional type label and up to four picture thumbnails.
 * getView picks the layout through getItemViewType and reuses recycled rows through a ViewHolder
 * kept as the row's tag. Tapping the avatar or name opens the author's profile, and tapping a
 * thumbnail opens an image browser at that picture.
 */
package com.jalnorix.bbs.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnorix.bbs.R;
import com.jalnorix.bbs.db.entity.Article;
import com.jalnorix.bbs.util.UiUtils;
import com.jalnorix.lib.util.ImageLoaderUtil;
import com.jalnorix.lib.util.StringUtils;
import com.jalnorix.lib.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter is itself the click listener for every thumbnail, and it reads what to open from the
 * tapped view's TagClass tag.
 */
public class MyForumListAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * The adapter owns this list object, and setList only refills it, so getList returns this same
     * live list. The Article objects inside are shared with the caller, not copied.
     */
    private List<Article> listArticle = new ArrayList<Article>();
    Context context;

    public MyForumListAdapter(Context context, List<Article> list) {
        this.context = context;
        setList(list);
    }

    /**
     * A null list is ignored and the current rows are kept, while an empty list clears them.
     * Nothing here calls notifyDataSetChanged, so the caller must do that for the list view to
     * redraw.
     */
    public void setList(List<Article> list) {
        if (list != null) {
            listArticle.clear();
            listArticle.addAll(list);
        }
    }

    public List<Article> getList() {
        return listArticle;
    }

    @Override
    public int getViewTypeCount() {
        // This must match the two values getItemViewType returns (0 and 1). The list view then
        // recycles each layout separately, and a convertView always carries the holder of its own
        // type.
        return 2;
    }

    /**
     * One listener serves the avatar and name of every full row. The tag is the author's Id set in
     * getView, and toString then parseInt turn it back into an int, so the tag must print as a
     * decimal integer.
     */
    private View.OnClickListener userClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int userId = Integer.parseInt(v.getTag()
                    .toString());
            UiUtils.gotoUserinfoActivity(context, userId);
        }
    };

    @Override
    public int getItemViewType(int position) {
        // This guard keeps an empty list from reaching get(position).
        if (listArticle.size() == 0) {
            return 0;
        }
        Article article = listArticle.get(position);
        if (article.IsTop || article.IsRotate) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getCount() {
        return listArticle.size();
    }

    @Override
    public Object getItem(int position) {
        return listArticle.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Article article = listArticle.get(position);

        // Type 0 rows fill only tv_title and tv_type, so their holder leaves the other fields
        // null.
        if (getItemViewType(position) == 0) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.foruminfo_item2, null);
                holder = new ViewHolder();
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_title.setText(article.Title);
            try {
                // Color.parseColor throws on a string it cannot read. The empty catch keeps the
                // view's current color, which on a recycled row is whatever the last bound article
                // set.
                holder.tv_title.setTextColor(Color.parseColor(article.TitleStyleColorName));
            } catch (Exception e) {
            }

            // Compact rows always show the label, even when PostTypeName is empty, unlike the full
            // rows below.
            holder.tv_type.setVisibility(View.VISIBLE);
            holder.tv_type.setText(article.PostTypeName);
            try {
                holder.tv_type.setBackgroundColor(Color.parseColor(article.PostTypeStyleColorName));
            } catch (Exception e) {
            }
        } else {

            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_fourm, null);
                holder = new ViewHolder();
                holder.img = (CircleImageView) convertView.findViewById(R.id.iv_ico);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tv_autoName = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_date);
                holder.tv_count = (TextView) convertView.findViewById(R.id.tv_huifu);
                holder.tv_viewCount = (TextView) convertView.findViewById(R.id.tv_liulan);

                holder.ll_images = (LinearLayout) convertView.findViewById(R.id.ll_images);
                holder.iv_1 = (ImageView) convertView.findViewById(R.id.iv_1);
                holder.iv_2 = (ImageView) convertView.findViewById(R.id.iv_2);
                holder.iv_3 = (ImageView) convertView.findViewById(R.id.iv_3);
                holder.iv_4 = (ImageView) convertView.findViewById(R.id.iv_4);
                holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tv_autoName.setText(article.CreatedBy.Nickname);
            // Only the first ten characters of CreateTime are shown, so it must hold at least ten
            // characters or subSequence throws.
            holder.tv_time.setText(article.CreateTime.subSequence(0, 10));
            // Appending "" turns the count into text, so setText(CharSequence) runs instead of
            // setText(int), which would treat the number as a string resource id.
            holder.tv_count.setText(article.ReplyCount + "");
            holder.tv_viewCount.setText(article.ViewCount + "");
            holder.tv_title.setText(article.Title);
            ImageLoaderUtil.setImage(holder.img, article.CreatedBy.Avatar, R.drawable.loadimage_default);

            // These tags give userClickListener the author id to open.
            holder.img.setTag(article.CreatedBy.Id);
            holder.tv_autoName.setTag(article.CreatedBy.Id);
            holder.img.setOnClickListener(userClickListener);
            holder.tv_autoName.setOnClickListener(userClickListener);

            if (StringUtils.isNotEmpty(article.PostTypeName)) {
                holder.tv_type.setVisibility(View.VISIBLE);
                holder.tv_type.setText(article.PostTypeName);
                try {
                    holder.tv_type.setBackgroundColor(Color.parseColor(article.PostTypeStyleColorName));
                } catch (Exception e) {
                }
            } else {
                holder.tv_type.setVisibility(View.GONE);
            }
            
            // A recycled row may still show thumbnails from an earlier article, so all four are
            // hidden before any are shown again.
            holder.iv_1.setVisibility(View.GONE);
            holder.iv_2.setVisibility(View.GONE);
            holder.iv_3.setVisibility(View.GONE);
            holder.iv_4.setVisibility(View.GONE);

            if (article.Pictures != null && article.Pictures.size() > 0) {
                // GIF pictures are left out of the thumbnails
                for(int i = (article.Pictures.size()-1);i >= 0;i--){
                    // Walking backwards keeps indexes valid while removing: [a.jpg, b.gif, c.png]
                    // becomes [a.jpg, c.png]. This changes the Article's own Pictures list, so
                    // later binds and the image browser see it without GIFs. The match is
                    // case-sensitive.
                    if(article.Pictures.get(i).endsWith(".gif"))
                        article.Pictures.remove(i);
                }
                if (article.Pictures.size() > 0) {
                    holder.ll_images.setVisibility(View.VISIBLE);
                } else {
                    holder.ll_images.setVisibility(View.GONE);
                }
                // Only indexes 0 to 3 have a thumbnail. With six pictures, i from 0 to 3 fill iv_1
                // to iv_4, i = 4 matches no case, and the check below ends the loop.
                for (int i = 0; i < article.Pictures.size(); i++) {
                    switch (i) {
                    case 0:
                        ImageLoaderUtil.setImage(holder.iv_1, article.Pictures.get(i), R.drawable.loadimage_default2);
                        holder.iv_1.setVisibility(View.VISIBLE);
                        // Each thumbnail gets the whole remaining list, so the browser can page
                        // past the four shown.
                        setIvClickListener(holder.iv_1, i, article.Pictures);
                        break;
                    case 1:
                        ImageLoaderUtil.setImage(holder.iv_2, article.Pictures.get(i), R.drawable.loadimage_default2);
                        holder.iv_2.setVisibility(View.VISIBLE);
                        setIvClickListener(holder.iv_2, i, article.Pictures);
                        break;
                    case 2:
                        ImageLoaderUtil.setImage(holder.iv_3, article.Pictures.get(i), R.drawable.loadimage_default2);
                        holder.iv_3.setVisibility(View.VISIBLE);
                        setIvClickListener(holder.iv_3, i, article.Pictures);
                        break;
                    case 3:
                        ImageLoaderUtil.setImage(holder.iv_4, article.Pictures.get(i), R.drawable.loadimage_default2);
                        holder.iv_4.setVisibility(View.VISIBLE);
                        setIvClickListener(holder.iv_4, i, article.Pictures);
                        break;
                    }
                    if(i>3)
                        break;
                }
            } else {
                holder.ll_images.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * A new TagClass is made on each bind. The pictures are copied into an array here, so later
     * changes to the Article's list do not change what this tap opens.
     */
    private void setIvClickListener(ImageView iv, int position, List<String> images) {
        TagClass imageTag = new TagClass();
        String[] imgArr = new String[images.size()];
        for (int i = 0; i < imgArr.length; i++) {
            imgArr[i] = images.get(i);
        }
        imageTag.images = imgArr;
        imageTag.position = position;

        iv.setTag(imageTag);
        iv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only views set up by setIvClickListener use this listener, so each tag is a TagClass.
        TagClass imageTag = (TagClass) v.getTag();
        UiUtils.gotoImagesBrowse(context, imageTag.images, imageTag.position);
    }

    /**
     * This holds the picture paths and the index to open first in the image browser.
     */
    class TagClass {
        String[] images;
        int position;
    }

    /**
     * Full rows fill every field, while compact rows fill only tv_title and tv_type.
     */
    class ViewHolder {
        CircleImageView img;
        TextView tv_autoName;
        TextView tv_time;
        TextView tv_title;
        TextView tv_count;
        TextView tv_viewCount;

        LinearLayout ll_images;
        ImageView iv_1;
        ImageView iv_2;
        ImageView iv_3;
        ImageView iv_4;
        TextView tv_type;
    }

}
