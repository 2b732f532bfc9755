/*
 * Shows a paged list of articles a user has replied to, and loads further pages when the list is
 * pulled up from its end. onCreate finds the views and requests page 0 through UserConnection. It
 * then builds the adapter over the shared list, seeding it with any response the request returned
 * directly. Each page arrives in the callback, which appends to the list, shows the empty layout
 * for an empty first page, and steps the page number back when a later page brings nothing.
 */
package com.jalnorix.bbs.ui.user;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalnorix.bbs.R;
import com.jalnorix.bbs.db.entity.Article;
import com.jalnorix.bbs.http.callback.ConnectionCallback;
import com.jalnorix.bbs.http.connection.UserConnection;
import com.jalnorix.bbs.http.response.ForumInfoListResponse;
import com.jalnorix.bbs.ui.BaseActivity;
import com.jalnorix.bbs.ui.user.adapter.UserCommentsAdapter;
import com.jalnorix.bbs.util.UiUtils;
import com.jalnorix.bbs.widget.EmptyDataLayout;
import com.jalnorix.bbs.widget.Loading;
import com.jalnorix.bbs.widget.MyHeaderChildLayout;

import java.util.ArrayList;
import java.util.List;

public class UserCommentArticlesActivity extends BaseActivity {

    PullToRefreshListView lv;
    UserCommentsAdapter adapter;

    EmptyDataLayout emptyDataLayout;

    /**
     * Zero-based page index. Each pull-up raises it before the request, and it drops back if that
     * page returns no data.
     */
    int currentPage = 0;
    /**
     * Backing list shared with the adapter, so changes show only after notifyDataSetChanged.
     */
    List<Article> list = new ArrayList<Article>();
    private int userid;
    private MyHeaderChildLayout myHeaderChildLayout;
    private UserConnection userConnection;

    ForumInfoListResponse articlesResponse;

    private ConnectionCallback<ForumInfoListResponse> callback = new ConnectionCallback<ForumInfoListResponse>() {
        public void result(ForumInfoListResponse forumArticleResponse) {
            Loading.dismissLoading();
            articlesResponse = forumArticleResponse;

            // A null response or list on page 0 means the user has no replies. On a later page the
            // number steps back, for example from 2 to 1, so the next pull asks for page 2 again.
            if (articlesResponse == null || articlesResponse.List == null) {
                if (currentPage == 0)
                {
                    emptyDataLayout.setMessage("暂时没有回复");
                    lv.setVisibility(View.GONE);
                    emptyDataLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    UiUtils.toast(context, "没有更多数据了");
                    currentPage--;
                }

            } else {

                // A list that is non-null but empty changes nothing, not even the page number.
                if (articlesResponse.List.size() != 0) {
                    if (currentPage == 0)
                    {
                        // Clearing on page 0 drops anything already seeded from the direct return
                        // in initViewData, so those items are not listed twice.
                        list.clear();
                        emptyDataLayout.setVisibility(View.GONE);
                    }

                    list.addAll(articlesResponse.List);
                    adapter.notifyDataSetChanged();
                }


            }

            // Ends the pull indicator in every branch, including when the result is empty.
            lv.onRefreshComplete();
        }
    };

    final void getComments() {
        // A non-null return is used as data already at hand. Only a null return on the first page
        // shows the loading dialog, which the callback dismisses.
        articlesResponse = userConnection.getUserCommentArticles(userid, currentPage,
                callback);
        if (articlesResponse == null) {
            if (currentPage == 0)
                Loading.showLoading(context, true);
        }
    }

    private void initView() {
        lv = (PullToRefreshListView) $(R.id.lv);
        emptyDataLayout = (EmptyDataLayout) $(R.id.empty_layout);
        myHeaderChildLayout = (MyHeaderChildLayout) $(R.id.header);

        // Only pulling from the end is enabled, so the pull-down handler is never reached.
        lv.setMode(Mode.PULL_FROM_END);
        lv.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                currentPage++;
                getComments();
            }
        });
    }

    private void initViewData() {
        if (articlesResponse != null && articlesResponse.List != null) {
            list.addAll(articlesResponse.List);
        }
        adapter = new UserCommentsAdapter(list, context);
        lv.setAdapter(adapter);

        // userid defaults to 0 when the intent carries no extra, and only a nonzero id changes the
        // header title.
        if (userid != 0) {
            myHeaderChildLayout.setTitleText(getString(R.string.userinfo_huifu_ta));
        }
    }

    private void setViewLitener() {
        myHeaderChildLayout.setBtnBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                adapter.itemClick(position);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.forum_userinfo_comment_articles);


        userid = getIntent().getIntExtra("userid", 0);
        userConnection = new UserConnection(context);

        // Views must be found before listeners are set and before getComments, whose callback uses
        // them. initViewData runs after getComments so it can use a response that was returned
        // directly.
        initView();
        setViewLitener();
        getComments();
        initViewData();
    }

}
