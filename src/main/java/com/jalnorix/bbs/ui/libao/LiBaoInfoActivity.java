/*
 * Shows one gift pack's details and lets the user act on it. onCreate reads the pack id from the
 * launching intent, and InitView binds the views and, for a non-zero id, asks LiBaoInfoConnector
 * for the pack. The reply arrives in connectionCallback, which fills the icon, name,
 * remaining-stock bar, point requirement and eligibility hint, then has setfootBtn label the
 * footer button from StatusCode and store the pack as the button's tag. A tap reads that tag back
 * and, for statuses that allow an action, sends a LiBaoLingTaoConnector request whose reply goes
 * to the claim, tao-code or reserve callback. The liBaoInfo field is shared with the share button,
 * which does nothing until a load has returned a pack.
 */
package com.jalnorix.bbs.ui.libao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalnorix.bbs.R;
import com.jalnorix.bbs.db.entity.LiBaoInfo;
import com.jalnorix.bbs.db.entity.LingTaoResultJson;
import com.jalnorix.bbs.http.callback.ConnectionCallback;
import com.jalnorix.bbs.http.connection.LiBaoInfoConnector;
import com.jalnorix.bbs.http.connection.LiBaoLingTaoConnector;
import com.jalnorix.bbs.ui.user.ForumLoginActivity;
import com.jalnorix.bbs.ui.user.UpdateMobileActivity;
import com.jalnorix.bbs.util.AppConstants;
import com.jalnorix.lib.share.ShareTools;
import com.jalnorix.lib.util.StringUtils;
import com.jalnorix.lib.util.UiUtils;

//礼包详情
public class LiBaoInfoActivity extends Activity {
    /**
     * Set to this activity in onCreate before InitView; every callback and click handler uses it
     * for toasts, connectors and starting activities.
     */
    Context context;
    /**
     * Stays 0 when the intent has no LIBAO_ID extra; then no request is sent and the loading view
     * stays up.
     */
    int libao_Id = 0;
    LiBaoInfoConnector libaoConnector;
    /**
     * Built in onCreate before InitView, so it exists by the time the detail reply loads the icon.
     */
    DisplayImageOptions options;
    /**
     * Null until the detail reply returns a pack, and null again if a reply is null; the share
     * button checks it before use.
     */
    LiBaoInfo liBaoInfo;


    ImageView img_libaoinfo_back;//返回按钮
    ImageView libao_headview_share;//分享
    ImageView img_libaoinfo_icon;
    TextView txt_libaoinfo_title;
    TextView text_libaoinfo_name;
    TextView text_libaoinfo_info;
    TextView text_libaoinfo_jifen;
    TextView text_libaoinfo_needbindphone;
    ProgressBar progressBar_libaoinfo;
    TextView progressBarNum_libaoinfo;
    Button btn_libao_foot;
    LinearLayout layout_libaoinfo;
    RelativeLayout loadview;
    TextView loadview_msg;
    RelativeLayout loadview_progress;


    private void InitView() {
        img_libaoinfo_back = (ImageView) findViewById(R.id.img_libaoinfo_back);
        img_libaoinfo_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadview = (RelativeLayout) findViewById(R.id.loadview);
        loadview_progress = (RelativeLayout) findViewById(R.id.loadview_progress);
        loadview_msg = (TextView) findViewById(R.id.loadview_msg);

        layout_libaoinfo = (LinearLayout) findViewById(R.id.layout_libaoinfo);
        txt_libaoinfo_title = (TextView) findViewById(R.id.txt_libaoinfo_title);
        progressBar_libaoinfo = (ProgressBar) findViewById(R.id.ProgressBar_libaoinfo);
        progressBarNum_libaoinfo = (TextView) findViewById(R.id.ProgressBarNum_libaoinfo);
        img_libaoinfo_icon = (ImageView) findViewById(R.id.img_libaoinfo_icon);
        text_libaoinfo_name = (TextView) findViewById(R.id.text_libaoinfo_name);
        text_libaoinfo_info = (TextView) findViewById(R.id.text_libaoinfo_info);
        text_libaoinfo_jifen = (TextView) findViewById(R.id.text_libaoinfo_jifen);
        text_libaoinfo_needbindphone = (TextView) findViewById(R.id.text_libaoinfo_needbindphone);
        btn_libao_foot = (Button) findViewById(R.id.btn_libao_foot);

        libaoConnector = new LiBaoInfoConnector(context);
        // The request goes out only after every view that connectionCallback writes to has been
        // looked up above.
        if (libao_Id != 0)
            libaoConnector.getLiBaoInfo(libao_Id, connectionCallback);

        libao_headview_share = (ImageView) findViewById(R.id.libao_headview_share);
        libao_headview_share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (liBaoInfo != null) {
                    ShareTools.openShare(LiBaoInfoActivity.this, liBaoInfo.ShareInfo);
                }
            }
        });
    }

    ConnectionCallback connectionCallback = new ConnectionCallback() {
        @Override
        public void result(Object result) {
            // A null result is the failure case handled in the else branch below.
            liBaoInfo = (LiBaoInfo) result;
            if (liBaoInfo != null) {
                ImageLoader.getInstance().displayImage(liBaoInfo.Game.Icon, img_libaoinfo_icon, options);
                text_libaoinfo_name.setText(liBaoInfo.Game.Name + liBaoInfo.Title);
                text_libaoinfo_info.setText(liBaoInfo.Details);

                // Max is the total count and progress the remaining count, so the filled part of
                // the bar is what is still available.
                progressBar_libaoinfo.setMax(liBaoInfo.AllCount);
                progressBar_libaoinfo.setProgress(liBaoInfo.AvailableCount);
                // Whole percentage left, rounded down by integer division: 37 available of 200
                // gives 3700 / 200 = 18; an AllCount of 0 gives 0 instead of dividing by zero.
                int wcc = liBaoInfo.AllCount > 0 ? (liBaoInfo.AvailableCount * 100 / liBaoInfo.AllCount) : 0;
                String temp = "剩<font color=\"#19af60\">" + wcc + "%</font>";
                progressBarNum_libaoinfo.setText(Html.fromHtml(temp));

                text_libaoinfo_jifen.setText(Html.fromHtml("领取资格：<font color=\"#19af60\">" + liBaoInfo.PointNeeded + "积分</font>"));

                // A logged-in user gets a hint chosen from the server's Prompt text: a
                // phone-binding notice, or the user's current points in red when points are short;
                // an empty or other prompt clears the hint. A guest's hint depends only on
                // NeedBindPhone.
                if (AppConstants.isLogined) {
                    if (!StringUtils.isEmpty(liBaoInfo.Prompt)) {
                        if (liBaoInfo.Prompt.contains("绑定手机号码")) {
                            text_libaoinfo_needbindphone.setText("需绑定手机才可领取");
                        } else if (liBaoInfo.Prompt.contains("积分不够")) {
                            text_libaoinfo_needbindphone.setText(Html.fromHtml("当前积分：<font color=\"#ff0000\">" + AppConstants.userInfo.Point + "积分</font>"));
                        } else {
                            text_libaoinfo_needbindphone.setText("");
                        }
                    } else {
                        text_libaoinfo_needbindphone.setText("");
                    }
                } else {
                    if (liBaoInfo.NeedBindPhone) {
                        text_libaoinfo_needbindphone.setText("需绑定手机才可领取");
                    } else {
                        text_libaoinfo_needbindphone.setText("");
                    }
                }
                // The footer button is set up before the loading view is swapped for the content
                // below.
                setfootBtn(liBaoInfo);

                loadview.setVisibility(View.GONE);
                layout_libaoinfo.setVisibility(View.VISIBLE);

            } else {
                // On failure only the spinner is hidden; loadview stays visible to carry the
                // message and the detail layout stays hidden.
                loadview_progress.setVisibility(View.GONE);
                loadview_msg.setText("礼包信息获取失败");
            }
        }
    };

    //按钮的状态
    final void setfootBtn(LiBaoInfo data) {
        // Made visible on every call; each status case then sets the label and background.
        btn_libao_foot.setVisibility(View.VISIBLE);
        //礼包状态（0:未开始 1:可预定 2:可领取 3:预定结束 4:可淘码 5:淘码结束）
        switch (data.StatusCode) {
            case 0:
                btn_libao_foot.setText("未开始");
                btn_libao_foot.setBackgroundResource(R.drawable.btn_gray_bg_4);
                break;
            case 1:
                btn_libao_foot.setText(data.HasJoined ? "已预定" : "预定");
                btn_libao_foot.setBackgroundResource(R.drawable.main_btn_bg);
                break;
            case 2:
                if (data.HasJoined) {
                    if (data.CanJoineAgain) {
                        btn_libao_foot.setText("再次领取");
                        btn_libao_foot.setBackgroundResource(R.drawable.main_btn_bg);
                    } else {
                        btn_libao_foot.setText("已领取");
                        btn_libao_foot.setBackgroundResource(R.drawable.btn_gray_bg_4);
                    }
                } else {
                    btn_libao_foot.setText("领取");
                    btn_libao_foot.setBackgroundResource(R.drawable.main_btn_bg);
                }

                break;
            case 3:
                btn_libao_foot.setText("等待淘号");
                btn_libao_foot.setBackgroundResource(R.drawable.btn_gray_bg_4);
                break;
            case 4:
                btn_libao_foot.setText("淘号");
                btn_libao_foot.setBackgroundResource(R.drawable.main_btn_bg);
                break;
            case 5:
                btn_libao_foot.setText("已结束");
                btn_libao_foot.setBackgroundResource(R.drawable.btn_gray_bg_4);
                break;
            // An unknown code leaves the label and background as the layout or an earlier call
            // left them.
            default:
                break;
        }
        // Passing the pack on the tag makes btnFootOnclick act on the pack this button was last
        // set up with rather than on the liBaoInfo field.
        btn_libao_foot.setTag(data);
        btn_libao_foot.setOnClickListener(btnFootOnclick);
    }

    //按钮的事件
    private OnClickListener btnFootOnclick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            LiBaoInfo data = (LiBaoInfo) v.getTag();
            //礼包状态（0:未开始 1:可预定 2:可领取 3:预定结束 4:可淘码 5:淘码结束）
            switch (data.StatusCode) {
                case 0:
                    UiUtils.toast(context, "未开始");
                    break;
                case 1:
                    if (data.HasJoined) {
                        UiUtils.toast(context, "已预定");
                    } else {
                        new LiBaoLingTaoConnector(context).getLingTaoResult(data.Id, "yd", yudingResuleCallback);
                    }
                    break;
                case 2:
                    // A claim is sent when the user has not joined yet or may join again, the same
                    // cases that setfootBtn labels as claimable.
                    if (data.CanJoineAgain || !data.HasJoined) {
                        new LiBaoLingTaoConnector(context).getLingTaoResult(data.Id, "lh", linghaoResuleCallback);
                    } else {
                        UiUtils.toast(context, "已领取");
                    }
                    break;
                case 3:
                    UiUtils.toast(context, "等待淘号");
                    break;
                case 4:
                    new LiBaoLingTaoConnector(context).getLingTaoResult(data.Id, "th", taohaoResuleCallback);
                    break;
                case 5:
                    UiUtils.toast(context, "已结束");
                    break;
                default:
                    break;
            }
        }

    };

    //领号处理
    ConnectionCallback linghaoResuleCallback = new ConnectionCallback() {
        @Override
        public void result(Object result) {
            LingTaoResultJson apiResult = (LingTaoResultJson) result;
            if (apiResult != null) {
                // Code 0 is success and -1 opens the login screen; any other code toasts Reason,
                // and a Reason about phone binding also opens the mobile-number screen. A null
                // reply changes nothing.
                if (apiResult.Code != 0) {
                    if (apiResult.Code == -1) {
                        context.startActivity(new Intent(context, ForumLoginActivity.class));
                    } else {
                        if (apiResult.Reason.contains("绑定手机号码")) {
                            UiUtils.toast(context, "礼包领取需要绑定手机号码");
                            context.startActivity(new Intent(context, UpdateMobileActivity.class));
                        } else {
                            UiUtils.toast(context, apiResult.Reason);
                        }
                    }
                } else {
                    // The button is relabelled here without reloading the pack, and its tag still
                    // holds the pack as it was loaded.
                    btn_libao_foot.setText("已领取");
                    // Sets a plain color, replacing the drawable background that setfootBtn gave
                    // the button.
                    btn_libao_foot.setBackgroundColor(getResources().getColor(R.color.gray_color));
                    //刷新用户信息
                    UiUtils.sendReceiver(context, "com.jalnorix.bbs.action.LiBaoLingQu");
                    // The toast comes after the broadcast, so the refresh request is sent whether
                    // or not the toast is seen.
                    UiUtils.toast(context, "领取成功！");
                }
            }
        }
    };

    //淘号处理
    ConnectionCallback taohaoResuleCallback = new ConnectionCallback() {
        @Override
        public void result(Object result) {
            LingTaoResultJson apiResult = (LingTaoResultJson) result;
            if (apiResult != null) {
                if (apiResult.Code != 0) {
                    if (apiResult.Code == -1) {
                        context.startActivity(new Intent(context, ForumLoginActivity.class));
                    } else {
                        UiUtils.toast(context, apiResult.Reason);
                    }
                } else {
                    // The dialog opens only when the success reply carries at least one code; a
                    // null or empty Codes array gives a toast instead.
                    if (apiResult.Result.Codes != null && apiResult.Result.Codes.length > 0) {
                        TaohaoCodesDialog taohaoCodesDialog = new TaohaoCodesDialog(context);
                        taohaoCodesDialog.setListViewCodesContent(apiResult.Result.Codes);
                        taohaoCodesDialog.show();
                    } else {
                        UiUtils.toast(context, "没淘到号");
                    }
                }
            }
        }
    };

    //预定处理
    ConnectionCallback yudingResuleCallback = new ConnectionCallback() {
        @Override
        public void result(Object result) {
            LingTaoResultJson apiResult = (LingTaoResultJson) result;
            if (apiResult != null) {
                if (apiResult.Code != 0) {
                    if (apiResult.Code == -1) {
                        context.startActivity(new Intent(context, ForumLoginActivity.class));
                    } else {
                        UiUtils.toast(context, apiResult.Reason);
                    }
                } else {
                    // Unlike the claim handler, success here only toasts; the footer label and tag
                    // keep the values from the last load.
                    UiUtils.toast(context, "操作成功！");
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_libaoinfo_view);
        context = LiBaoInfoActivity.this;
        // A missing extra defaults to 0, which InitView treats as no pack to load.
        libao_Id = getIntent().getIntExtra("LIBAO_ID", 0);
        // Icons are cached in memory and on disk and follow the image's EXIF orientation.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).build();
        // Runs last, because it needs the inflated layout, context, libao_Id and options set
        // above.
        InitView();
    }
}
