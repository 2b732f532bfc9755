/*
 * Empty-state view that inflates empty_data_layout into itself, with an icon and a tip text. The
 * tip can be preset from the first EmptyData styleable attribute in XML and changed later through
 * setMessage. One click listener is shared by the icon and the text.
 */
package com.jalnorix.bbs.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnorix.bbs.R;
import com.jalnorix.lib.util.StringUtils;

public class EmptyDataLayout extends LinearLayout {
    private TextView tv_tip;
    /**
     * Only valid inside the constructor; it is recycled before the constructor returns.
     */
    private TypedArray array;
    private ImageView iv_empty_ico;

    public EmptyDataLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.empty_data_layout, this);
        // Children are inflated before initView looks them up, and drawTip reads the attributes
        // before recycle releases them.
        array = context.obtainStyledAttributes(attrs, R.styleable.EmptyData);
        initView();
        drawTip();
        array.recycle();
    }

    private void drawTip() {
        // Index 0 is the first attribute of the EmptyData styleable; a null or empty value keeps
        // the text from the layout.
        String message = array.getString(0);
        if (StringUtils.isNotEmpty(message)) {
            tv_tip.setText(message);
        }
    }

    private void initView() {
        tv_tip = (TextView) findViewById(R.id.tv_empty_tip);
        iv_empty_ico = (ImageView) findViewById(R.id.iv_empty_ico);
    }

    public void setIcoOnClickListener(View.OnClickListener listener) {
        iv_empty_ico.setOnClickListener(listener);
        tv_tip.setOnClickListener(listener);

    }

    public void setMessage(String massage) {
        tv_tip.setText(massage);

    }

    /**
     * The message is replaced even when the new visibility hides the view.
     */
    public void setVisibility(int visibility, String massage) {
        this.setVisibility(visibility);
        setMessage(massage);
    }

}
