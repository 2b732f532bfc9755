/*
 * Shows post search results in a list and loads more pages when the list footer is pulled.
 * initView must run first, because it sets page to 0 and pageSize to 20, inflates the view in
 * which initData's callback finds the list, and shows the loading indicator that the first result
 * dismisses. initData stores the keyword and creates the connector, and the footer listener reuses
 * both to fetch the next page and append it to mList. An empty first result shows a toast and asks
 * the hosting SearchActivity to switch to fragment 0.
 */
package com.jalnorix.bbs.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.jalnorix.bbs.R;
import com.jalnorix.bbs.db.entity.Article;
import com.jalnorix.bbs.http.callback.ConnectionCallback;
import com.jalnorix.bbs.http.connection.SearchConnector;
import com.jalnorix.bbs.http.response.ForumInfoListResponse;
import com.jalnorix.bbs.ui.adapter.MyForumListAdapter;
import com.jalnorix.bbs.widget.Loading;
import com.jalnorix.lib.widget.PullToRefreshView;

import java.util.List;

public class SearchPostPager extends BasePager {
    SearchConnector searchConnector;
    /**
     * Zero-based page index, pre-incremented before each footer request, so the first load-more
     * asks for page 1.
     */
    int page;
    int pageSize;
    String keyword;
    MyForumListAdapter mAdapter;
    ListView mListView;
    List<Article> mList;
    PullToRefreshView pullRefreshView;

    public SearchPostPager(Context context) {
        super(context);
    }

    @Override
    public void initData(String keyword) {
        // Kept so the footer listener can repeat the search with the same keyword.
        this.keyword = keyword;
        searchConnector = new SearchConnector(context);
        searchConnector.searchPost(keyword, page, pageSize, new ConnectionCallback() {
            @SuppressLint("NewApi")
            @Override
            public void result(Object o) {
                Loading.dismissLoading();
                final ForumInfoListResponse response = (ForumInfoListResponse) o;
                // A null or empty first page counts as no result.
                if (response != null && response.List.size() != 0) {
                    mListView = (ListView) view.findViewById(R.id.list);
                    // mList is the response's own list object, and later pages are appended to it,
                    // so the click handler's response.List also covers appended rows.
                    mList = response.List;
                    mAdapter = new MyForumListAdapter(context, mList);
                    mListView.setAdapter(mAdapter);
                    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(context, ForumInfoActivity2.class);
                            // The position indexes that shared list, so a tap on an appended row
                            // still resolves to its article id.
                            intent.putExtra("id", response.List.get(position).Id);
                            context.startActivity(intent);
                        }
                    });
                } else {
                    Toast.makeText(context, "未找到符合搜索条件的帖子", Toast.LENGTH_SHORT).show();
                    ((SearchActivity) context).switchFragment(0);
                }
            }
        });

    }


    @Override
    public View initView(LayoutInflater layoutInflater) {
        page = 0;
        pageSize = 20;
        view = View.inflate(context, R.layout.search_post_listview, null);
        pullRefreshView = (PullToRefreshView) view.findViewById(R.id.main_pull_refresh_view);
        // Only pull-up loading is used, so pull-down refresh is turned off.
        pullRefreshView.setPullRefreshEnabled(false);
        Loading.showLoading(context);
        pullRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                Loading.showLoading(context);
                // ++page advances the index before the request, e.g. page 0 becomes 1 on the first
                // pull and stays advanced whatever comes back.
                searchConnector.searchPost(keyword, ++page, pageSize, new ConnectionCallback() {
                    @Override
                    public void result(Object o) {
                        Loading.dismissLoading();
                        ForumInfoListResponse response = (ForumInfoListResponse) o;
                        if (response == null || response.List.size() == 0) {
                            Toast.makeText(context, "没有更多数据", Toast.LENGTH_SHORT).show();
                            // Each branch ends the footer refresh so the view can be pulled again.
                            pullRefreshView.onFooterRefreshComplete();
                        } else {
                            mList.addAll(response.List);
                            // The adapter gets the grown list and is told to redraw with the
                            // appended rows.
                            mAdapter.setList(mList);
                            mAdapter.notifyDataSetChanged();
                            pullRefreshView.onFooterRefreshComplete();
                        }
                    }
                });
            }
        });
        return view;
    }

}
