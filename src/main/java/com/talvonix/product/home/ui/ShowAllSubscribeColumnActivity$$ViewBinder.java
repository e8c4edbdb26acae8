/*
 * Binds the column grid and the search layout to the activity's fields and routes clicks on the
 * search layout to OnClick through a debouncing listener; unbind nulls both fields.
 */
package com.talvonix.product.home.ui;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvonix.product.R;

public class ShowAllSubscribeColumnActivity$$ViewBinder<T extends com.talvonix.product.home.ui.ShowAllSubscribeColumnActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The grid only gets a reference; only the search layout receives a click listener.
        view = finder.findRequiredView(source, R.id.showallcolumn_gv, "field 'gridView'");
        target.gridView = (GridView) finder.castView(view, R.id.showallcolumn_gv, "field 'gridView'");
        view = finder.findRequiredView(source, R.id.addsubscribe_search, "field 'searchLayout' and method 'OnClick'");
        target.searchLayout = (LinearLayout) finder.castView(view, R.id.addsubscribe_search, "field 'searchLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.gridView = null;
        target.searchLayout = null;
    }
}
