/*
 * Connects the views of an AddSubscribeColumnActivity layout to the activity's fields, and clears
 * those fields again. bind looks up each id through the Finder, casts the view to the field's
 * declared type and stores it on the target. The back, search and clear views also get a
 * debouncing click listener that forwards to the target's OnClick. unbind nulls the same fourteen
 * fields that bind sets. The activity must therefore not touch a bound field before bind runs, and
 * after unbind every one of those fields reads as null.
 */
package com.talvonix.product.home.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvonix.product.R;
import com.talvonix.product.view.NfProgressBar;
import com.talvonix.product.widget.ListViewOfNews;
import com.talvonix.product.widget.TypefaceEditText;

@SuppressWarnings("unchecked")
public class AddSubscribeColumnActivity$$ViewBinder<T extends com.talvonix.product.home.ui.AddSubscribeColumnActivity>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Every view here is required: findRequiredView fails when the id is missing from source, and
     * its string argument names the field and method so the failure says what was being bound. One
     * local view variable is reused for each lookup, so each listener has to be attached right
     * after its own lookup, before view is reassigned.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.btn_left, "field 'back' and method 'OnClick'");
        target.back = (FrameLayout) finder.castView(view, R.id.btn_left, "field 'back'");
        // DebouncingOnClickListener ignores clicks that follow too closely on one another. A quick
        // double tap on back therefore runs OnClick once, rather than closing the search panel on
        // the first call and finishing the activity on the second.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.addsubscribe_search, "field 'searchLayout'");
        target.searchLayout = (LinearLayout) finder.castView(view, R.id.addsubscribe_search, "field 'searchLayout'");
        view = (View) finder.findRequiredView(source, R.id.addsubscribe_data, "field 'showDataLayout'");
        target.showDataLayout = (LinearLayout) finder.castView(view, R.id.addsubscribe_data, "field 'showDataLayout'");
        view = (View) finder.findRequiredView(source, R.id.search_show, "field 'searchShowData'");
        target.searchShowData = (FrameLayout) finder.castView(view, R.id.search_show, "field 'searchShowData'");
        view = (View) finder.findRequiredView(source, R.id.addsubscribe_progressbar, "field 'showDataProgress'");
        target.showDataProgress = (NfProgressBar) finder.castView(view, R.id.addsubscribe_progressbar, "field 'showDataProgress'");
        view = (View) finder.findRequiredView(source, R.id.addsubscribe_newslist1, "field 'leftListView'");
        target.leftListView = (ListView) finder.castView(view, R.id.addsubscribe_newslist1, "field 'leftListView'");
        view = (View) finder.findRequiredView(source, R.id.addsubscribe_newslist2, "field 'rightListView'");
        target.rightListView = (ListView) finder.castView(view, R.id.addsubscribe_newslist2, "field 'rightListView'");
        view = (View) finder.findRequiredView(source, R.id.addsubscribe_right_progressbar, "field 'rightProgressBar'");
        target.rightProgressBar = (NfProgressBar) finder.castView(view, R.id.addsubscribe_right_progressbar, "field 'rightProgressBar'");
        view = (View) finder.findRequiredView(source, R.id.et_searchcolumn_keyword, "field 'etKeyWord'");
        target.etKeyWord = (TypefaceEditText) finder.castView(view, R.id.et_searchcolumn_keyword, "field 'etKeyWord'");
        // The search icon shares the single OnClick handler with back and clear, and OnClick tells
        // the three apart by view id.
        view = (View) finder.findRequiredView(source, R.id.bt_searchcolumn_searchbt, "field 'searchImageView' and method 'OnClick'");
        target.searchImageView = (ImageView) finder.castView(view, R.id.bt_searchcolumn_searchbt, "field 'searchImageView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.bt_searchcolumn_clearbt, "field 'searchClear' and method 'OnClick'");
        target.searchClear = (ImageView) finder.castView(view, R.id.bt_searchcolumn_clearbt, "field 'searchClear'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.lv_searchcolumn_searchresult, "field 'searchListView'");
        // The view with this id must be a ListViewOfNews, or castView fails instead of binding a
        // plain ListView.
        target.searchListView = (ListViewOfNews) finder.castView(view, R.id.lv_searchcolumn_searchresult, "field 'searchListView'");
        view = (View) finder.findRequiredView(source, R.id.ll_searchcolumn_no_result, "field 'llSearchNoResult'");
        target.llSearchNoResult = (LinearLayout) finder.castView(view, R.id.ll_searchcolumn_no_result, "field 'llSearchNoResult'");
        view = (View) finder.findRequiredView(source, R.id.ll_searchcolumn_loading_mask, "field 'llSearchLoading'");
        target.llSearchLoading = (LinearLayout) finder.castView(view, R.id.ll_searchcolumn_loading_mask, "field 'llSearchLoading'");
    }

    /**
     * Only the fields are cleared; the click listeners set in bind stay attached to their views.
     */
    @Override public void unbind(T target) {
        target.back = null;
        target.searchLayout = null;
        target.showDataLayout = null;
        target.searchShowData = null;
        target.showDataProgress = null;
        target.leftListView = null;
        target.rightListView = null;
        target.rightProgressBar = null;
        target.etKeyWord = null;
        target.searchImageView = null;
        target.searchClear = null;
        target.searchListView = null;
        target.llSearchNoResult = null;
        target.llSearchLoading = null;
    }
}
