package com.talvonix.product.util.multiplechoicealbun.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.talvonix.product.widget.MyGridView;

/**
 * The album's name for the app's non-scrolling grid (widget.MyGridView), as CustomGridView is.
 */
public class NoScrollGridView extends MyGridView {

    public NoScrollGridView(Context context) {
        super(context);
    }

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
