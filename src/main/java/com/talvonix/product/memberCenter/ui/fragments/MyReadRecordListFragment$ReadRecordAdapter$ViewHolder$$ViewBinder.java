/*
 * Fills the four view fields of a read-record row holder from the row's view and clears them
 * again. bind looks up each id with findRequiredView and then casts the result to the field's type
 * with castView, passing the quoted field name for error messages. unbind sets the same fields to
 * null.
 */
package com.talvonix.product.memberCenter.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talvonix.product.R;

public class MyReadRecordListFragment$ReadRecordAdapter$ViewHolder$$ViewBinder<T extends MyReadRecordListFragment.ReadRecordAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.news_item_title, "field 'titleView'");
        target.titleView = finder.castView(view, R.id.news_item_title, "field 'titleView'");
        view = finder.findRequiredView(source, R.id.publish_time, "field 'timeView'");
        target.timeView = finder.castView(view, R.id.publish_time, "field 'timeView'");
        view = finder.findRequiredView(source, R.id.source, "field 'source'");
        target.source = finder.castView(view, R.id.source, "field 'source'");
        view = finder.findRequiredView(source, R.id.news_item_image, "field 'image'");
        target.image = finder.castView(view, R.id.news_item_image, "field 'image'");

    }

    /**
     * Meant to run after bind once the row is no longer used; nulling the fields drops the
     * holder's references to the row's views.
     */
    @Override
    public void unbind(T target) {
        target.titleView = null;
        target.timeView = null;
        target.source = null;
        target.image = null;
    }
}
