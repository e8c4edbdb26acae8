/*
 * Fills the fragment's four view fields (progress bar, list, download toast and tip layout) from
 * the inflated layout, and sets them back to null on unbind. bind looks up each id with
 * findRequiredView, which throws an exception naming the field when the layout lacks that view. It
 * then casts the view to the field's declared type.
 */
package com.talvonix.product.memberCenter.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talvonix.product.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class OfflineDownloadFragment$$ViewBinder<T extends OfflineDownloadFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.content_init_progressbar, "field 'progressBar'");
        target.progressBar = finder.castView(view, R.id.content_init_progressbar, "field 'progressBar'");
        view = finder.findRequiredView(source, R.id.offline_list, "field 'listView'");
        target.listView = finder.castView(view, R.id.offline_list, "field 'listView'");
        view = finder.findRequiredView(source, R.id.download_toast, "field 'downToast'");
        target.downToast =finder.castView(view, R.id.download_toast, "field 'downToast'");
        view = finder.findRequiredView(source, R.id.tip_layout, "field 'tipLayout'");
        target.tipLayout =finder.castView(view, R.id.tip_layout, "field 'tipLayout'");
    }

    @Override
    public void unbind(T target) {
        // After this the fields are null; hideLoading checks progressBar for null, so it can still
        // run after unbinding.
        target.progressBar = null;
        target.listView=null;
        target.downToast=null;
        target.tipLayout=null;

    }
}
