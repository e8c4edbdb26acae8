/*
 * Only passes its constructors through to ExpandTextView, which reads maxLines and handles
 * collapsing and tapping.
 */
package com.talvonix.product.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 问题详情里的可展开描述：收起时显示几行，点击文字展开或收起（同ExpandTextView）。
 */
public class ExpandableTextView extends ExpandTextView {

    public ExpandableTextView(Context context) {
        super(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
