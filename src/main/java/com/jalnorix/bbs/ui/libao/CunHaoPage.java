/*
 * Shows a paged list of gift-code entries for the logged-in user, requesting list type 4 from
 * LiBaoListConnector2 and displaying it in a pull-to-refresh, load-more list. The page index
 * `pages` and the list `liBaoListInfos` are shared by every entry point: initData, onLoadMore,
 * onRefresh and three broadcast receivers. Results go to one of two callbacks. connectionCallback
 * handles first loads and later pages, and RefreshconnectionCallback handles pull-to-refresh.
 * initView(LayoutInflater) must run before initData, because it creates the views and the
 * connector. onDestroy unregisters the receivers that initView registered.
 */
package com.jalnorix.bbs.ui.libao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnorix.bbs.R;
import com.jalnorix.bbs.db.entity.LiBaoListInfo;
import com.jalnorix.bbs.db.entity.LiBaoListJson;
import com.jalnorix.bbs.http.callback.BroadcastReceiverCallback;
import com.jalnorix.bbs.http.callback.ConnectionCallback;
import com.jalnorix.bbs.http.connection.LiBaoListConnector;
import com.jalnorix.bbs.http.connection.LiBaoListConnector2;
import com.jalnorix.bbs.util.AppConstants;
import com.jalnorix.bbs.util.UiUtils;
import com.jalnorix.bbs.widget.EmptyDataLayout;
import com.jalnorix.bbs.widget.MyListView;
import com.jalnorix.bbs.widget.MyListView.OnRefreshListener;
import com.jalnorix.bbs.widget.MyTabPage;
import com.jalnorix.bbs.widget.MyTabPage.BasePager;

import java.util.ArrayList;
import java.util.List;

public class CunHaoPage extends BasePager implements OnRefreshListener {

    private View mView;
    RelativeLayout loadview;
    RelativeLayout loadview_progress;
    TextView loadview_msg;

    EmptyDataLayout emptyDataLayout;

    MyListView listView;
    LiBaoCunHaoListAdapter adapter;
    List<LiBaoListInfo> liBaoListInfos = new ArrayList<LiBaoListInfo>();
    LiBaoListConnector lblistConnector;
    LiBaoListConnector2 lblistConnector2;
    /**
     * Zero-based page index sent with each request; the callbacks read it to choose between
     * replacing the list (0) and appending to it (above 0).
     */
    int pages = 0;

    private BroadcastReceiver loginSuccessReceiver;
    private BroadcastReceiver loginOutReceiver;

    /**
     * Only stores the context; views, adapter and connector are created later in initView.
     */
    public CunHaoPage(MyTabPage page, Context context) {
        super(page, context);
        this.context = context;
    }

    private void initView() {
        mView = View.inflate(context, R.layout.frame_libao_cunhao, null);
        loadview = (RelativeLayout) mView.findViewById(R.id.loadview);
        loadview_progress = (RelativeLayout) mView.findViewById(R.id.loadview_progress);
        loadview_msg = (TextView) mView.findViewById(R.id.loadview_msg);
        emptyDataLayout = (EmptyDataLayout) mView.findViewById(R.id.empty_layout);
        // The adapter is given the same list object that the callbacks clear and fill; the 4
        // matches the type passed to every getLibaoList call here.
        adapter = new LiBaoCunHaoListAdapter(context, liBaoListInfos, 4);
        listView = (MyListView) mView.findViewById(R.id.libao_listview);
        listView.setonRefreshListener(this);
        listView.setAdapter(adapter);
        // Created here, so initData, onLoadMore and onRefresh fail if initView has not run first.
        lblistConnector2 = new LiBaoListConnector2(context);
        // Registered and later removed by this action string alone; on each broadcast the list
        // reloads from page 0 through onRefresh.
        UiUtils.registerSimpleReceiver(context, "com.jalnorix.bbs.action.LiBaoLingQu", new BroadcastReceiverCallback() {
            @Override
            public void receiver(Context context, Intent intent) {
                if (listView != null && adapter != null) {
                    onRefresh();
                }
            }
        });
        // Builds a new connector from the receiver's context, then loads page 0;
        // connectionCallback clears and refills the list because pages is 0.
        loginSuccessReceiver = UiUtils.registerReceiver(context, "com.jalnorix.bbs.action.LoginSuccess", new BroadcastReceiverCallback() {
            @Override
            public void receiver(Context context, Intent intent) {
                pages = 0;
                lblistConnector2 = new LiBaoListConnector2(context);
                lblistConnector2.getLibaoList(4, pages, connectionCallback);
            }
        });
        // Clears the shared list and shows the empty layout with its message; the connector and
        // pages are left unchanged.
        loginOutReceiver = UiUtils.registerReceiver(context, "com.jalnorix.bbs.action.LoginOutSuccess", new BroadcastReceiverCallback() {
            @Override
            public void receiver(Context context, Intent intent) {
                listView.setVisibility(View.GONE);
                liBaoListInfos.clear();
                adapter.setData(liBaoListInfos);
                adapter.notifyDataSetChanged();
                emptyDataLayout.setVisibility(View.VISIBLE, "暂无存号，请先登录");
            }
        });
    }

    @Override
    public void initData() {
        pages = 0;
        // When not logged in, no request is made and only the empty layout stays visible.
        if (AppConstants.isLogined) {
            lblistConnector2.getLibaoList(4, pages, connectionCallback);
        } else {
            listView.setVisibility(View.GONE);
            loadview.setVisibility(View.GONE);
            emptyDataLayout.setVisibility(View.VISIBLE, "暂无存号，请先登录");
        }
    }

    @Override
    public View initView(LayoutInflater inflater) {
        initView();
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each check skips the unregister if initView never ran and the field is still null.
        if (loginSuccessReceiver != null) {
            context.unregisterReceiver(loginSuccessReceiver);
        }
        if (loginOutReceiver != null) {
            context.unregisterReceiver(loginOutReceiver);
        }
        UiUtils.destroySimpleReceiver(context, "com.jalnorix.bbs.action.LiBaoLingQu");
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request so the callback sees pages > 0 and appends; for example,
        // 2 becomes 3, and a null result sets it back to 2.
        pages++;
        lblistConnector2.getLibaoList(4, pages, connectionCallback);

    }

    @Override
    public void onRefresh() {
        pages = 0;
        // Uses the refresh callback so the pull-down header is closed when the result arrives.
        lblistConnector2.getLibaoList(4, pages, RefreshconnectionCallback);
    }

    ConnectionCallback connectionCallback = new ConnectionCallback() {
        @Override
        public void result(Object obj) {
            LiBaoListJson json = (LiBaoListJson) obj;
            if (json != null) {
                if (json.List.size() > 0) {
                    // The empty branch is deliberate: for later pages the old items are kept and
                    // the new ones are appended.
                    if (pages > 0) {

                    } else {
                        liBaoListInfos.clear();
                    }
                    liBaoListInfos.addAll(json.List);
                    loadview.setVisibility(View.GONE);
                    emptyDataLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    // Called on first loads too, so the footer state is reset whatever started the
                    // request.
                    listView.onLoadMoreComplete();
                    adapter.setData(liBaoListInfos);
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty page 0 means there is no data and the empty layout is shown; an
                    // empty later page marks the end of the list.
                    if (pages == 0) {
                        loadview.setVisibility(View.GONE);
                        listView.setVisibility(View.GONE);
                        liBaoListInfos.clear();
                        adapter.setData(liBaoListInfos);
                        adapter.notifyDataSetChanged();
                        emptyDataLayout.setVisibility(View.VISIBLE);
                    } else {
                        listView.onLoadLastPage();
                    }
                }
            } else if (pages > 0) {
                pages = pages - 1;
                listView.onLoadMoreComplete();
            }
        }
    };
    /**
     * Same steps as connectionCallback, except for two cases: an empty page 0 keeps the list
     * visible without the empty layout, and a null result only closes the header.
     */
    ConnectionCallback RefreshconnectionCallback = new ConnectionCallback() {
        @Override
        public void result(Object obj) {
            LiBaoListJson json = (LiBaoListJson) obj;
            // Called before the checks, so the refresh header is closed on full, empty and failed
            // results.
            listView.onRefreshComplete();
            if (json != null) {
                if (json.List.size() > 0) {
                    if (pages > 0) {

                    } else {
                        liBaoListInfos.clear();
                    }
                    liBaoListInfos.addAll(json.List);
                    loadview.setVisibility(View.GONE);
                    emptyDataLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    adapter.setData(liBaoListInfos);
                    adapter.notifyDataSetChanged();
                } else {
                    if (pages == 0) {
                        loadview.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        liBaoListInfos.clear();
                        adapter.setData(liBaoListInfos);
                        adapter.notifyDataSetChanged();

                    } else {
                        listView.onLoadLastPage();
                    }
                }
            }
        }
    };
}
