package com.talvonix.product.view;

import android.content.Context;
import android.util.AttributeSet;

import com.talvonix.product.widget.MyListView;

/**
 * ListView nested in a scrolling parent: it shows all its rows and does not scroll itself, as
 * MyListView does.
 */
public class NonScrollListView extends MyListView {

    public NonScrollListView(Context context) {
        super(context);
    }

    public NonScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NonScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
