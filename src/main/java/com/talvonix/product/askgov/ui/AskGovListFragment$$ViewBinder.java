/*
 * Used by ButterKnife to fill AskGovListFragment's tab bar background, tab bar, news list,
 * progress bar and ask button, casting each view to its field's type. On unbind, all five fields
 * are set back to null so the fragment drops its view references.
 */
package com.talvonix.product.askgov.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talvonix.product.R;
import com.talvonix.product.view.ThirdTabBarView;
import com.talvonix.product.widget.ListViewOfNews;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class AskGovListFragment$$ViewBinder<T extends com.talvonix.product.askgov.ui.AskGovListFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup fails with an error naming the field when the id is missing, so the inflated
        // layout must contain all five ids.
        view = finder.findRequiredView(source, R.id.third_column_bg, "field 'thirdColumnLayout'");
        target.thirdColumnLayout = view;
        view = finder.findRequiredView(source, R.id.news_third_column, "field 'thirdColumnBar'");
        target.thirdColumnBar = (ThirdTabBarView) finder.castView(view, R.id.news_third_column, "field 'thirdColumnBar'");
        view = finder.findRequiredView(source, R.id.newslist_fragment, "field 'listView'");
        target.listView = (ListViewOfNews) finder.castView(view, R.id.newslist_fragment, "field 'listView'");
        view = finder.findRequiredView(source, R.id.pro_newslist, "field 'progressinner'");
        target.progressinner = (MaterialProgressBar) finder.castView(view, R.id.pro_newslist, "field 'progressinner'");
        view = finder.findRequiredView(source, R.id.add_btn, "field 'askBtn'");
        target.askBtn = (TextView) finder.castView(view, R.id.add_btn, "field 'askBtn'");
    }

    @Override
    public void unbind(T target) {
        target.thirdColumnLayout = null;
        target.thirdColumnBar = null;
        target.listView = null;
        target.progressinner = null;
        target.askBtn = null;
    }
}
