/*
 * Shows section search results in a grid and pages them with the same scheme as the post search:
 * initView sets page 0 and pageSize 20, inflates the layout and shows the loading indicator, then
 * initData runs the first search for the keyword. Later pages come from the footer listener, which
 * increments page and either builds the adapter, when the first search left none, or appends to
 * mList. An empty first result only shows a toast, and the pager stays on screen.
 */
package com.jalnorix.bbs.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import com.jalnorix.bbs.R;
import com.jalnorix.bbs.db.entity.BBSZone2;
import com.jalnorix.bbs.db.entity.Forum;
import com.jalnorix.bbs.http.callback.ConnectionCallback;
import com.jalnorix.bbs.http.connection.SearchConnector;
import com.jalnorix.bbs.ui.adapter.ForumPlateAdapter;
import com.jalnorix.bbs.widget.Loading;
import com.jalnorix.lib.widget.PullToRefreshView;

import java.util.List;

public class SearchSectionPager extends BasePager {
    SearchConnector searchConnector;
    ForumPlateAdapter.GroupAdapter mAdapter;
    int page;
    int pageSize;
    String keyword;
    GridView mGridView;
    List<Forum> mList;

    public SearchSectionPager(Context context) {
        super(context);
    }

    @Override
    public void initData(String keyword) {
        // The connector is created here, so the footer listener set up in initView can only search
        // after initData has run.
        searchConnector = new SearchConnector(context);
        this.keyword = keyword;
        searchConnector.searchSection(keyword, page, pageSize, new ConnectionCallback() {
            @Override
            public void result(Object o) {
                Loading.dismissLoading();
                BBSZone2 zone = (BBSZone2) o;
                if (zone != null && zone.List.size() != 0) {
                    mGridView = (GridView) view.findViewById(R.id.gridview);
                    mList = zone.List;
                    // GroupAdapter is an inner class of ForumPlateAdapter, so an outer instance
                    // built with a null second argument is needed to construct it.
                    mAdapter = new ForumPlateAdapter(context, null).new GroupAdapter(mList);
                    mGridView.setAdapter(mAdapter);
                } else {
                    Toast.makeText(context, "未找到符合搜索条件的版块", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public View initView(LayoutInflater layoutInflater) {
        page = 0;
        pageSize = 20;
        view = View.inflate(context, R.layout.search_section_gridview, null);
        Loading.showLoading(context);
        // Final so the anonymous callbacks can end the footer refresh on it.
        final PullToRefreshView pullRefreshView = (PullToRefreshView) view.findViewById(R.id.main_pull_refresh_view);
        pullRefreshView.setPullRefreshEnabled(false);
        pullRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView refreshView) {
                Loading.showLoading(context);
                // The page is pre-incremented, so the first pull asks for page 1.
                searchConnector.searchSection(keyword, ++page, pageSize, new ConnectionCallback() {
                    @Override
                    public void result(Object o) {
                        Loading.dismissLoading();
                        BBSZone2 zone = (BBSZone2) o;
                        if (zone == null || zone.List.size() == 0) {
                            Toast.makeText(context, "没有更多数据", Toast.LENGTH_SHORT).show();
                            pullRefreshView.onFooterRefreshComplete();
                        } else {
                            // When the first search found nothing, mAdapter is still null and this
                            // page becomes the grid's first content.
                            if (mAdapter == null) {
                                mGridView = (GridView) view.findViewById(R.id.gridview);
                                mList = zone.List;
                                mAdapter = new ForumPlateAdapter(context, null).new GroupAdapter(mList);
                                mGridView.setAdapter(mAdapter);
                            } else {
                                // Read before appending, so position is the index the first new
                                // cell will take, e.g. 20 after one full page.
                                int position = mGridView.getCount();
                                mGridView.setSelection(position);
                                // mList is the first response's list object, and new sections are
                                // added to it in place.
                                mList.addAll(zone.List);
                                mAdapter.setList(mList);
                                mAdapter.notifyDataSetChanged();
                            }
                            // Ends the footer refresh in both adapter branches.
                            pullRefreshView.onFooterRefreshComplete();

                        }

                    }
                });
            }
        });
        return view;
    }
}
