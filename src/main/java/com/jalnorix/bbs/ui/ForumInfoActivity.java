/*
 * Shows one forum article, picked by the "id" intent extra, with its paged comments. The header
 * fields come from an article-info request, and comment pages come back through
 * MySimpleRequestListener, which either replaces or extends listComments. New replies come back
 * from InputActivity (request 1201) and are uploaded and then posted. A 50 ms timer, started when
 * the scroll view is touched, polls the scroll offset until it stops changing. Each poll drives a
 * handler that pins a copy of the article header once the offset passes the threshold set in
 * onWindowFocusChanged.
 */
package com.jalnorix.bbs.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalnorix.bbs.R;
import com.jalnorix.bbs.db.entity.Replay;
import com.jalnorix.bbs.http.SimpleRequestListener;
import com.jalnorix.bbs.http.callback.ConnectionCallback;
import com.jalnorix.bbs.http.connection.ArticleInfoConnector;
import com.jalnorix.bbs.http.connection.ReplayConnector;
import com.jalnorix.bbs.http.connection.ReportConnector;
import com.jalnorix.bbs.http.response.ArticleInfoResponse;
import com.jalnorix.bbs.http.response.ReplayResponse;
import com.jalnorix.bbs.http.response.UploadImageResponse;
import com.jalnorix.bbs.http.service.CommentListService;
import com.jalnorix.bbs.http.service.UploadImageService;
import com.jalnorix.bbs.ui.adapter.MyFourmReplayAdapter;
import com.jalnorix.bbs.ui.chat.InputActivity;
import com.jalnorix.bbs.util.UiUtils;
import com.jalnorix.bbs.widget.Loading;
import com.jalnorix.bbs.widget.MyHeaderLayout;
import com.jalnorix.lib.util.AnimationUtils;
import com.jalnorix.lib.widget.MyListView;
import com.jalnorix.lib.widget.PullToRefreshView;
import com.jalnorix.lib.widget.PullToRefreshView.OnFooterRefreshListener;
import com.jalnorix.lib.widget.PullToRefreshView.OnHeaderRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import android.widget.ListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jalnorix.bbs.util.AppConstants;
import com.jalnorix.bbs.http.response.CommentListResponse;

public class ForumInfoActivity extends BaseActivity implements OnClickListener,
        OnFooterRefreshListener, OnHeaderRefreshListener {
    /**
     * Type codes read by MySimpleRequestListener.onSuccess: 1 fills the header views from an
     * article response, 2 merges a comment page.
     */
    private final int ARTICLEINFO_REQUEST = 1;
    private final int COMMENTLIST_REQUEST = 2;
    /**
     * Request code for ReplayActivity; a RESULT_OK return reloads the comment list from page 0.
     */
    private final int DO_COMMENT = 1003;
    ArticleInfoResponse articleResponse;
    String id;
    private ArticleInfoConnector articleCon;
    private TextView tv_title, tv_viewCount, tv_msgCount, tv_name, tv_time;
    private View view;
    MyListView listView;
    /**
     * String copies kept by setViewValue so the pinned header, inflated later in handler, can be
     * filled without the response object.
     */
    String title, viewCount, replyCount;
    ReplayConnector replayCon;
    CommentListService commentService;
    List<Replay> listComments;
    MyFourmReplayAdapter commentAdapter;
    PullToRefreshView mPullToRefreshView;
    /**
     * page is a zero-based page index, and count is the page size; page 0 means the next comment
     * result replaces the list, any other page appends to it.
     */
    int page = 0, count = 20;
    PopupWindow window;
    ScrollView sv;
    private MyHeaderLayout myHeaderLayout;
    /**
     * Pin threshold in pixels, recomputed on every window focus change from the second header
     * row's first recorded window position.
     */
    int scroll;
    RelativeLayout rl1_head, rl_scroll, rl_innersc;
    View contentView;
    /**
     * Stays 0 until the first pin measures it, so the first pin happens at scroll alone and later
     * checks use scroll plus this height.
     */
    int head1Height; // 动态获取第一个头部的大小

    /**
     * Non-null only while polling runs; the touch listener creates it only when null, and
     * timeHandler cancels it and sets it back to null.
     */
    Timer timer;
    /**
     * currentY is the last polled scroll offset; TempY is the offset seen on the previous handler
     * pass and is used for movement deltas.
     */
    int currentY, TempY;
    /**
     * True while the pinned header contentView is attached to rl_scroll.
     */
    boolean scrollStatus = false;
    private RelativeLayout rl_head2;
    /**
     * Read from the intent in onCreate before initView, which hides the header's user and search
     * buttons when it is true.
     */
    private boolean isFromUser = false;

    /**
     * Uploads the images under the article id first, and only then posts the reply text with the
     * ids the upload returned. Images is dereferenced without a check, so it must not be null. An
     * upload failure dismisses the loading overlay and shows a toast. A successful reply is
     * appended to the adapter and the list jumps to it.
     */
    private void doPost(String content, ArrayList<String> images) {
        // Created once on first use and reused for later replies.
        if (replayCon == null)
            replayCon = new ReplayConnector(getApplicationContext());

        Loading.showLoading(context);

        String[] fileList = new String[images.size()];
        for (int i = 0; i < images.size(); i++) {
            fileList[i] = images.get(i);
        }

        new UploadImageService(getApplicationContext()).uploadImage(id, fileList,
                new SimpleRequestListener() {

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        Loading.dismissLoading();
                        UiUtils.toast(getApplicationContext(), "回帖失败");
                    }

                    @Override
                    public void onSuccess(Object response) {
                        UploadImageResponse imgs = (UploadImageResponse) response;

                        // Joins the returned ids with commas and no trailing comma, e.g. ids 7 and
                        // 9 give "7,9"; an empty upload list leaves it empty.
                        String images = "";
                        for (int i = 0; i < imgs.List.size(); i++) {
                            if (i == imgs.List.size() - 1) {
                                images += imgs.List.get(i).Id;
                            } else {
                                images += imgs.List.get(i).Id + ",";
                            }
                        }
                        UiUtils.log("imgs --- " + images);
                        replayCon.putReplay(id, content, images, new ConnectionCallback() {
                            @Override
                            public void result(Object response) {
                                UiUtils.log("回复成功！！");
                                Loading.dismissLoading();
                                ReplayResponse resp = (ReplayResponse) response;
                                commentAdapter.add(resp.Result);
                                commentAdapter.notifyDataSetChanged();
                                // Selects the last row so the reply just added is shown.
                                listView.setSelection(commentAdapter.getCount() - 1);
                            }
                        });
                    }
                });
        UiUtils.log("回复");
    }

    /**
     * Requests the article and, on result, fills the header and removes the loading overlay that
     * onCreate added before this call.
     */
    private void initArticle() {
        if (articleCon == null)
            articleCon = new ArticleInfoConnector(context);

        articleCon.getArticleInfo(id, new ConnectionCallback() {
            @Override
            public void result(Object response) {
                articleResponse = (ArticleInfoResponse) response;
                setViewValue(articleResponse);
                removeLoading();
            }
        });
    }

    /**
     * Must run before any request is sent, since the request callbacks use mPullToRefreshView and
     * commentAdapter, which are only assigned here. Clicks on the input bar and the header back
     * button are all routed to onClick. The adapter receives the article id and a MyReplayCallBack
     * for its row actions.
     */
    private void initView() {
        view = findViewById(R.id.forum_info_head);
        tv_title = (TextView) view.findViewById(R.id.tv_titlename);
        tv_viewCount = (TextView) view.findViewById(R.id.tv_viewCount);
        tv_msgCount = (TextView) view.findViewById(R.id.tv_msgCount);
        tv_name = (TextView) view.findViewById(R.id.tv_auto_name);
        tv_time = (TextView) view.findViewById(R.id.tv_time);

        myHeaderLayout = (MyHeaderLayout) findViewById(R.id.myheader);
        myHeaderLayout.setBtnBackOnClickListener(this);
        myHeaderLayout.setTitleText("");
        if (isFromUser) {
            myHeaderLayout.removeUser();
            myHeaderLayout.removeSearch();
        }

        findViewById(R.id.et_input).setOnClickListener(this);
        findViewById(R.id.img_photo).setOnClickListener(this);
        findViewById(R.id.img_expression).setOnClickListener(this);
        findViewById(R.id.btn_post).setOnClickListener(this);

        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);

        listComments = new ArrayList<Replay>();
        listView = (MyListView) findViewById(R.id.lv);
        commentAdapter = new MyFourmReplayAdapter(this, listComments, id, new MyReplayCallBack(this));
        listView.setAdapter(commentAdapter);

        // 滑动处理
        sv = (ScrollView) findViewById(R.id.sv_scrollview);
        // Starts polling only if no timer is running, so repeated touch events during one gesture
        // share one timer; returning false leaves scrolling to the scroll view.
        sv.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                // currentY is reset to 0 so the first poll compares against 0, which stops polling
                // at once if the view is still at the top.
                if (timer == null) {
                    currentY = 0;
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            // The daemon timer thread only posts a message; all view reads happen
                            // in timeHandler, on the thread that created the handler.
                            timeHandler.sendMessage(new Message());
                        }
                    };
                    timer = new Timer(true);
                    timer.schedule(task, 0, 50);
                }
                return false;
            }
        });
        rl_scroll = (RelativeLayout) findViewById(R.id.rl_scroll);
        rl_innersc = (RelativeLayout) findViewById(R.id.rl_innersc);
        rl_head2 = (RelativeLayout) view.findViewById(R.id.rl_forum_info_head2);
    }

    /**
     * Each tick reads the scroll offset; if it equals the previous tick's offset, scrolling has
     * stopped and the timer is cancelled. Every tick, including the last, is forwarded to handler
     * so the final position is still evaluated.
     */
    Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            int scrollY = sv.getScrollY();
            if (scrollY == currentY && timer != null) {
                timer.cancel();
                timer = null;
            }
            currentY = scrollY;
            handler.sendMessage(new Message());
        }
    };

    /**
     * Decides whether to pin or unpin the header copy and whether to hide its first row. A pass
     * where currentY is 0, or where the view sits at its maximum offset, never pins or unpins.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            System.out.println("当前滑动距离：" + currentY + "布局高度：" + scroll + "滑动状态：" + scrollStatus);
            boolean bottomStatus = false;
            // Bottom means the offset equals the inner layout height minus the viewport height,
            // i.e. the largest offset the scroll view allows.
            if (currentY == rl_innersc.getHeight() - sv.getHeight()) {
                bottomStatus = true;
            }
            // 上滑动处理 如果滑动距离大于布局距离，并且当前状态为未滑动状态，执行下列代码
            if (!scrollStatus && currentY >= scroll + head1Height && !bottomStatus && currentY != 0) {
                scrollStatus = true;
                System.out.println("上滑固定");
                // A fresh header copy is inflated on each pin and removed on unpin, so only the
                // stored title and count strings carry over.
                contentView = View.inflate(ForumInfoActivity.this,
                        R.layout.forum_info_head, null);
                LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
                contentView.setLayoutParams(lp);
                ((TextView) contentView.findViewById(R.id.tv_titlename)).setText(title);
                ((TextView) contentView.findViewById(R.id.tv_viewCount)).setText(viewCount);
                ((TextView) contentView.findViewById(R.id.tv_msgCount)).setText(replyCount);
                rl_scroll.addView(contentView);
                rl1_head = (RelativeLayout) contentView.findViewById(R.id.rl_forum_info_head1);
                rl1_head.setVisibility(View.GONE);
                AnimationUtils.showAnimation(contentView);

                // Measured even though the row is GONE, so the unpin check just below already uses
                // the new height in this same pass.
                rl1_head.measure(0, 0);
                head1Height = rl1_head.getMeasuredHeight();
            }

            // 下滑复原 如果滑动距离小于滑动高度，且处于滑动状态 执行下列代码
            if (scrollStatus && currentY <= scroll + head1Height && !bottomStatus && currentY != 0) {
                scrollStatus = false;
                System.out.println("下滑恢复");
                rl_scroll.removeView(contentView);
            }
            // scrollStatus is checked first in both conditions, so rl1_head is always assigned by
            // the time its visibility is read.
            if (scrollStatus && currentY - TempY < -10 && currentY - TempY > -scroll
                    && currentY >= scroll) {
                if (rl1_head.getVisibility() == View.GONE) {
                }
            } else
                if (scrollStatus && currentY - TempY > 10 && currentY - TempY < scroll
                        && rl1_head.getVisibility() == View.VISIBLE) {
                    rl1_head.setVisibility(View.GONE);
                }
            TempY = currentY;
        };
    };

    /**
     * Opens ReplayActivity with the chosen Replay under the "comment" extra, expecting a
     * DO_COMMENT result.
     */
    final void replayClick(Replay comment) {
        Intent it = new Intent(this, ReplayActivity.class);
        it.putExtra("comment", comment);
        startActivityForResult(it, DO_COMMENT);
    }

    /**
     * Also keeps string copies for the pinned header. MainPost.Author must be non-null. CreateTime
     * has each "T" replaced by two spaces, so a "dateTtime" value shows as "date  time".
     */
    final void setViewValue(ArticleInfoResponse articleResponse) {
        tv_title.setText(articleResponse.Title);
        tv_viewCount.setText(articleResponse.ViewCount + "");
        tv_msgCount.setText(articleResponse.ReplyCount + "");
        title = articleResponse.Title;
        viewCount = articleResponse.ViewCount + "";
        replyCount = articleResponse.ReplyCount + "";
        tv_name.setText(articleResponse.MainPost.Author.Nickname);
        tv_time.setText(articleResponse.CreateTime.replace("T", "  "));
    }

    /**
     * flag is 0 for the text field, 1 for the photo button and 2 for the expression button;
     * passing 0, 0 suppresses the transition animation.
     */
    private void showInput(int flag) {
        Intent it = new Intent(this, InputActivity.class);
        it.putExtra("type", flag);
        startActivityForResult(it, 1201);
        overridePendingTransition(0, 0);
    }

    /**
     * Builds a new popup on every call and replaces the window field. The report row is routed
     * through onClick, and the reply row opens ReplayActivity. The popup is shown at the top
     * right, 40 dp in from the edge and 2 dp below the anchor's window Y.
     */
    final void showPop(View view, final Replay spaceCommentModel) {
        View contentView = View.inflate(context, R.layout.pop_comment_view, null);
        contentView.findViewById(R.id.layout_report).setOnClickListener(this);
        contentView.findViewById(R.id.layout_replay).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                replayClick(spaceCommentModel);
                window.dismiss();
            }
        });
        window = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, false);

        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setFocusable(true);
        int[] pValue = new int[2];
        view.getLocationInWindow(pValue);
        int offsetX = UiUtils.Dp2Px(context, 40);
        window
                .showAtLocation(view, Gravity.TOP | Gravity.RIGHT, offsetX,
                        pValue[1] + UiUtils.Dp2Px(context, 2));

        // The content fades from half to full opacity over 200 ms and slides in from one own width
        // to the right over 100 ms; AnimationSet(false) keeps each animation's own interpolator.
        AlphaAnimation anima_alphaAnimation = new AlphaAnimation(0.5f, 1.0f);
        anima_alphaAnimation.setDuration(200);
        TranslateAnimation anim_translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,1.0f, Animation.RELATIVE_TO_SELF,0f, Animation.RELATIVE_TO_SELF,0f, Animation.RELATIVE_TO_SELF,0f);
        anim_translateAnimation.setDuration(100);
        AnimationSet as_translateAnimationSet = new AnimationSet(false);
        as_translateAnimationSet.addAnimation(anima_alphaAnimation);
        as_translateAnimationSet.addAnimation(anim_translateAnimation);
        contentView.startAnimation(as_translateAnimationSet);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; cancelled input or reply screens change nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case DO_COMMENT:// 评论
                    page = 0;
                    commentService.getCommentList(id,
                            new MySimpleRequestListener(this, COMMENTLIST_REQUEST));
                    break;
                case 1201:
                    if (data != null)
                        doPost(data.getStringExtra("content"),
                                data.getStringArrayListExtra("images"));
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // An open popup takes the back press, and the activity only finishes when none is showing.
        if (window != null && window.isShowing()) {
            window.dismiss();
        } else
            super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // The post button itself sends nothing and only shows a toast; replies are sent from the
        // InputActivity result in onActivityResult.
        switch (v.getId()) {
            case R.id.btn_post:
                UiUtils.toast(getApplicationContext(), "评论不能为空");
                break;
            case R.id.img_photo:
                showInput(1);
                break;
            case R.id.home_head_back:
                finish();
                break;
            case R.id.et_input:
                showInput(0);
                break;
            case R.id.img_expression:
                showInput(2);
                break;
            // This view exists only inside the popup, so window is set whenever this case runs.
            case R.id.layout_report:
                reportClick();
                window.dismiss();
                break;
        }
    }

    /**
     * id must be read before initView, because the adapter is built with it. Both the article
     * request and the first comment request end by removing the loading overlay.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_info);
        id = getIntent().getStringExtra("id");
        isFromUser = getIntent().getBooleanExtra("isFromUser", false);
        initView();
        addLoading();
        initArticle();

        commentService = new CommentListService(this);
        commentService.setLogFileName("commentService");
        commentService.getCommentList(id, new MySimpleRequestListener(this, COMMENTLIST_REQUEST));
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Page is raised before the request, and the listener lowers it again when the page is
        // empty; offsets count from 1, as the first page's does.
        page++;
        commentService.getCommentList(id, page * count + 1, count, new MySimpleRequestListener(
                this, COMMENTLIST_REQUEST));
    }

    /**
     * Resets to page 0, so the result replaces the whole list rather than appending.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        page = 0;
        commentService.getCommentList(id, new MySimpleRequestListener(this, COMMENTLIST_REQUEST));

    }

    /**
     * Keeps the first window Y seen for the second header row, so later focus changes reuse that
     * position even after scrolling.
     */
    int height = 0;
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        System.out.println("------------------->onWindowFocusChanged");
        Rect rect = new Rect();
        ForumInfoActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int top = rect.top;
        System.out.println("状态栏高：" + top);
        int[] ss = new int[2];
        rl_head2.getLocationInWindow(ss);
        int x1 = ss[0];
        int y1 = ss[1];
        System.out.println("布局坐标：(" + x1 + "," + y1 + ")" + rl_head2.getBottom() + "  "
                + rl_head2.getTop());
         if (height == 0)
         height = y1;
         // E.g. first Y 500, top bar bottom 120 and status bar 50 give a threshold of 330 pixels.
         scroll = height - myHeaderLayout.getBottom() - top;
    }

    /**
     * Reports the article id, not a comment, and on success only logs.
     */
    public void reportClick() {
        ReportConnector rc = new ReportConnector(getApplicationContext());
        rc.doReport(id, new ConnectionCallback() {
            @Override
            public void result(Object response) {
                UiUtils.log("举报成功");
            }
        });
    }

    /**
     * Unlike onBackPressed, also clears the field, so a later call finds no popup.
     */
    protected void windowDismiss() {
        if (window != null && window.isShowing()) {
            window.dismiss();
            window = null;
        }
    }

    /**
     * Refresh listener for the other pull-to-refresh library's list widget, sharing the activity's
     * page, count and comment service with the PullToRefreshView callbacks.
     */
    static class MyRefresh implements PullToRefreshBase.OnRefreshListener2<ListView>
    {
        final ForumInfoActivity activity;

        MyRefresh(ForumInfoActivity forumInfoActivity)
        {
            super();
            activity = forumInfoActivity;
        }

        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
        {
            activity.page = 0;
            // The literal 2 is COMMENTLIST_REQUEST, so the result goes through the comment-merge
            // branch.
            activity.commentService.getCommentList(activity.id, new MySimpleRequestListener(activity, 2));
        }

        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
        {
            // Offset is page times count, e.g. page 2 with count 20 starts at 40; page is advanced
            // first here.
            activity.page++;
            activity.commentService.getCommentList(activity.id, activity.page * activity.count, activity.count, new MySimpleRequestListener(activity, 2));
        }
    }

    /**
     * Row-action callback for the comment adapter; a user who is not logged in is sent to the
     * login screen and nothing else happens.
     */
    static class MyReplayCallBack implements MyFourmReplayAdapter.ReplayCallBack
    {
        final ForumInfoActivity activity;
        MyReplayCallBack(ForumInfoActivity forumInfoActivity)
        {
            super();
            activity = forumInfoActivity;
        }

        public void replayClick(int i, View view, Replay replay)
        {
            if(!AppConstants.isLogined)
            {
                UiUtils.gotoLoginActivity(activity);
                return;
            }
            // Action 0 reports the article directly, and any other action opens the popup anchored
            // at the tapped view.
            if(i == 0)
                activity.reportClick();
            else
                activity.showPop(view, replay);
        }
    }

    /**
     * Handles both request types for this activity; onFinish ends both pull indicators and the
     * loading overlay whichever kind of request finished.
     */
    static class MySimpleRequestListener extends SimpleRequestListener
    {

        public MySimpleRequestListener(ForumInfoActivity forumInfoActivity, int i)
        {
            super();
            activity = forumInfoActivity;
            type = i;
        }

        public void onFinish()
        {
            super.onFinish();
            activity.mPullToRefreshView.onFooterRefreshComplete();
            activity.mPullToRefreshView.onHeaderRefreshComplete();
            activity.removeLoading();
        }

        public void onSuccess(Object obj)
        {
            super.onSuccess(obj);
            switch(type)
            {
            default:
                break;

            case 1:
                ArticleInfoResponse articleinforesponse = (ArticleInfoResponse)obj;
                activity.setViewValue(articleinforesponse);
                break;

            case 2:
                CommentListResponse commentlistresponse = (CommentListResponse)obj;
                // The page value is read when the result arrives, so a refresh started later,
                // before this result, decides whether this page appends or replaces.
                if(activity.page != 0)
                {
                    // An empty page is taken back, so the page does not move past the end.
                    if(commentlistresponse.List.size() == 0)
                        activity.page--;
                    activity.listComments.addAll(commentlistresponse.List);
                } else
                {
                    // Page 0 takes the response's own list as listComments, so later pages are
                    // appended into that same list object.
                    activity.listComments = commentlistresponse.List;
                }
                activity.commentAdapter.setList(activity.listComments, true);
                activity.commentAdapter.notifyDataSetChanged();
                // Writes the whole response to the SD card log before the size is logged.
                UiUtils.logToSdCard(commentlistresponse);
                UiUtils.log((new StringBuilder("评论条数----")).append(commentlistresponse.List.size()).toString());
                break;
            }
        }

        /**
         * Set from the constructor; 1 and 2 are the only values onSuccess acts on.
         */
        int type;
        final ForumInfoActivity activity;
    }
}
