/*
 * Used by ButterKnife to fill AskGovActivity's title text, right button and title bar layout from
 * the inflated views, and to set the same three fields back to null on unbind.
 */
package com.talvonix.product.askgov.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talvonix.product.R;

public class AskGovActivity$$ViewBinder<T extends com.talvonix.product.askgov.ui.AskGovActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the field when the id is not in the layout,
        // so all three ids must exist.
        view = finder.findRequiredView(source, R.id.tv_home_title, "field 'tvHomeTitle'");
        target.tvHomeTitle = finder.castView(view, R.id.tv_home_title, "field 'tvHomeTitle'");
        view = finder.findRequiredView(source, R.id.title_submit, "field 'rightBtn'");
        target.rightBtn = finder.castView(view, R.id.title_submit, "field 'rightBtn'");
        view = finder.findRequiredView(source, R.id.title_bar_layout, "field 'title_bar_layout'");
        target.title_bar_layout = view;
    }

    @Override
    public void unbind(T target) {
        target.tvHomeTitle = null;
        target.rightBtn = null;
        target.title_bar_layout = null;
    }
}
