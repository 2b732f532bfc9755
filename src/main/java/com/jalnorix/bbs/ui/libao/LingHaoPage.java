/*
 * Shows a paged, pull-to-refresh list of LiBaoListInfo entries for list type 0, under a header
 * that holds a rotating banner. initView inflates the frame, builds the banner header and the
 * list, and registers a broadcast receiver. initData then requests page 0 of the list and the
 * banner. Results come back through three callbacks: one for the first load and load-more, one for
 * pull-to-refresh, and one for the banner. The shared pages counter tells each list callback
 * whether a result replaces liBaoListInfos or is appended to it.
 */
package com.jalnorix.bbs.ui.libao;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnorix.bbs.R;
import com.jalnorix.bbs.db.entity.LiBaoBannerJson;
import com.jalnorix.bbs.db.entity.LiBaoListInfo;
import com.jalnorix.bbs.db.entity.LiBaoListJson;
import com.jalnorix.bbs.db.entity.LibaoBannerInfo;
import com.jalnorix.bbs.http.callback.BroadcastReceiverCallback;
import com.jalnorix.bbs.http.callback.ConnectionCallback;
import com.jalnorix.bbs.http.connection.BannerLiBaoConnector2;
import com.jalnorix.bbs.http.connection.LiBaoListConnector2;
import com.jalnorix.bbs.util.UiUtils;
import com.jalnorix.bbs.widget.MyListView;
import com.jalnorix.bbs.widget.MyListView.OnRefreshListener;
import com.jalnorix.bbs.widget.MyTabPage;
import com.jalnorix.bbs.widget.MyTabPage.BasePager;
import com.jalnorix.lib.widget.ViewFlow;
import com.jalnorix.lib.widget.ViewFlowCircleIndicator;
import com.jalnorix.lib.widget.ViewFlowLiBaoBannerImageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 领号
 *
 */
public class LingHaoPage extends BasePager implements OnRefreshListener {
    LiBaoListAdapter adapter;
    MyListView listView;
    RelativeLayout loadview;
    private TextView loadview_msg;
    private View headView;

    FrameLayout mBannerView;
    ViewFlow mViewFlow;
    ViewFlowLiBaoBannerImageAdapter mViewFlowAdapter;
    ViewFlowCircleIndicator mViewFlowIndic;
    TextView mViewFlowTitle;
    BannerLiBaoConnector2 bannerConnector;
    /**
     * Banner entries. InitBannerView replaces this list after building the adapter with the first
     * one, so the adapter only sees the current list once RefreshBannerView passes it in through
     * setDataSet.
     */
    List<LibaoBannerInfo> bannerinfos = new ArrayList<LibaoBannerInfo>();

    private LiBaoListConnector2 lblistConnector2;
    List<LiBaoListInfo> liBaoListInfos = new ArrayList<LiBaoListInfo>();

    private View mView;
    /**
     * Zero-based index of the last requested page. onLoadMore raises it, initData and onRefresh
     * reset it to 0, and the list callbacks read it to choose between replacing and appending.
     */
    int pages = 0;
    /**
     * Set by the first non-empty banner result, so bannerCallback asks for the banner one more
     * time and no more.
     */
    boolean isRefresh;

    public LingHaoPage(MyTabPage mMyTabPage, Context context) {
        super(mMyTabPage, context);
        this.context = context;

    }

    /**
     * 初始化Banner View 图片播放
     */
    private void InitBannerView() {
        mBannerView = (FrameLayout) headView.findViewById(R.id.bannerview);
        mViewFlow = (ViewFlow) headView
                .findViewById(R.id.bannerview_viewflow);
        mViewFlowIndic = (ViewFlowCircleIndicator) headView
                .findViewById(R.id.bannerview_viewflowindic);
        mViewFlowTitle = (TextView) headView
                .findViewById(R.id.bannerview_viewflowtitle);
        mViewFlowAdapter = new ViewFlowLiBaoBannerImageAdapter(context,
                bannerinfos, mViewFlowTitle);
        mViewFlow.setAdapter(mViewFlowAdapter);

        // From here on the field points to a new empty list, not the one the adapter was built
        // with, so the side buffer below is set from a size of 0.
        this.bannerinfos = new ArrayList<LibaoBannerInfo>();

        // 设置默认图片张数
        mViewFlow.setSideBuffer(bannerinfos.size());

        mViewFlow.setFlowIndicator(mViewFlowIndic);
        mViewFlow.setSelection(0);
        // The auto-flow timer starts at once, even while the banner has no entries yet.
        mViewFlow.setTimeSpan(5000);
        mViewFlow.startAutoFlowTimer();
    }

    /**
     * 刷新banner数据
     */
    final void RefreshBannerView() {
        // Must run after bannerinfos has been filled, because the side buffer and indicator below
        // follow its current size.
        mViewFlowAdapter.setDataSet(bannerinfos);
        // 设置循环
        mViewFlow.setSideBuffer(bannerinfos.size());
        mViewFlow.setSelection(0);// 设置初始位置
        mViewFlowIndic.reMeasureWidthHeight();
    }

    /**
     * 得到banner数据
     */
    final void getSlider() {

        // The reply arrives in bannerCallback, which may call this method once more.
        bannerConnector.getLibaoBanner(bannerCallback);
    }

    private void initView() {
        // Inflated with a null parent, so the returned view is the layout's own root and is what
        // initView(LayoutInflater) hands back.
        mView = LayoutInflater.from(context).inflate(R.layout.frame_libao_linghao_frame, null);
        loadview = (RelativeLayout) mView.findViewById(R.id.loadview);
        loadview_msg = (TextView) mView.findViewById(R.id.loadview_msg);

        headView = LayoutInflater.from(context).inflate(R.layout.item_forum_header, null);
        bannerConnector = new BannerLiBaoConnector2(context);
        // The header must be inflated first, because InitBannerView looks up the banner views
        // inside it.
        InitBannerView();

        // The same type value 0 goes to the adapter and to every getLibaoList call in this page.
        adapter = new LiBaoListAdapter(context, liBaoListInfos, 0);
        listView = (MyListView) mView.findViewById(R.id.libao_listview);
        // The header is added before setAdapter so it shows above the list rows. It is no row: a
        // tap on it (outside the banner) would reach the row click, which reads a row's tag.
        listView.addHeaderView(headView, null, false);
        listView.setonRefreshListener(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((LiBaoListAdapter.ListViewItem) view.getTag()).setInfoActivity();
            }
        });

        // Reloads page 0 whenever this action is broadcast. onDestroy unregisters by the same
        // action string, so the two strings must stay equal.
        UiUtils.registerSimpleReceiver(context, "com.jalnorix.bbs.action.LiBaoLingQu", new BroadcastReceiverCallback() {

            @Override
            public void receiver(Context context1, Intent intent) {
                // Skips broadcasts that arrive before the list and adapter exist. onRefresh also
                // needs lblistConnector2, which only initData creates.
                if (null != listView && null != adapter) {
                    onRefresh();
                }
            }
        });
    }

    @Override
    public void initData() {
        // Starting at page 0 makes the first result replace liBaoListInfos.
        pages = 0;
        lblistConnector2 = new LiBaoListConnector2(context);
        lblistConnector2.getLibaoList(0, 0, connectionCallback);
        getSlider();
    }

    @Override
    public View initView(LayoutInflater inflater) {
        initView();
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UiUtils.destroySimpleReceiver(context, "com.jalnorix.bbs.action.LiBaoLingQu");
    }

    /**
     * Handles first-load and load-more results. Example: after two load-mores pages is 2. A
     * non-empty result appends rows, an empty one marks the list as at its last page, and a null
     * one sets pages back to 1, so the next load-more asks for page 2 again.
     */
    ConnectionCallback connectionCallback = new ConnectionCallback() {
        @Override
        public void result(Object object) {
            LiBaoListJson json = (LiBaoListJson) object;
            if (json != null) {
                if (json.List.size() > 0) {
                    // Only a page-0 result replaces the rows. Later pages are appended.
                    if (pages <= 0) {
                        liBaoListInfos.clear();
                    }
                    liBaoListInfos.addAll(json.List);
                    loadview.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    listView.onLoadMoreComplete();
                    adapter.setData(liBaoListInfos);
                    adapter.notifyDataSetChanged();
                } else if (pages == 0) {
                    loadview.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                } else {
                    listView.onLoadLastPage();
                }
            } else if (pages > 0) {
                pages = pages - 1;
                listView.onLoadMoreComplete();
            }
        }
    };

    /**
     * Handles pull-to-refresh results. Here pages is 0, so a non-empty result replaces every row,
     * and a null result only ends the refresh state.
     */
    ConnectionCallback RefreshconnectionCallback = new ConnectionCallback() {
        @Override
        public void result(Object object) {
            LiBaoListJson json = (LiBaoListJson) object;
            // Ends the pull-to-refresh state whenever a result arrives, empty, failed or not.
            listView.onRefreshComplete();
            if (json != null) {
                if (json.List.size() > 0) {
                    if (pages <= 0) {
                        liBaoListInfos.clear();
                    }
                    liBaoListInfos.addAll(json.List);
                    listView.setVisibility(View.VISIBLE);
                    adapter.setData(liBaoListInfos);
                    adapter.notifyDataSetChanged();
                } else if (pages == 0) {
                    loadview.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                } else {
                    listView.onLoadLastPage();
                }
            }
        }
    };

    /**
     * Replaces all banner entries with a non-empty result. An empty or null result keeps the
     * banner as it was.
     */
    ConnectionCallback bannerCallback = new ConnectionCallback() {
        @Override
        public void result(Object object) {
            LiBaoBannerJson json = (LiBaoBannerJson) object;
            if (json != null && json.List.size() > 0) {
                if (bannerinfos != null) {
                    bannerinfos.clear();
                }
                bannerinfos.addAll(json.List);

                // On the first non-empty result the banner is requested once more. The second
                // reply finds isRefresh set and stops, so at most two banner requests go out per
                // page instance.
                if (!isRefresh) {
                    isRefresh = true;
                    getSlider();
                }

                RefreshBannerView();
            }

        }
    };

    @Override
    public void onLoadMore() {
        // The counter rises before the request so the callback sees the page that was asked for.
        // connectionCallback lowers it again if the result is null.
        pages = pages + 1;

        lblistConnector2.getLibaoList(0, pages, connectionCallback);
    }

    @Override
    public void onRefresh() {
        // Resets paging so the refresh result replaces the rows and the next load-more asks for
        // page 1.
        pages = 0;

        lblistConnector2.getLibaoList(0, pages, RefreshconnectionCallback);
    }
}
