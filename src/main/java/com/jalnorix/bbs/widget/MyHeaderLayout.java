package com.jalnorix.bbs.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnorix.bbs.R;
import com.jalnorix.bbs.http.callback.ObserverCallback;
import com.jalnorix.bbs.ui.SearchActivity;
import com.jalnorix.bbs.ui.observer.MyObservable;
import com.jalnorix.bbs.ui.observer.MyObserver;
import com.jalnorix.bbs.util.AppConstants;
import com.jalnorix.bbs.util.UiUtils;
import com.jalnorix.lib.util.ImageLoaderUtil;
import com.jalnorix.lib.util.StringUtils;
import com.jalnorix.lib.widget.CircleImageView;

import java.util.Observable;

public class MyHeaderLayout extends LinearLayout {
    TextView tv_msg;
    ImageView iv_login;
    RelativeLayout rl_msg;
    RadioButton rb_one;
    RadioButton rb_two;
    RadioGroup rg_check;
    RelativeLayout rl_user;
    private CircleImageView civ_user;
    private ImageView iv_logo;
    private TypedArray mArray;
    private ImageView iv_serach;
    private ImageView iv_back;
    private TextView tv_title;
    private ObserverCallback callback = new ObserverCallback() {

        @Override
        public void update(Observable observable, Object data) {
            MyObservable myObservable = (MyObservable) observable;
            UiUtils.log("=====>MyHeaderLayout更新头部控件");
            if (AppConstants.isLogined) {
                iv_login.setVisibility(View.GONE);
                rl_user.setVisibility(View.VISIBLE);
                rl_user.setOnClickListener(userClickListener);
                if (myObservable.getCode() <= 0) {
                    rl_msg.setVisibility(View.GONE);
                } else {
                    rl_msg.setVisibility(View.VISIBLE);
                    tv_msg.setText(myObservable.getCode() + "");
                }
            } else {
                iv_login.setVisibility(View.VISIBLE);
                rl_user.setVisibility(View.GONE);
                iv_login.setOnClickListener(loginClickListener);
            }

        }
    };
    View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            UiUtils.gotoLoginActivity(context);
        }
    };
    View.OnClickListener userClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            UiUtils.gotoUserinfoActivity(context, 0);
        }
    };
    Context context;
    private OnClickListener searchClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(context, SearchActivity.class);
            context.startActivity(intent);
        }
    };

    public MyHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.forum_header, this);
        this.context = context;
        mArray = context.obtainStyledAttributes(attrs, R.styleable.Header);
        initView();
        setViewListener();
        drawTitle();
        MyObserver observer = new MyObserver(callback);
        AppConstants.myObservable.addObserver(observer);
        mArray.recycle();
    }

    private void drawTitle() {
        String text = mArray.getString(0);
        boolean b = mArray.getBoolean(1, true);
        tv_title.setText(text);
        tv_title.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.home_head_title);
        iv_back = (ImageView) findViewById(R.id.home_head_back);
        iv_logo = (ImageView) findViewById(R.id.home_head_logo);
        iv_login = (ImageView) findViewById(R.id.home_head_login);
        rl_user = (RelativeLayout) findViewById(R.id.home_head_user);
        iv_serach = (ImageView) findViewById(R.id.home_head_search);
        tv_msg = (TextView) findViewById(R.id.home_head_msg_txt);
        rl_msg = (RelativeLayout) findViewById(R.id.home_head_msg);

        rg_check = (RadioGroup) findViewById(R.id.rg_check);
        rb_one = (RadioButton) findViewById(R.id.rb_one);
        rb_two = (RadioButton) findViewById(R.id.rb_two);

        civ_user = (CircleImageView) findViewById(R.id.home_head_portrait);
        iv_back.setVisibility(View.GONE);
        iv_logo.setVisibility(View.GONE);
        rl_user.setVisibility(View.GONE);
        rl_msg.setVisibility(View.GONE);
        rg_check.setVisibility(View.GONE);
        if (AppConstants.isLogined) {
            iv_login.setVisibility(View.GONE);
            rl_user.setVisibility(View.VISIBLE);
            rl_user.setOnClickListener(userClickListener);
            ImageLoaderUtil.setImage(civ_user, AppConstants.userInfo.Avatar, R.drawable.selector_headview_user_avatar);

            int msgCount = AppConstants.userInfo.UnreadPrivateMessageCount + AppConstants.userInfo.UnreadSystemMessageCount;
            if (msgCount <= 0) {
                rl_msg.setVisibility(View.GONE);
            } else {
                rl_msg.setVisibility(View.VISIBLE);
                tv_msg.setText(msgCount + "");
            }

        } else {
            iv_login.setVisibility(View.VISIBLE);
            rl_user.setVisibility(View.GONE);
            iv_login.setOnClickListener(loginClickListener);
        }

    }

    private void setViewListener() {
        iv_serach.setOnClickListener(searchClickListener);
    }

    public void removeSearch() {
        iv_serach.setVisibility(View.GONE);
    }

    public void removeUser() {
        rl_user.setVisibility(View.GONE);
    }

    public void setBtnBackOnClickListener(OnClickListener listener) {
        if (listener != null) {
            iv_back.setVisibility(View.VISIBLE);
            iv_back.setOnClickListener(listener);
            iv_logo.setVisibility(View.GONE);
        } else {
            iv_logo.setVisibility(View.VISIBLE);
        }
    }

    public void setBtnLoginOnClickListener(OnClickListener loginClickListener) {
        if (loginClickListener != null)
            this.loginClickListener = loginClickListener;
    }

    public void setBtnSearchOnCllickListener(OnClickListener listener) {
        if (listener != null) {
            iv_serach.setVisibility(View.VISIBLE);
            iv_serach.setOnClickListener(listener);
        }
    }

    public void setBtnUserOnClickListener(OnClickListener userClickListener) {
        if (userClickListener != null)
            this.userClickListener = userClickListener;
    }

    public void setHeaderChechTitle(String left, String right) {
        rg_check.setVisibility(View.VISIBLE);
        tv_title.setVisibility(View.GONE);
        rb_one.setText(left);
        rb_two.setText(right);
        setSelectCheckIsLeft(false);
    }

    public void setOnHeaderCheckListener(final OnHeaderCheckListener listener) {
        if (listener != null) {
            rg_check.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    boolean isLeft = R.id.rb_one == checkedId ? true : false;
                    listener.onCheckListener(rg_check, isLeft ? rb_one : rb_two, isLeft);
                }
            });
        }
    }

    public void setSelectCheckIsLeft(boolean isLeft) {
        if (isLeft) {
            rb_one.setChecked(true);
        } else {
            rb_two.setChecked(true);
        }
    }

    public void setTitleText(String text) {
        if (!StringUtils.isEmpty(text)) {
            tv_title.setText(text);
        }
    }

    public void showLogo() {
        iv_logo.setVisibility(View.VISIBLE);
        tv_title.setText(context.getString(R.string.forum_name));
        iv_back.setVisibility(View.GONE);
    }

    public interface OnHeaderCheckListener {
        public abstract void onCheckListener(RadioGroup group, RadioButton button, boolean isLeft);
    }
}
