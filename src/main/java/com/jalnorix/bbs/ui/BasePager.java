/*
 * Abstract page with a lazily built view: getRootView takes the layout inflater service from the
 * context, lets the subclass build the view in initView and stores it in view, while initData
 * loads content for a keyword.
 */
package com.jalnorix.bbs.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * BasePager，相当于一个Activity页面
 */
public abstract class BasePager {

    public Context context;
    public View view;
    public String keyword;

    public BasePager(Context ctx) {
        this.context = ctx;
    }

    public View getRootView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);//LayoutInflater.from(context)，两者取得的都是系统服务
        view = this.initView(inflater);
        return view;
    }

    public abstract void initData(String keyword);

    public abstract View initView(LayoutInflater inflater);

}
