/*
 * Assigns the list view and the header title view of OfflineDownloadMoreActivity from source. It
 * fails with the quoted field name if either id is absent. unbind nulls both fields again, so the
 * activity keeps no view references after unbinding.
 */
package com.talvonix.product.memberCenter.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talvonix.product.R;

public class OfflineDownloadMoreActivity$$ViewBinder<T extends OfflineDownloadMoreActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.offline_more_list, "field 'listView'");
        target.listView = finder.castView(view, R.id.offline_more_list, "field 'listView'");
        view = finder.findRequiredView(source, R.id.tv_home_title, "field 'tvHomeTitle'");
        target.tvHomeTitle = finder.castView(view, R.id.tv_home_title, "field 'tvHomeTitle'");
    }

    @Override
    public void unbind(T target) {
        target.listView = null;
        target.tvHomeTitle = null;
    }
}
