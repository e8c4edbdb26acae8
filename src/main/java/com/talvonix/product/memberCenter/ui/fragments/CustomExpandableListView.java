package com.talvonix.product.memberCenter.ui.fragments;

import android.content.Context;
import android.widget.ExpandableListView;

/**
 * ExpandableListView that is placed inside another list: it measures all of its rows instead of
 * scrolling, so the outer list sees its full height.
 */
public class CustomExpandableListView extends ExpandableListView {

    public CustomExpandableListView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 最大高度，让内嵌列表全部展开
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
