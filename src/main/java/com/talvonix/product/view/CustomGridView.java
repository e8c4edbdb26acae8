/*
 * Adds nothing to MyGridView: each constructor passes its arguments straight through, so all
 * behaviour comes from MyGridView.
 */
package com.talvonix.product.view;

import android.content.Context;
import android.util.AttributeSet;

import com.talvonix.product.widget.MyGridView;

/**
 * 栏目定制弹窗下方的GridView：放在可滚动的弹窗里，显示全部栏目，不自己滚动（同MyGridView）。
 */
public class CustomGridView extends MyGridView {

    public CustomGridView(Context context) {
        super(context);
    }

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
