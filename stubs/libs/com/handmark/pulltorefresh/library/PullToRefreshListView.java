// Stand-in for PullToRefreshListView of the pull-to-refresh library
// (com.handmark.pulltorefresh.library), in the form of the fork this app used: a pull-to-refresh
// ListView whose pull header is the list's first row (position 0) and whose footer row tells
// "loading" (setDataLoading), "all loaded" (setDataAll) or is hidden (setFooterHidden).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {
    private final TextView mFooterText;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFooterText = new TextView(context);
        mFooterText.setGravity(Gravity.CENTER);
        mFooterText.setTextColor(Color.GRAY);
        int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
        mFooterText.setPadding(0, padding, 0, padding);
        // A wrapper row, so hiding the text leaves a row of no height.
        LinearLayout footer = new LinearLayout(context);
        footer.addView(mFooterText, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        getRefreshableView().addFooterView(footer, null, false);
        setFooterHidden();
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context, attrs);
    }

    @Override
    protected void addHeader(View header) {
        getRefreshableView().addHeaderView(header, null, false);
    }

    /** Footer: more rows are being loaded. */
    public void setDataLoading() {
        mFooterText.setText("正在加载…");
        mFooterText.setVisibility(View.VISIBLE);
    }

    /** Footer: every row has been loaded. */
    public void setDataAll() {
        mFooterText.setText("已全部加载");
        mFooterText.setVisibility(View.VISIBLE);
    }

    public void setFooterHidden() {
        mFooterText.setVisibility(View.GONE);
    }
}
