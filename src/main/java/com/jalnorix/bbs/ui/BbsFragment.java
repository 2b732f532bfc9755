/*
 * Forum home fragment. onCreateView inflates the layout, builds the zone list with a banner
 * header, loads data, binds the adapter and adds a hidden statistics WebView, in that order.
 * getData takes a response returned at once by BbsService and another delivered to a callback;
 * both replace listZones and bannerinfos and refresh the list and banner. The sign-in button is
 * shown when the user has not checked in, hidden after a successful check-in, and toggled by the
 * WebCheckinMain broadcast, whose receiver is unregistered in onDestroy.
 */
package com.jalnorix.bbs.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnorix.bbs.R;
import com.jalnorix.bbs.db.entity.BBSZone;
import com.jalnorix.bbs.db.entity.TopicSlider;
import com.jalnorix.bbs.http.callback.BroadcastReceiverCallback;
import com.jalnorix.bbs.http.callback.ConnectionCallback;
import com.jalnorix.bbs.http.connection.UserConnection;
import com.jalnorix.bbs.http.response.BbsResponse;
import com.jalnorix.bbs.http.response.UserInfoResponse;
import com.jalnorix.bbs.http.service.BbsService;
import com.jalnorix.bbs.ui.adapter.BannerImageAdapter;
import com.jalnorix.bbs.ui.adapter.ForumPlateAdapter;
import com.jalnorix.bbs.util.AppConstants;
import com.jalnorix.bbs.util.UiUtils;
import com.jalnorix.bbs.widget.Loading;
import com.jalnorix.lib.util.StringUtils;
import com.jalnorix.lib.widget.ViewFlow;
import com.jalnorix.lib.widget.ViewFlowCircleIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 论坛首页
 *
 */
public class BbsFragment extends Fragment implements View.OnClickListener {

    BannerImageAdapter mViewFlowAdapter;
    FrameLayout mBannerView;

    ViewFlow mViewFlow;
    ViewFlowCircleIndicator mViewFlowIndic;
    TextView mViewFlowTitle;
    Context context;
    ForumPlateAdapter adapter;
    ExpandableListView elvListView;
    /**
     * Replaced outright by the list from each response, then handed to the banner adapter again by
     * RefreshBannerView.
     */
    List<TopicSlider> bannerinfos = new ArrayList<TopicSlider>();
    ImageView img_sign;
    private View mView;
    private UserConnection userConnection;

    final String tag = "MainActivity";
    List<BBSZone> listZones = new ArrayList<BBSZone>();
    BbsService bbsService;

    public BbsFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout params of the XML root are not applied.
        mView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_forum, null);

        context = getActivity();
        // Order matters: initView creates the list and banner that getData refreshes, and
        // setViewData creates the adapter that notifyELVData uses.
        initView(mView);
        getData();
        setViewData();
        addWebview();
        return mView;
    }
    
    @Override
    public void onDestroy() {
    	UiUtils.log("注销时销毁广播：com.jalnorix.bbs.action.WebCheckinMain");
    	UiUtils.destroySimpleReceiver(context, "com.jalnorix.bbs.action.WebCheckinMain");
    	super.onDestroy();
    }

    private void InitBannerView(View headerview) {
        mBannerView = (FrameLayout) headerview.findViewById(R.id.bannerview);
        mViewFlow = (ViewFlow) headerview.findViewById(R.id.bannerview_viewflow);
        mViewFlowIndic = (ViewFlowCircleIndicator) headerview.findViewById(R.id.bannerview_viewflowindic);
        mViewFlowTitle = (TextView) headerview.findViewById(R.id.bannerview_viewflowtitle);

        mViewFlowAdapter = new BannerImageAdapter(context, bannerinfos, mViewFlowTitle);
        mViewFlow.setAdapter(mViewFlowAdapter);
        // The banner list is empty at this point, so the buffer is 0 until RefreshBannerView
        // resets it from the loaded data.
        mViewFlow.setSideBuffer(bannerinfos.size());
        mViewFlow.setFlowIndicator(mViewFlowIndic);
        mViewFlow.setSelection(0);
        // Slides advance automatically every 5000 ms.
        mViewFlow.setTimeSpan(5000L);
        mViewFlow.startAutoFlowTimer();
    }

    /**
     * Hands the current bannerinfos to the adapter, resizes the side buffer, jumps back to the
     * first slide and re-measures the indicator so its circles match the new count.
     */
    final void RefreshBannerView() {
        mViewFlowAdapter.setDataSet(bannerinfos);
        mViewFlow.setSideBuffer(bannerinfos.size());
        mViewFlow.setSelection(0);
        mViewFlowIndic.reMeasureWidthHeight();
    }

    /**
     * 添加网页统计js代码 (非可见Webview)
     */
    private void addWebview() {
        WebView webview = (WebView) mView.findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);

        String url = "http://bbs.example/";
        String data = "<!DOCTYPE html><html lang=\"en\" xmlns=\"http://www.w3.org/1999/xhtml\"><head>" +
                "    <meta charset=\"utf-8\" />    <title></title></head><body>" +
                "    <script>" +
                "        var _hmt = _hmt || [];" +
                "        (function () {" +
                "            var hm = document.createElement(\"script\");" +
                "            hm.src = \"//hm.baidu.com/hm.js?YOUR_BAIDU_TONGJI_ID\";" +
                "            var s = document.getElementsByTagName(\"script\")[0];" +
                "            s.parentNode.insertBefore(hm, s);        })();    " +
                "</script> " +
                "   <div style=\"display: none;\"> " +
                "       <script src=\"http://s11.cnzz.com/stat.php?id=YOUR_CNZZ_SITE_ID&web_id=YOUR_CNZZ_SITE_ID\" type=\"text/javascript\"></script>" +
                "    </div></body></html>";
        // JavaScript is on so the inline tracking scripts run; the base URL gives the
        // protocol-relative script source a scheme, and the view is then hidden.
        webview.loadDataWithBaseURL(url, data, "text/html", "utf-8", null);
        webview.setVisibility(View.GONE);
    }

    /**
     * 执行签到操作
     */
    private void doSign() {
        // Without a login the user goes to the login screen and no server call is made.
        if (!AppConstants.isLogined) {
            UiUtils.gotoLoginActivity(context);
        } else {
            Loading.showLoading(context);
            UiUtils.log("BbsFragment", "点击了签到");
            userConnection = new UserConnection(context);
            userConnection.checkIn(new ConnectionCallback() {
                @Override
                public void result(Object result) {
                    Loading.dismissLoading();
                    UserInfoResponse response = (UserInfoResponse) result;
                    // Only ResultCode 0 counts as success, and a null response is a failure. On
                    // success the cached user info is marked checked in, so a later setViewData
                    // keeps the button hidden.
                    if (response != null && response.ResultCode == 0) {
                        UiUtils.toast(context, "签到成功");
                        AppConstants.userInfo.HasCheckin = true;
                        img_sign.setVisibility(View.GONE);
                        UiUtils.gotoLuckyActivity(context);
                    } else {
                        UiUtils.toast(context, context.getString(R.string.userinfo_sign_error));
                    }
                }
            });
        }
    }

    /**
     * 获取首页数据
     */
    private void getData() {
    	bbsService = new BbsService(getActivity());
        // The returned response fills listZones before setViewData builds the adapter; the
        // callback's response goes through notifyELVData instead.
        BbsResponse response = bbsService.getMessage(new ConnectionCallback<BbsResponse>() {
            @Override
            public void result(BbsResponse response) {
                if (response != null) {
                    if (response.Zones != null) {
                        listZones = response.Zones;
                        notifyELVData();
                    }
                    // Sent for every non-null callback response, even one without zones, so
                    // BbsActivity's loading dialog closes; a null response sends nothing.
                    UiUtils.sendReceiver(context, "com.jalnorix.bbs.action.BbsInitDataFinish");
                    if (response.TopicSliders != null) {
                        bannerinfos = response.TopicSliders;
                        RefreshBannerView();
                    }
                }
            }
        });
        // The cached zones are what setViewData shows at once.
        if (response != null && response.Zones != null) {
            listZones = response.Zones;
        }
        if (response != null && response.TopicSliders != null) {
            bannerinfos = response.TopicSliders;
            RefreshBannerView();
        }
    }

    private void initView(View view) {
        elvListView = (ExpandableListView) view.findViewById(R.id.elv_forum_list);
        View headerView = LayoutInflater.from(context).inflate(R.layout.item_forum_header, null);
        InitBannerView(headerView);
        // Added before setViewData sets the adapter, as older ListView versions require.
        elvListView.addHeaderView(headerView);
        img_sign = (ImageView) view.findViewById(R.id.img_sign);
        img_sign.setOnClickListener(this);
    }

    /**
     * Expands each group after every data change; with group clicks consumed, every zone stays
     * open.
     */
    final void notifyELVData() {
        adapter.setData(listZones);
        adapter.notifyDataSetChanged();
        for (int i = 0; i < listZones.size(); i++) {
            elvListView.expandGroup(i);
        }
    }

    private void setViewData() {
        adapter = new ForumPlateAdapter(context, listZones);
        elvListView.setAdapter(adapter);
        elvListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click, so a group can't be collapsed by tapping.
                return true;
            }
        });
        // Shows only zones from getData's immediate response; an empty list waits for the
        // callback.
        if (listZones != null && listZones.size() > 0) {
            UiUtils.log(tag, "读取到缓存数据有：" + listZones.size() + "条");
            notifyELVData();
        }
        
        // The button shows only when user info exists and HasCheckin is false; with no user info
        // it stays hidden.
        if (AppConstants.userInfo != null && !AppConstants.userInfo.HasCheckin) {
            img_sign.setVisibility(View.VISIBLE);
        } else {
            img_sign.setVisibility(View.GONE);
        }
        UiUtils.registerSimpleReceiver(context, "com.jalnorix.bbs.action.WebCheckinMain", new BroadcastReceiverCallback() {
            @Override
            public void receiver(Context context, Intent intent) {
            	//接收签到通知，是否要显示签到按钮
                String isCheckin = intent.getStringExtra("isCheckin");
                // A missing or empty extra counts as checked in and hides the button; any other
                // value than "true", such as "false", shows it.
                boolean isCheckinStatus = true;
                if(StringUtils.isNotEmpty(isCheckin)){
                	isCheckinStatus = isCheckin.equals("true");
                }
                UiUtils.log("接收到是否签到："+isCheckinStatus);
                if (!isCheckinStatus) {
                    img_sign.setVisibility(View.VISIBLE);
                } else {
                    img_sign.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_sign) {// 签到
            doSign();
        }
    }
}
