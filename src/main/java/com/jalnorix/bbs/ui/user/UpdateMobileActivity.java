/*
 * Runs a form that sends a phone number plus a six-digit code through
 * UserConnection.bangdingMobile. On success it returns the number to the calling activity via
 * setResult. A second control asks the server, through getYanzhengma, to issue a code and starts a
 * 60-second countdown. A java.util.Timer ticks on a background thread and posts to timerHandler,
 * which updates the views on the main thread and shares the current, total and zhouqi fields with
 * the click listeners. onCreate must create userConnection before any listener can fire.
 */
package com.jalnorix.bbs.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnorix.bbs.R;
import com.jalnorix.bbs.http.callback.ConnectionCallback;
import com.jalnorix.bbs.http.connection.UserConnection;
import com.jalnorix.bbs.http.response.GeneralResponse;
import com.jalnorix.bbs.ui.BaseActivity;
import com.jalnorix.bbs.widget.Loading;
import com.jalnorix.bbs.widget.MyHeaderChildLayout;
import com.jalnorix.lib.util.UiUtils;

import java.util.Timer;
import java.util.TimerTask;

public class UpdateMobileActivity extends BaseActivity {
    private Button btn_submit;
    private MyHeaderChildLayout myHeaderChildLayout;

    EditText et_mobile;
    EditText et_yanzhengma;

    TextView tv_mobile;
    TextView tv_yanzhengma;
    TextView tv_get_yanzhengma;
    TextView tv_get_yanzhengma_res;

    UserConnection userConnection;

    // 倒计时
    int total = 60;
    /**
     * Tick length in milliseconds. Both the Timer period and the per-tick decrement use it.
     */
    int zhouqi = 1000;// 1秒
    /**
     * Remaining time in milliseconds, starting at 60 × 1000 = 60000. It is reset to that value
     * when the countdown ends.
     */
    int current = total * zhouqi;
    Timer timer;

    private void initView() {
        myHeaderChildLayout = (MyHeaderChildLayout) $(R.id.header);
        et_mobile = (EditText) $(R.id.et_mobile);
        et_yanzhengma = (EditText) $(R.id.et_yanzhengma);

        tv_get_yanzhengma = (TextView) $(R.id.tv_get_yanzhengma);
        tv_get_yanzhengma_res = (TextView) $(R.id.tv_get_yanzhengma_res);

        tv_mobile = (TextView) $(R.id.tv_mobile_tip);
        tv_yanzhengma = (TextView) $(R.id.tv_yanzhengma_tip);

        btn_submit = (Button) $(R.id.btn_submit);

        tv_mobile.setVisibility(View.GONE);
        tv_yanzhengma.setVisibility(View.GONE);
    }

    private void setViewListener() {
        myHeaderChildLayout.setBtnBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_submit.setOnClickListener(submitClickListener);
        tv_get_yanzhengma.setOnClickListener(yanzhengmaClickListener);
    }

    /**
     * On success, the entered number goes back to the caller under the "mobile" extra with
     * RESULT_OK.
     */
    private View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            tv_mobile.setVisibility(View.GONE);
            tv_yanzhengma.setVisibility(View.GONE);
            final String mobile = et_mobile.getText().toString();
            String yanzhengma = et_yanzhengma.getText().toString();
            if (!verifyMessage(mobile, yanzhengma)) {
                UiUtils.toast(context, "请将手机信息填写完整");
                return;
            }

            Loading.showLoading(context);
            // The server's ResultDescripts is toasted whatever the ResultCode. Only code 0 sets
            // the result and closes the screen.
            userConnection.bangdingMobile(mobile, yanzhengma, new ConnectionCallback() {
                @Override
                public void result(Object response) {
                    Loading.dismissLoading();
                    GeneralResponse response1 = (GeneralResponse) response;
                    if (response1 != null) {
                        UiUtils.toast(context, response1.ResultDescripts);
                        if (response1.ResultCode == 0) {
                            Intent data = new Intent();
                            data.putExtra("mobile", mobile);
                            setResult(Activity.RESULT_OK, data);

                            finish();
                        }
                    } else UiUtils.toastConnectionErrorMsg(context);

                }
            });

        }
    };

    /**
     * Only the phone number is validated here, through the one-argument verifyMessage. The code
     * field is not checked.
     */
    private View.OnClickListener yanzhengmaClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            tv_mobile.setVisibility(View.GONE);
            tv_yanzhengma.setVisibility(View.GONE);
            final String mobile = et_mobile.getText().toString();
            if (!verifyMessage(mobile)) {
                UiUtils.toast(context, "请将手机信息填写完整");
                return;
            }

            // The countdown starts as soon as the number passes validation, before and regardless
            // of the server's reply to getYanzhengma.
            timer = new Timer();
            // Delay 0 with period 1000 ms, so the first tick arrives almost at once. It is posted
            // as a Message because TimerTask runs off the main thread and cannot touch views.
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    timerHandler.sendEmptyMessage(0);
                }

            }, 0, zhouqi);

            Loading.showLoading(context);
            userConnection.getYanzhengma(mobile, new ConnectionCallback() {
                @Override
                public void result(Object response) {
                    Loading.dismissLoading();
                    GeneralResponse response1 = (GeneralResponse) response;
                    if (response1 != null) {
                        UiUtils.toast(context, response1.ResultDescripts);
                    } else UiUtils.toastConnectionErrorMsg(context);

                }
            });
        }
    };

    /**
     * Created during activity construction on the main thread, so handleMessage runs there and may
     * update views.
     */
    Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // First tick: 60000 − 1000 = 59000, shown as 59. The sixtieth tick reaches 0 and takes
            // the reset branch.
            current = current - zhouqi;
            if (current <= 0) {
                timer.cancel();
                timer = null;
                // Once the countdown ends, the request control comes back and the counter view
                // hides. While the countdown runs, the request control is GONE, so it cannot be
                // tapped again.
                tv_get_yanzhengma.setVisibility(View.VISIBLE);
                tv_get_yanzhengma_res.setVisibility(View.GONE);
                // Restores 60000 so the next request counts down from 60 again.
                current = total * zhouqi;
            } else {
                tv_get_yanzhengma.setVisibility(View.GONE);
                tv_get_yanzhengma_res.setVisibility(View.VISIBLE);
                // Shows whole seconds left: current / zhouqi, for example 45000 / 1000 = 45.
                tv_get_yanzhengma_res.setText(String.format(
                        context.getString(R.string.bangding_get_yanzhengma_res), current / zhouqi));
                // 1秒执行一次
            }
        }
    };

    final boolean verifyMessage(String mobile) {
        boolean b = true;

        // The number must match the prefix alternatives for 13, 15 or 18 followed by exactly eight
        // more digits. Anything else shows the tip.
        if (!mobile.matches("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$")) { // 手机验证
            tv_mobile.setVisibility(View.VISIBLE);
            b = false;
        }

        return b;
    }

    /**
     * Same phone check as the one-argument overload, plus the code check. Both run, so both tips
     * can show together.
     */
    final boolean verifyMessage(String mobile, String yanzhengma) {
        boolean b = true;

        if (!mobile.matches("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$")) { // 手机验证
            tv_mobile.setVisibility(View.VISIBLE);
            b = false;
        }

        // The code must be exactly six characters, all digits. "12345" fails on length, and
        // "12a456" fails the digit pattern.
        if (yanzhengma.length() != 6 || !yanzhengma.matches("^[0-9]+$")) { // 验证验证码
            tv_yanzhengma.setVisibility(View.VISIBLE);
            b = false;
        }

        return b;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum_userinfo_edit_mobile);

        // Must exist before setViewListener runs, since both click listeners call it directly.
        userConnection = new UserConnection(context);
        initView();
        setViewListener();
    }
}
