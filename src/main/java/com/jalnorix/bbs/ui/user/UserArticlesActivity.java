/*
 * Shows one user's articles in a pull-to-refresh list that loads further pages when pulled from
 * the bottom. getUserArticles both returns a response and later calls getArticlesCallback. The
 * returned value seeds the list in initViewData, and the callback replaces or extends it depending
 * on currentPage. currentPage, list and articlesResponse are shared between the refresh listener
 * and the callback. onCreate must build userConnection and the views before the first fetch.
 */
package com.jalnorix.bbs.ui.user;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalnorix.bbs.R;
import com.jalnorix.bbs.db.entity.Article;
import com.jalnorix.bbs.http.callback.ConnectionCallback;
import com.jalnorix.bbs.http.connection.UserConnection;
import com.jalnorix.bbs.http.response.ForumInfoListResponse;
import com.jalnorix.bbs.ui.BaseActivity;
import com.jalnorix.bbs.ui.user.adapter.UserArticlesAdapter;
import com.jalnorix.bbs.util.UiUtils;
import com.jalnorix.bbs.widget.EmptyDataLayout;
import com.jalnorix.bbs.widget.Loading;
import com.jalnorix.bbs.widget.MyHeaderChildLayout;

import java.util.ArrayList;
import java.util.List;

public class UserArticlesActivity extends BaseActivity {
    PullToRefreshListView lv;
    EmptyDataLayout emptylayout;
    UserArticlesAdapter adapter;

    private MyHeaderChildLayout myHeaderChildLayout;
    private UserConnection userConnection;

    private int userid;

    /**
     * Zero-based page index. It is incremented before each load-more, and rolled back when that
     * page turns out empty.
     */
    int currentPage = 0;
    List<Article> list = new ArrayList<>();
    ForumInfoListResponse articlesResponse;

    final void getArticles() {
        articlesResponse = userConnection.getUserArticles(userid, currentPage, getArticlesCallback);
        // A loading dialog appears only for the first page when nothing came back at once. Later
        // pages rely on the pull-to-refresh indicator.
        if (articlesResponse == null && currentPage == 0) Loading.showLoading(context, true);
    }

    private ConnectionCallback<ForumInfoListResponse> getArticlesCallback = new ConnectionCallback<ForumInfoListResponse>() {
        @Override
        public void result(ForumInfoListResponse fir) {
            Loading.dismissLoading();
            articlesResponse = fir;

            // A non-null response with an empty List is handled like a null one: no data for this
            // page.
            if (articlesResponse != null && articlesResponse.List.size() != 0) {
                // Page 0 clears before adding, so items already placed by initViewData are
                // replaced rather than duplicated.
                if (currentPage == 0) {
                    list.clear();
                    list.addAll(articlesResponse.List);
                    emptylayout.setVisibility(View.GONE);
                } else {
                    list.addAll(articlesResponse.List);
                }
                adapter.notifyDataSetChanged();
            } else {
                // An empty first page hides the list and shows the empty layout with a message.
                if (currentPage == 0) {
                    lv.setVisibility(View.GONE);
                    emptylayout.setMessage("暂时没有主题");
                    emptylayout.setVisibility(View.VISIBLE);
                } else {
                    UiUtils.toast(context, "没有更多数据了");
                    // Rolls back the increment from onPullUpToRefresh, so the next pull asks for
                    // the same page again.
                    currentPage--;
                }
            }

            // Ends the pull indicator on every outcome. Otherwise the list would stay in its
            // refreshing state.
            lv.onRefreshComplete();
        }
    };

    private void initView() {
        lv = (PullToRefreshListView) $(R.id.lv);
        myHeaderChildLayout = (MyHeaderChildLayout) $(R.id.header);
        emptylayout = (EmptyDataLayout) $(R.id.empty_layout);

        lv.getRefreshableView().setCacheColorHint(0);
        // Only pulling up from the end triggers a refresh, which is why onPullDownToRefresh does
        // nothing.
        lv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // 底端加载更多
        lv.setOnRefreshListener(new MyRefresh());
    }

    class MyRefresh implements PullToRefreshBase.OnRefreshListener2<ListView> {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // The page index is advanced before the fetch, and getArticlesCallback undoes it if
            // the page is empty.
            currentPage++;
            getArticles();
        }
    }


    private void initViewData() {
        // Uses whatever getUserArticles returned immediately. If it returned null, the list starts
        // empty and the callback fills it.
        if (articlesResponse != null && articlesResponse.List != null) list.addAll(articlesResponse.List);
        adapter = new UserArticlesAdapter(list, context);
        lv.setAdapter(adapter);
        // When an id other than 0 was passed, the title switches to userinfo_zhiti_ta. With 0, the
        // layout's own title stays.
        if (userid != 0) myHeaderChildLayout.setTitleText(getString(R.string.userinfo_zhiti_ta));
    }

    private void setViewLitener() {
        myHeaderChildLayout.setBtnBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.itemClick(position);
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum_userinfo_articles);

        // A missing extra gives 0, which is sent to the server as the user id as well.
        userid = getIntent().getIntExtra("userid", 0);

        userConnection = new UserConnection(context);

        // initView must come before getArticles, because the callback uses lv and emptylayout.
        initView();
        setViewLitener();
        getArticles();
        initViewData();
    }
}
