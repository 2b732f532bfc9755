/*
 * Emoji picker: the drawables f_001 to f_081 are collected by reflection and split into pages of
 * 27, each shown as a 7-column grid inside a FlipViewPager with one indicator dot per page.
 * Tapping a face inserts "[name]" carrying an ImageSpan into the EditText given through
 * setInputEditText, and tapping the delete cell sends a DEL key instead. The page-change listener
 * keeps currentIndex, and the click handler combines it with the grid position to index both
 * listImages and ExpressionNames, so those two lists must stay in the same order.
 */
package com.jalnorix.bbs.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalnorix.bbs.R;
import com.jalnorix.bbs.ui.adapter.FaceGridViewAdapter;
import com.jalnorix.bbs.ui.chat.MyPagerAdapter;
import com.jalnorix.lib.util.UiUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ExpressionLayout extends LinearLayout {

    private LinearLayout layoutTip;
    private FlipViewPager mViewPager;
    private List<View> listViews;
    private ImageView[] tips;
    Context context;
    List<Integer> listImages;
    String[] ExpressionNames;
    /**
     * Faces per page; used both to cut pages and to turn a grid position back into a list index.
     */
    int count = 27;
    /**
     * Page count, equal to ceil(listImages.size() / count).
     */
    int viewPagerCount;
    EditText et_input;
    /**
     * Page currently shown; starts at 0 and is updated only by onPageSelected.
     */
    int currentIndex = 0;

    public ExpressionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.my_expression_layout, this);
        this.context = context;
        // Names must be loaded here because the click handler indexes this array.
        ExpressionNames = context.getResources().getStringArray(R.array.expression_names);

        initView();
        setViewPager();
    }

    /**
     * 添加圆点提示
     */

    private void addTips() {

        // Dots are built only when the container is empty: one per page, with the first
        // highlighted.
        if (layoutTip.getChildCount() == 0) {
            tips = new ImageView[viewPagerCount];
            for (int i = 0; i < tips.length; i++) {
                ImageView imageView = new ImageView(context);
                // Size and margins are raw pixels, not density-scaled units.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(10, 10);
                lp.setMargins(5, 5, 5, 5);
                imageView.setLayoutParams(lp);
                tips[i] = imageView;
                if (i == 0) {
                    tips[i].setBackgroundResource(R.drawable.icon_point_pressed);
                } else {
                    tips[i].setBackgroundResource(R.drawable.icon_point_normal);
                }
                layoutTip.addView(imageView);
            }
        }
    }


    private List<Integer> getImages() {

        List<Integer> listImages = new ArrayList<Integer>();
        // Names are zero-padded to three digits: i=7 gives "f_007" and i=42 gives "f_042".
        for (int i = 1; i <= 81; i++) {
            Field field = null;
            if (i < 10) {
                try {
                    field = R.drawable.class.getDeclaredField("f_00" + i);
                    // The R fields are static, so get(null) reads the resource id, which is then
                    // parsed back to an int.
                    listImages.add(Integer.parseInt(field.get(null).toString()));
                } catch (NoSuchFieldException e) {
                    // A missing field is logged and skipped, which leaves the list shorter and
                    // moves every later entry down one position.
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

            } else {
                try {
                    field = R.drawable.class.getDeclaredField("f_0" + i);
                    listImages.add(Integer.parseInt(field.get(null).toString()));
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return listImages;

    }


    private void initView() {
        layoutTip = (LinearLayout) findViewById(R.id.layoutView);
        mViewPager = (FlipViewPager) findViewById(R.id.image_viewPager);
    }

    private void initViewPager() {
        listViews = new ArrayList<View>();

        listImages = getImages();
        // With 81 images, 81/27 = 3 and the remainder is 0, so there are 3 pages; 82 images would
        // give 4.
        viewPagerCount = listImages.size() / count;
        if (listImages.size() % count != 0) viewPagerCount += 1;
        UiUtils.log("页数" + viewPagerCount);

        for (int i = 0; i < viewPagerCount; i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.input_details_gridview, null);
            GridView mGridView = (GridView) view.findViewById(R.id.gridview);

            // The cast needs the grid to sit directly inside a RelativeLayout in
            // input_details_gridview.
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mGridView.getLayoutParams();
            param.addRule(RelativeLayout.CENTER_IN_PARENT);
            mGridView.setLayoutParams(param);

            mGridView.setNumColumns(7);
            mGridView.setVerticalSpacing(12);
            mGridView.setHorizontalSpacing(0);
            listViews.add(view);

            FaceGridViewAdapter adapter;
            // The last page takes whatever remains; with 81 images, page 2 covers indices 54 to
            // 80.
            if (i == viewPagerCount - 1) {
                // 最后一页
                adapter = new FaceGridViewAdapter(listImages.subList(count * i, listImages.size()), context);
            } else {
                adapter = new FaceGridViewAdapter(listImages.subList(count * i, count * (i + 1)), context);
            }

            mGridView.setAdapter(adapter);

            // One listener serves every grid, so it finds the page from currentIndex, not from the
            // grid that was tapped.
            mGridView.setOnItemClickListener(listener);
        }
        addTips();
    }

    /**
     * GridView赖以工作的监听器，监听GridView中每一项被点击时所做的事件
     */
    private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Example: page 1, position 5 gives index 1*27+5 = 32.
            int index = currentIndex * count + position;

            // Until setInputEditText is called, taps do nothing.
            if (et_input != null) {

                // A tap counts as delete when it lands one past a full page of faces (position 27;
                // page 0 gives index 27) or, on the last page, one past the last face (index equal
                // to the list size).
                if ((position != 0 && index % count == 0) || (currentIndex == viewPagerCount - 1 && index == listImages.size())) {

                    et_input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));

                } else {

                    int resID = listImages.get(index);
                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                            resID);

                    ImageSpan imageSpan = new ImageSpan(context, bitmap);
                    // The span runs from 0 to name length plus 2, covering both brackets, so the
                    // whole token draws as one image.
                    SpannableString spannableString = new SpannableString("[" + ExpressionNames[index] + "]");
                    spannableString.setSpan(imageSpan, 0, ExpressionNames[index].length() + 2,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    insertIntoEditText(spannableString);

                }
            }
        }
    };

    /*
     * 向输入框中添加选中的表情
     */
    final void insertIntoEditText(SpannableString ss) {
        // The token is inserted at the selection start, and the cursor is then placed just after
        // it.
        int start = et_input.getSelectionStart();
        Editable et = et_input.getText();
        et.insert(start, ss);
        et_input.setText(et);
        et_input.setSelection(start + ss.length());
    }

    /**
     * 设置圆点
     * 提示按钮背景颜色的变化。
     */
    final void setImageBackground(int index) {
        // Only the dot at index is highlighted; every other dot is reset to normal.
        for (int i = 0; i < tips.length; i++) {
            if (i == index) {
                tips[i].setBackgroundResource(R.drawable.icon_point_pressed);
            } else {
                tips[i].setBackgroundResource(R.drawable.icon_point_normal);
            }
        }
    }

    /**
     * 设置表情ViewPager
     */

    private void setViewPager() {
        initViewPager();
        // Keeps up to three pages on each side of the current one built instead of recreating
        // them.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(new MyPagerAdapter(listViews));
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                setImageBackground(position);
                // The click handler reads currentIndex, so it must follow the page shown.
                currentIndex = position;
            }
        });
    }

    public void setInputEditText(EditText editText) {
        et_input = editText;
    }

}
