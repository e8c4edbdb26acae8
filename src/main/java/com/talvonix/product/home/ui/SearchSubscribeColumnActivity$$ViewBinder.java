/*
 * Wires the search screen's views into an activity instance. bind looks up each required view by
 * id from the source, casts it to the field's declared type and stores it on the target. It gives
 * the search and clear buttons a debouncing click listener that forwards to the target's OnClick.
 * unbind clears the same six fields so the activity no longer holds the views.
 */
package com.talvonix.product.home.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvonix.product.R;
import com.talvonix.product.widget.ListViewOfNews;
import com.talvonix.product.widget.TypefaceEditText;

public class SearchSubscribeColumnActivity$$ViewBinder<T extends com.talvonix.product.home.ui.SearchSubscribeColumnActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with this description when the id is missing, so the message
        // names both the field and the handler that depend on the view.
        view = finder.findRequiredView(source, R.id.bt_searchcolumn_searchbt, "field 'ImgSearchBtn' and method 'OnClick'");
        target.ImgSearchBtn = (ImageView) finder.castView(view, R.id.bt_searchcolumn_searchbt, "field 'ImgSearchBtn'");
        // The debouncing listener ignores further clicks until it re-enables itself on the main
        // thread after the previous one, so a fast double tap starts one search, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        // The keyword field only gets a reference here; its keyboard search action is attached in
        // the activity's initView.
        view = finder.findRequiredView(source, R.id.et_searchcolumn_keyword, "field 'etKeyWord'");
        target.etKeyWord = (TypefaceEditText) finder.castView(view, R.id.et_searchcolumn_keyword, "field 'etKeyWord'");
        view = finder.findRequiredView(source, R.id.bt_searchcolumn_clearbt, "field 'imgClearBtn' and method 'OnClick'");
        target.imgClearBtn = (ImageView) finder.castView(view, R.id.bt_searchcolumn_clearbt, "field 'imgClearBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.lv_searchcolumn_searchresult, "field 'lvSearchResult'");
        target.lvSearchResult = (ListViewOfNews) finder.castView(view, R.id.lv_searchcolumn_searchresult, "field 'lvSearchResult'");
        view = finder.findRequiredView(source, R.id.ll_searchcolumn_no_result, "field 'llSearchNoResult'");
        target.llSearchNoResult = (LinearLayout) finder.castView(view, R.id.ll_searchcolumn_no_result, "field 'llSearchNoResult'");
        view = finder.findRequiredView(source, R.id.ll_searchcolumn_loading_mask, "field 'llSearchLoading'");
        target.llSearchLoading = (LinearLayout) finder.castView(view, R.id.ll_searchcolumn_loading_mask, "field 'llSearchLoading'");
    }

    @Override
    public void unbind(T target) {
        // The click listeners stay on the views; only the activity's references are dropped.
        target.ImgSearchBtn = null;
        target.etKeyWord = null;
        target.imgClearBtn = null;
        target.lvSearchResult = null;
        target.llSearchNoResult = null;
        target.llSearchLoading = null;
    }
}
