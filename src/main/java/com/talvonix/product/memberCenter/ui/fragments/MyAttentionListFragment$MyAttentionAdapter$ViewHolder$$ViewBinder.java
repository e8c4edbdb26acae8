/*
 * Fills the four TextView fields of a MyAttentionAdapter ViewHolder by id from the row view. It
 * runs when the ViewHolder constructor calls ButterKnife.bind. unbind sets all four fields back to
 * null.
 */
package com.talvonix.product.memberCenter.ui.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talvonix.product.R;

public class MyAttentionListFragment$MyAttentionAdapter$ViewHolder$$ViewBinder<T extends MyAttentionListFragment.MyAttentionAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Every lookup is required, so the row layout must contain all four ids or binding fails
        // with a message naming the missing field.
        view = (View) finder.findRequiredView(source, R.id.news_item_title, "field 'vTitle'");
        target.vTitle = (TextView) finder.castView(view, R.id.news_item_title, "field 'vTitle'");
        view = (View) finder.findRequiredView(source, R.id.news_item_abstract, "field 'vAbstract'");
        target.vAbstract = (TextView) finder.castView(view, R.id.news_item_abstract, "field 'vAbstract'");
        view = (View) finder.findRequiredView(source, R.id.publish_time, "field 'timeView'");
        target.timeView = (TextView) finder.castView(view, R.id.publish_time, "field 'timeView'");
        view = (View) finder.findRequiredView(source, R.id.tv_followed, "field 'tv_followed'");
        target.tv_followed = (TextView) finder.castView(view, R.id.tv_followed, "field 'tv_followed'");
    }

    @Override
    public void unbind(T target) {
        target.vTitle = null;
        target.vAbstract = null;
        target.timeView = null;
        target.tv_followed = null;
    }
}
