/*
 * Runs a form that checks three EditText values locally and, if they pass, sends the yuanmima and
 * xinmima values through UserConnection.updatePassword. onCreate inflates the layout, then
 * initView binds the fields and hides the error tips, then setViewListener wires the back and
 * submit buttons. Validation results appear only through the tip views and a toast. When the
 * server answers with ResultCode 0, submitCallback updates the shared login state in AppConstants
 * and SharedPreferences, then closes this screen and opens the user info screen.
 */
package com.jalnorix.bbs.ui.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnorix.bbs.R;
import com.jalnorix.bbs.http.callback.ConnectionCallback;
import com.jalnorix.bbs.http.connection.UserConnection;
import com.jalnorix.bbs.http.response.UserInfoResponse;
import com.jalnorix.bbs.ui.BaseActivity;
import com.jalnorix.bbs.util.AppConstants;
import com.jalnorix.bbs.util.UiUtils;
import com.jalnorix.bbs.widget.Loading;
import com.jalnorix.bbs.widget.MyHeaderChildLayout;
import com.jalnorix.lib.util.SharedPreferencesUtils;
import com.jalnorix.lib.util.StringUtils;

public class UpdateMimaActivity extends BaseActivity {
    private Button btn_submit;
    private MyHeaderChildLayout myHeaderChildLayout;

    EditText et_querenmima;
    EditText et_xinmima;
    EditText et_yuanmima;

    /**
     * Error tips, one per input. They start hidden and verifyMessage shows only the ones whose
     * input failed.
     */
    TextView tv_querenmima;
    TextView tv_xinmima;
    TextView tv_yuanmima;

    private void initView() {
        myHeaderChildLayout = (MyHeaderChildLayout) $(R.id.header);
        et_querenmima = (EditText) $(R.id.et_querenmima);
        et_xinmima = (EditText) $(R.id.et_xinmima);
        et_yuanmima = (EditText) $(R.id.et_yuanmima);

        tv_querenmima = (TextView) $(R.id.tv_querenmima_tip);
        tv_xinmima = (TextView) $(R.id.tv_xinmima_tip);
        tv_yuanmima = (TextView) $(R.id.tv_yuanmima_tip);

        btn_submit = (Button) $(R.id.btn_submit);

        tv_querenmima.setVisibility(View.GONE);
        tv_xinmima.setVisibility(View.GONE);
        tv_yuanmima.setVisibility(View.GONE);
    }

    private void setViewListener() {
        myHeaderChildLayout.setBtnBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_submit.setOnClickListener(submitClickListener);
    }

    private View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tips from an earlier attempt are hidden first, so only failures from this attempt
            // remain visible.
            tv_querenmima.setVisibility(View.GONE);
            tv_xinmima.setVisibility(View.GONE);
            tv_yuanmima.setVisibility(View.GONE);
            String yuanmima = et_yuanmima.getText().toString();
            String xinmima = et_xinmima.getText().toString();
            String querenmima = et_querenmima.getText().toString();
            // verifyMessage has already shown the specific tips, so the toast only gives a general
            // message.
            if (!verifyMessage(yuanmima, xinmima, querenmima)) {
                UiUtils.toast(context, "请将注册信息填写完整");
                return;
            }

            // The loading dialog stays open until submitCallback dismisses it, which it does first
            // on every outcome.
            Loading.showLoading(context, R.string.later);
            UserConnection uc = new UserConnection(context);
            uc.updatePassword(yuanmima, xinmima, submitCallback);
        }
    };

    /**
     * Raw callback, so the response arrives as Object and is cast below. A null response is
     * treated as a connection failure, not as a server rejection.
     */
    ConnectionCallback submitCallback = new ConnectionCallback() {
        @Override
        public void result(Object response) {
            Loading.dismissLoading();
            UserInfoResponse urr = (UserInfoResponse) response;
            if (urr != null) {
                if (urr.ResultCode == 0) {
                    // The nickname returned by the server replaces the stored "loginUserName"
                    // value.
                    SharedPreferencesUtils.getInstance(context)
                            .setConfig("loginUserName", urr.Nickname);
                    UiUtils.toast(context, "修改成功");
                    // 更新AccessKey,并更改登录状态
                    AppConstants.AccessKey = urr.AccessKey;
                    // The stored AccessKey is rewritten only when one is already persisted and
                    // non-empty. Otherwise only the in-memory AppConstants.AccessKey changes.
                    if (StringUtils.isNotEmpty(SharedPreferencesUtils.getInstance(context).getConfig("AccessKey", "")))
                        SharedPreferencesUtils.getInstance(context).setConfig("AccessKey", urr.AccessKey);
                    AppConstants.isLogined = true;

                    // Code 0 is set before change() so observers read it when they are notified.
                    AppConstants.myObservable.setCode(0);
                    AppConstants.myObservable.change();

                    // finish is called before the user info screen is opened, so this form is not
                    // left in the back stack.
                    finish();

                    UiUtils.gotoUserinfoActivity(context, 0);
                } else {
                    UiUtils.toast(context, urr.ResultDescripts);
                }
            } else {
                UiUtils.toast(context, "修改失败，请检查是否网络原因");
            }
        }
    };

    /**
     * Runs every check without stopping early, so all failing tips show at once. For example, an
     * empty yuanmima together with xinmima "abc" shows two tips.
     */
    final boolean verifyMessage(String yuanmima, String xinmima, String querenmima) {
        boolean b = true;

        if (StringUtils.isEmpty(yuanmima)) {
            tv_yuanmima.setVisibility(View.VISIBLE);
            b = false;
        }
        // xinmima must be 4 to 16 ASCII letters or digits. "abc" fails on length, and "abcd_1"
        // fails because the underscore is outside the character class.
        if (xinmima.length() < 4 || xinmima.length() > 16 || !xinmima.matches("^[a-zA-Z0-9]+$")) {
            tv_xinmima.setVisibility(View.VISIBLE);
            b = false;
        }
        // Exact, case-sensitive comparison. "Abcd" and "abcd" count as a mismatch.
        if (!xinmima.equals(querenmima)) {
            tv_querenmima.setVisibility(View.VISIBLE);
            b = false;
        }

        return b;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum_userinfo_edit_mima);

        initView();
        setViewListener();
    }
}
