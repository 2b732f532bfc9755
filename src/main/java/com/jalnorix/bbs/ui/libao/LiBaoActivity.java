/*
 * Hosts three gift-code tabs in a ViewPager with a TabPageIndicator, under a header and an
 * auto-scrolling banner. onCreate inflates the layout and builds a gesture detector that every
 * touch is fed through. initView then sets up the header and pager and starts the banner request.
 * bannerCallback builds the banner on its first non-empty result, requests it once more, and
 * refreshes the banner on each non-empty result. The flags isAnimation, isUp and isDown gate the
 * slide animations that hide or show the banner.
 */
package com.jalnorix.bbs.ui.libao;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalnorix.bbs.R;
import com.jalnorix.bbs.db.entity.LiBaoBannerJson;
import com.jalnorix.bbs.db.entity.LibaoBannerInfo;
import com.jalnorix.bbs.http.callback.ConnectionCallback;
import com.jalnorix.bbs.http.connection.BannerLiBaoConnector2;
import com.jalnorix.bbs.ui.BaseActivity;
import com.jalnorix.bbs.widget.MyHeaderChildLayout;
import com.jalnorix.bbs.widget.viewpagerindicator.TabPageIndicator;
import com.jalnorix.lib.widget.ViewFlow;
import com.jalnorix.lib.widget.ViewFlowCircleIndicator;
import com.jalnorix.lib.widget.ViewFlowLiBaoBannerImageAdapter;

import java.util.ArrayList;
import java.util.List;

public class LiBaoActivity extends BaseActivity {

    private MyHeaderChildLayout myHeaderChildLayout;
    private View mView;
    private Context mContext;

    FrameLayout mBannerView;
    ViewFlow mViewFlow;
    ViewFlowCircleIndicator mViewFlowIndic;
    TextView mViewFlowTitle;
    ViewFlowLiBaoBannerImageAdapter mViewFlowAdapter;
    List<LibaoBannerInfo> bannerinfos = new ArrayList<LibaoBannerInfo>();

    LiBaoLinghaoFragment lblinghaofragment;
    LiBaoTaohaoFragment lbtaohaofragmet;
    LiBaoCunhaoFragment lbcunhaofragment;
    ArrayList<Fragment> fragmentList;
    /**
     * Tab titles, indexed by pager position.
     */
    static final String[] CONTENT = new String[]{"领号", "淘号", "存号箱"};

    BannerLiBaoConnector2 bannerConnector;
    boolean isRefresh;

    /**
     * isAnimation is false while a slide runs; isUp is true while the banner is shown and isDown
     * while it is hidden.
     */
    boolean isAnimation = true;
    boolean isUp = true;
    boolean isDown = false;

    private GestureDetector gestureDetector;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch reaches the detector before normal dispatch, and super's result is returned,
        // so the detector never consumes events.
        this.gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mView = View.inflate(mContext, R.layout.activity_libao_view, null);
        setContentView(mView);

        // The result listener has an empty body, so detected directions cause no action here.
        BuileGestureExt generator = new BuileGestureExt(this, new BuileGestureExt.OnGestureResult() {
            @Override
            public void onGestureResult(int direction) {
            }
        });
        gestureDetector = generator.Buile();
        // Must follow setContentView, since initView looks views up in the inflated layout.
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        // 自定义标题
        this.myHeaderChildLayout = (MyHeaderChildLayout) $(R.id.header);
        this.myHeaderChildLayout.setTitleText(getString(R.string.libao_name));
        this.myHeaderChildLayout
                .setBtnBackOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        LiBaoActivity.this.finish();
                    }
                });
        mBannerView = (FrameLayout) mView.findViewById(R.id.bannerview);
        // pagers begin----
        fragmentList = new ArrayList<Fragment>();
        lblinghaofragment = new LiBaoLinghaoFragment();
        lbtaohaofragmet = new LiBaoTaohaoFragment();
        lbcunhaofragment = new LiBaoCunhaoFragment();
        fragmentList.add(lblinghaofragment);
        fragmentList.add(lbtaohaofragmet);
        fragmentList.add(lbcunhaofragment);

        // The adapter reads fragmentList, so it is built only after all three fragments have been
        // added.
        MyFragmentAdapter adapter = new MyFragmentAdapter(getSupportFragmentManager());

        ViewPager pager = (ViewPager) mView.findViewById(R.id.pager);
        pager.setAdapter(adapter);
        // All three pages stay: the lists share the activity's fragment manager and, per action,
        // its broadcast receivers, which a page let go would take from the others.
        pager.setOffscreenPageLimit(fragmentList.size());

        pager.setCurrentItem(0);

        TabPageIndicator indicator = (TabPageIndicator) mView.findViewById(R.id.indicator);
        // Attached after the adapter is set, so the indicator can read the page titles.
        indicator.setViewPager(pager);
        // pagers end---

        bannerConnector = new BannerLiBaoConnector2(mContext);
        // bannerConnector is created just above, and it must exist before this request.
        getSlider();
    }

    /**
     * Must run once before RefreshBannerView, which uses the adapter and indicator set here. The
     * side buffer and the starting selection both equal the banner count; with 3 banners, both are
     * 3.
     */
    final void InitBannerView() {
        mViewFlow = (ViewFlow) mBannerView
                .findViewById(R.id.bannerview_viewflow);
        mViewFlowIndic = (ViewFlowCircleIndicator) mBannerView
                .findViewById(R.id.bannerview_viewflowindic);
        mViewFlowTitle = (TextView) mBannerView
                .findViewById(R.id.bannerview_viewflowtitle);

        mViewFlowAdapter = new ViewFlowLiBaoBannerImageAdapter(mContext,
                bannerinfos, mViewFlowTitle);
        mViewFlow.setAdapter(mViewFlowAdapter);
        mViewFlow.setSideBuffer(bannerinfos.size());
        mViewFlow.setFlowIndicator(mViewFlowIndic);
        mViewFlow.setSelection(bannerinfos.size());
        mViewFlow.setTimeSpan(4000);
        mViewFlow.startAutoFlowTimer();
    }

    /**
     * Swaps in the current bannerinfos and reapplies the count-based buffer and selection, then
     * remeasures the indicator for a possibly changed count.
     */
    final void RefreshBannerView() {
        mViewFlowAdapter.setDataSet(bannerinfos);
        mViewFlow.setSideBuffer(bannerinfos.size());
        mViewFlow.setSelection(bannerinfos.size());
        mViewFlowIndic.reMeasureWidthHeight();
    }

    final void getSlider() {
        bannerConnector.getLibaoBanner(bannerCallback);
    }

    /**
     * On startup, the first non-empty result builds the banner and sends a second request; that
     * response only refreshes it. A null or empty result leaves the banner as it is. If the first
     * result is empty, the banner is never built and no retry is made.
     */
    ConnectionCallback bannerCallback = new ConnectionCallback() {
        @Override
        public void result(Object obj) {
            LiBaoBannerJson json = (LiBaoBannerJson) obj;
            if (json != null) {
                if (json.List.size() > 0) {
                    if (bannerinfos != null) {
                        bannerinfos.clear();
                    }
                    bannerinfos.addAll(json.List);
                    if (!isRefresh) {
                        InitBannerView();
                        // Set before the second request so that its response takes the
                        // refresh-only path instead of building the banner again.
                        isRefresh = true;
                        getSlider();
                    }
                    RefreshBannerView();
                }
            }
        }
    };

    /**
     * Serves the fragments in fragmentList by position; the count follows the list size.
     */
    class MyFragmentAdapter extends FragmentPagerAdapter {

        public MyFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            if (fragmentList == null) {
                fragment = null;
            } else {
                fragment = fragmentList.get(position);
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside CONTENT; toUpperCase leaves these Chinese titles
            // unchanged.
            return LiBaoActivity.CONTENT[position % LiBaoActivity.CONTENT.length]
                    .toUpperCase();
        }
    }

    private void show(int _direction) {
        // Direction 0 hides the banner only while it is shown, and 1 shows it only while it is
        // hidden; other values are ignored.
        switch (_direction) {
            case 0:
                if (isUp) {
                    setHideTranslateAnimation();
                }
                break;
            case 1:
                if (isDown) {
                    setShowTranslateAnimation();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Slides the whole root view up by the banner's height over 300 ms, for example from 0 to -200
     * for a 200-pixel banner. At the end the banner is set to GONE and the flags are flipped.
     */
    public void setHideTranslateAnimation() {
        if (isAnimation) {
            TranslateAnimation hiddenAction = new TranslateAnimation(0, 0, 0,
                    -mBannerView.getHeight()); // 位置
            hiddenAction.setDuration(300);
            hiddenAction
                    .setAnimationListener(new TranslateAnimation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                            // Blocks any other slide from starting until this one ends.
                            isAnimation = false;
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            isAnimation = true;
                            isUp = false;
                            isDown = true;
                            if (mBannerView != null) {
                                mBannerView.setVisibility(View.GONE);
                            }
                        }
                    });
            mView.startAnimation(hiddenAction);
        }
    }

    /**
     * The reverse of the hide slide. The banner is made visible when the animation starts, and the
     * root view slides down from minus the banner height to 0.
     */
    public void setShowTranslateAnimation() {
        if (isAnimation) {
            TranslateAnimation hiddenAction = new TranslateAnimation(0, 0,
                    -mBannerView.getHeight(), 0); // 位置
            hiddenAction.setDuration(300);
            hiddenAction
                    .setAnimationListener(new TranslateAnimation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                            isAnimation = false;
                            mBannerView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            isAnimation = true;
                            isUp = true;
                            isDown = false;
                            if (mBannerView != null) {
                                mBannerView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
            mView.startAnimation(hiddenAction);
        }
    }
}
