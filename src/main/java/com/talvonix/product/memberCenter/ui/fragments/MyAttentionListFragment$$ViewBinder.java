/*
 * Binds MyAttentionListFragment's two add-more views after the base binder has bound its own
 * views. A click on either view goes to target.onClick through a DebouncingOnClickListener, which
 * ignores rapid repeat clicks. unbind first runs the base unbind and then clears the two fields.
 */
package com.talvonix.product.memberCenter.ui.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvonix.product.R;

public class MyAttentionListFragment$$ViewBinder<T extends MyAttentionListFragment> extends BaseListFragment$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        // findRequiredView fails with a message naming the field if the layout has no view with
        // this id.
        view = (View) finder.findRequiredView(source, R.id.iv_follow_add_more, "field 'iv_follow_add_more' and method 'onClick'");
        target.iv_follow_add_more = (ImageView) finder.castView(view, R.id.iv_follow_add_more, "field 'iv_follow_add_more'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_follow_add_more, "field 'tv_follow_add_more' and method 'onClick'");
        // The view with id tv_follow_add_more is cast to ImageView, so the layout must declare it
        // as an ImageView or castView fails.
        target.tv_follow_add_more = (ImageView) finder.castView(view, R.id.tv_follow_add_more, "field 'tv_follow_add_more'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.iv_follow_add_more = null;
        target.tv_follow_add_more = null;
    }
}
