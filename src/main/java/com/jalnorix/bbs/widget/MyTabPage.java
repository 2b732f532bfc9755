/*
 * A LinearLayout widget that pairs a row of up to five text tabs with a ViewPager and a highlight
 * view that slides under the selected tab. The constructor inflates the layout, reads tab titles
 * from styled attributes, wires the tab clicks, builds the adapter over the shared `pagers` list
 * and shows the tabs. Pages are added later through setTabPageIntent or addTabPage, and each
 * BasePager's initData runs once, on first selection, guarded by its isLoadSuccess flag. A tab
 * click or swipe ends in onPageSelected, which resets the tab states, animates the slider by
 * baseWidth times the position and notifies the listener.
 */
package com.jalnorix.bbs.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnorix.bbs.R;
import com.jalnorix.lib.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * ViewPager + 多标签
 */
public class MyTabPage extends LinearLayout {

    private ViewPagerAdapter viewPagerAdapter;

    private RelativeLayout rl_viewpage_type;
    LinearLayout ll_download_type;
    TextView tv_page1;
    private TextView tv_page2;
    private TextView tv_page3;
    private TextView tv_page4;
    private TextView tv_page5;
    ViewPager viewpager;

    View slide_background;
    int baseWidth;
    private TypedArray typedArray;

    OnTabPageChangeListener tabPageChangeListener;

    private final int pageSize = 5;
    /**
     * Tab titles by index; drowTab shows tabs in order and stops at the first empty slot, so a gap
     * hides every later tab.
     */
    private String[] pageNames = new String[pageSize];

    List<BasePager> pagers = new ArrayList<BasePager>();

    /**
     * Current horizontal offset of the slide background in pixels, relative to where its layout
     * params place it; each animation starts from here.
     */
    int currentX = 0;
    /**
     * Non-null only while setSelectStyle is polling for the tab width to be measured.
     */
    Timer timer;

    public MyTabPage(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.my_tabpage, this);

        typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyTabPage); // 获取自定义属性

        initView();
        setViewListener();

        initPageAdapter();

        drowTab();

        // The array is recycled and cleared here, so drowTab reads attributes only during
        // construction; later calls see null and keep pageNames as set.
        typedArray.recycle();
        typedArray = null;
    }

    private void drowTab() {
        // Only indices 0 to 3 are read from the attributes, so a fifth title can come only from
        // addTabPage or setPage5Title.
        if (typedArray != null && (pageNames[0] == null || pageNames[0].equals(""))) {
            pageNames[0] = typedArray.getString(0);
            pageNames[1] = typedArray.getString(1);
            pageNames[2] = typedArray.getString(2);
            pageNames[3] = typedArray.getString(3);
        }

        tv_page1.setVisibility(GONE);
        tv_page2.setVisibility(GONE);
        tv_page3.setVisibility(GONE);
        tv_page4.setVisibility(GONE);
        tv_page5.setVisibility(GONE);

        for (int i = 0; i < pageNames.length; i++) {
            // Visibility was reset above, so tabs at and after the first empty title stay GONE.
            if (!StringUtils.isNotEmpty(pageNames[i])) {
                break;
            }
            switch (i) {
                case 0:
                    tv_page1.setText(pageNames[i]);
                    tv_page1.setVisibility(VISIBLE);
                    break;
                case 1:
                    tv_page2.setText(pageNames[i]);
                    tv_page2.setVisibility(VISIBLE);
                    break;
                case 2:
                    tv_page3.setText(pageNames[i]);
                    tv_page3.setVisibility(VISIBLE);
                    break;
                case 3:
                    tv_page4.setText(pageNames[i]);
                    tv_page4.setVisibility(VISIBLE);
                    break;
                case 4:
                    tv_page5.setText(pageNames[i]);
                    tv_page5.setVisibility(VISIBLE);
                    break;
                default:
                    break;
            }
        }

        // Widths are not known until layout, so the slider is sized and placed over tab 1 just
        // before the first draw. The listener removes itself so this runs once per drowTab call,
        // and returning false skips that frame so it is redrawn with the new params.
        tv_page1.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                tv_page1.getViewTreeObserver().removeOnPreDrawListener(this);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) slide_background.getLayoutParams();
                lp.width = tv_page1.getWidth();
                lp.leftMargin = tv_page1.getLeft();
                slide_background.setLayoutParams(lp);
                // Every later offset is baseWidth times the position, which assumes each tab is as
                // wide as tab 1; for example 120 px and position 2 give 240 px.
                baseWidth = tv_page1.getWidth();
                return false;
            }
        });
    }

    private void initPageAdapter() {
        viewPagerAdapter = new ViewPagerAdapter(this, pagers);
        viewpager.removeAllViews();
        viewpager.setAdapter(viewPagerAdapter);
        // With a limit of five, the adapter keeps every page alive, so destroyItem is not reached
        // while the pager holds five or fewer pages.
        viewpager.setOffscreenPageLimit(pageSize);
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                unSelected();
                // The tab row's child at the same index as the page is marked selected, so tab
                // order must match page order.
                ll_download_type.getChildAt(position).setSelected(true);
                setSelectStyle(position);

                BasePager p = pagers.get(position);
                // Lazy loading: initData runs only the first time a page is shown, and the flag is
                // set before the call.
                if (!p.isLoadSuccess) {
                    p.isLoadSuccess = true;
                    p.initData();
                }

                if (tabPageChangeListener != null) {
                    tabPageChangeListener.tabPageChange(MyTabPage.this, position);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    private void initView() {
        slide_background = findViewById(R.id.slide_background);
        viewpager = (ViewPager) findViewById(R.id.viewpage_pager);
        rl_viewpage_type = (RelativeLayout) findViewById(R.id.rl_viewpage_type);
        ll_download_type = (LinearLayout) findViewById(R.id.ll_viewpage_type);
        tv_page1 = (TextView) findViewById(R.id.tv_viewpage_page1);
        tv_page2 = (TextView) findViewById(R.id.tv_viewpage_page2);
        tv_page3 = (TextView) findViewById(R.id.tv_viewpage_page3);
        tv_page4 = (TextView) findViewById(R.id.tv_viewpage_page4);
        tv_page5 = (TextView) findViewById(R.id.tv_viewpage_page5);
    }

    final void setSelectStyle(final int position) {
        // If no measurement has happened yet, the slide is deferred rather than run with a width
        // of zero, which would leave the slider at offset 0.
        if (baseWidth == 0 && timer == null) {
            // tab width not measured yet: poll until it is, then animate
            timer = new Timer();
            // The no-argument Handler binds to the calling thread's Looper, so the timer's
            // background ticks are handed back to this thread, where the animation can start.
            final Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (baseWidth > 0 && timer != null) {
                        // Once the pre-draw listener has set baseWidth, the deferred slide runs
                        // once and polling stops; clearing the timer lets a later call start a new
                        // poll if needed.
                        startAnimation(currentX, baseWidth * position);
                        currentX = baseWidth * position;
                        timer.cancel();
                        timer = null;
                    }
                }
            };
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            };
            // Polls every 50 ms, starting at once.
            timer.schedule(task, 0, 50);
        } else {
            startAnimation(currentX, baseWidth * position);
            currentX = baseWidth * position;
        }
    }

    private void setViewListener() {
        tv_page1.setOnClickListener(clickListener);
        tv_page2.setOnClickListener(clickListener);
        tv_page3.setOnClickListener(clickListener);
        tv_page4.setOnClickListener(clickListener);
        tv_page5.setOnClickListener(clickListener);
    }

    final void startAnimation(int fromX, int toX) {
        TranslateAnimation animation = new TranslateAnimation(fromX, toX, 0, 0);
        animation.setDuration(200);
        // FillAfter keeps the slider at toX after the animation ends, since the view's layout
        // position never changes; currentX records that offset for the next move.
        animation.setFillAfter(true);
        slide_background.startAnimation(animation);
    }

    final void unSelected() {
        tv_page1.setSelected(false);
        tv_page2.setSelected(false);
        tv_page3.setSelected(false);
        tv_page4.setSelected(false);
        tv_page5.setSelected(false);
    }

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_viewpage_page1) {
                // Only a different tab switches pages; setCurrentItem with false jumps without a
                // smooth scroll, and onPageSelected then updates the tab states and slider.
                if (viewpager.getCurrentItem() != 0) {
                    viewpager.setCurrentItem(0, false);
                    if (tabPageChangeListener != null) {
                        tabPageChangeListener.tabPageChange(MyTabPage.this, 0);
                    }
                }
            }
            if (v.getId() == R.id.tv_viewpage_page2) {
                if (viewpager.getCurrentItem() != 1) {
                    viewpager.setCurrentItem(1, false);
                    if (tabPageChangeListener != null) {
                        tabPageChangeListener.tabPageChange(MyTabPage.this, 1);
                    }
                }
            }

            if (v.getId() == R.id.tv_viewpage_page3) {
                if (viewpager.getCurrentItem() != 2) {
                    viewpager.setCurrentItem(2, false);
                    if (tabPageChangeListener != null) {
                        tabPageChangeListener.tabPageChange(MyTabPage.this, 2);
                    }
                }
            }

            if (v.getId() == R.id.tv_viewpage_page4) {
                if (viewpager.getCurrentItem() != 3) {
                    viewpager.setCurrentItem(3, false);
                    if (tabPageChangeListener != null) {
                        tabPageChangeListener.tabPageChange(MyTabPage.this, 3);
                    }
                }
            }

            if (v.getId() == R.id.tv_viewpage_page5) {
                if (viewpager.getCurrentItem() != 4) {
                    viewpager.setCurrentItem(4, false);
                    if (tabPageChangeListener != null) {
                        tabPageChangeListener.tabPageChange(MyTabPage.this, 4);
                    }
                }
            }
        }
    };

    public void setColor(int color) {
        rl_viewpage_type.setBackgroundColor(color);
    }

    public void setTabPageIntent(BasePager... p) {
        // Pagers from earlier calls remain in the list; past five in all, the rest are not kept.
        for (int i = 0; i < p.length; i++) {
            if (pagers.size() < pageSize) {
                pagers.add(p[i]);
            }
        }
        updateTabPage();
    }

    private void updateTabPage() {
        // Needs at least one pager in the list, since index 0 is read right after.
        viewPagerAdapter.notifyDataSetChanged();
        BasePager p = pagers.get(0);
        // The first page gets no onPageSelected at start, so it is marked selected and loaded here
        // the first time pagers are supplied.
        if (p != null && !p.isLoadSuccess) {
            tv_page1.setSelected(true);

            pagers.get(0).initData();
            pagers.get(0).isLoadSuccess = true;
        }
    }

    public void addTabPage(String pageName, BasePager p) {
        setTabPageIntent(p);

        // The title goes into the slot of the pager just added; for example a second call leaves
        // two pagers and fills pageNames[1]. A slot already set by an attribute or setPageNTitle
        // keeps its title.
        if (StringUtils.isEmpty(pageNames[pagers.size() - 1])) {
            pageNames[pagers.size() - 1] = pageName;
        }

        drowTab();
    }

    public static abstract class BasePager {

        public View view;
        public boolean isLoadSuccess;
        public Context context;
        final MyTabPage tabPage;

        /**
         * initView is abstract and called from this constructor, so a subclass's own field
         * initialisers and constructor body have not run when it executes.
         */
        public BasePager(MyTabPage tp, Context context) {
            tabPage = tp;
            isLoadSuccess = false;

            this.context = context;
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = initView(inflater);
        }

        public abstract View initView(LayoutInflater inflater);

        public abstract void initData();

        public void onDestroy() {
        }

        public View getRootView() {
            return view;
        }
    }

    class ViewPagerAdapter extends PagerAdapter {

        private List<BasePager> pagers;

        public ViewPagerAdapter(MyTabPage myTabPage, List pagers) {
            this.pagers = pagers;
        }

        @Override
        public int getCount() {
            return pagers.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the root view itself, so the key object and the page view
            // are the same instance and identity comparison is enough.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pagers.get(position).getRootView());

            return pagers.get(position).getRootView();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pagers.get(position).getRootView());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Every pager gets onDestroy when the widget leaves the window; destroyTabPage runs the
        // same loop by hand.
        super.onDetachedFromWindow();

        //释放资源
        for (int i = 0; i < pagers.size(); i++) {
            pagers.get(i).onDestroy();
        }
    }

    @Deprecated
    public void destroyTabPage() {
        for (int i = 0; i < pagers.size(); i++) {
            pagers.get(i).onDestroy();
        }
    }

    /**
     * 选中指定的标签页
     */
    public void selectTabPage(int index) {
        switch (index) {
            case 0:
                // The other tabs are not cleared here; if the index differs from the current page,
                // onPageSelected clears them and moves the slider. An index outside 0 to 4 marks
                // no tab.
                tv_page1.setSelected(true);
                break;
            case 1:
                tv_page2.setSelected(true);
                break;
            case 2:
                tv_page3.setSelected(true);
                break;
            case 3:
                tv_page4.setSelected(true);
                break;
            case 4:
                tv_page5.setSelected(true);
                break;
        }
        viewpager.setCurrentItem(index, false);
    }

    public List<BasePager> getPagers() {
        return pagers;
    }

    public void setOnTabPageChangeListener(OnTabPageChangeListener listener) {
        this.tabPageChangeListener = listener;
    }

    public static interface OnTabPageChangeListener {
        public void tabPageChange(View v, int position);
    }

    public void setPage1Title(String title) {
        // Only the text and stored name change; visibility is recomputed from pageNames the next
        // time drowTab runs, such as in addTabPage.
        tv_page1.setText(title);
        pageNames[0] = title;
    }

    public void setPage2Title(String title) {
        tv_page2.setText(title);
        pageNames[1] = title;
    }

    public void setPage3Title(String title) {
        tv_page3.setText(title);
        pageNames[2] = title;
    }

    public void setPage4Title(String title) {
        tv_page4.setText(title);
        pageNames[3] = title;
    }

    public void setPage5Title(String title) {
        tv_page5.setText(title);
        pageNames[4] = title;
    }
}
