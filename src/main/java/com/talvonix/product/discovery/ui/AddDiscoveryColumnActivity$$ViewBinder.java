/*
 * Connects the activity's view fields to views looked up by id in the given source, and routes
 * taps on the back, search and clear buttons to the activity's single OnClick handler. bind fills
 * each field in turn: it looks the view up, casts it to the field's type and, for the three
 * buttons, attaches a click listener. unbind later sets the same thirteen fields to null. The
 * binding has to run after the activity's layout exists, or the first required lookup fails.
 */
package com.talvonix.product.discovery.ui;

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

/**
 * Typed on the activity so that bind can assign its package-private fields directly, which means
 * those fields cannot be made private without breaking this class.
 */
public class AddDiscoveryColumnActivity$$ViewBinder<T extends AddDiscoveryColumnActivity> implements ButterKnife.ViewBinder<T> {
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws instead of returning null when the id is absent, and the quoted
        // text names the field and method in that error; the local view variable is reused for
        // every lookup below.
        View view = (View) finder.findRequiredView(source, R.id.btn_left, "field 'back' and method 'OnClick'");
        target.back = (FrameLayout) finder.castView(view, R.id.btn_left, "field 'back'");
        // The debouncing listener drops a second tap that arrives before the first one has been
        // handled and re-enabled, so a quick double tap on back reaches OnClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                // All three listeners pass the tapped view through, and OnClick tells the buttons
                // apart by its id.
                target.OnClick(p0);
            }
        });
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
        view = (View) finder.findRequiredView(source, R.id.lv_searchcolumn_searchresult, "field 'searchListView'");
        target.searchListView = (ListViewOfNews) finder.castView(view, R.id.lv_searchcolumn_searchresult, "field 'searchListView'");
        view = (View) finder.findRequiredView(source, R.id.ll_searchcolumn_no_result, "field 'llSearchNoResult'");
        target.llSearchNoResult = (LinearLayout) finder.castView(view, R.id.ll_searchcolumn_no_result, "field 'llSearchNoResult'");
        view = (View) finder.findRequiredView(source, R.id.ll_searchcolumn_loading_mask, "field 'llSearchLoading'");
        target.llSearchLoading = (LinearLayout) finder.castView(view, R.id.ll_searchcolumn_loading_mask, "field 'llSearchLoading'");
        view = (View) finder.findRequiredView(source, R.id.bt_searchcolumn_searchbt, "field 'ImgSearchBtn' and method 'OnClick'");
        target.ImgSearchBtn = (ImageView) finder.castView(view, R.id.bt_searchcolumn_searchbt, "field 'ImgSearchBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        // The keyword field gets no listener here; the activity attaches its search-key handling
        // itself in initView.
        view = (View) finder.findRequiredView(source, R.id.et_searchcolumn_keyword, "field 'etKeyWord'");
        target.etKeyWord = (TypefaceEditText) finder.castView(view, R.id.et_searchcolumn_keyword, "field 'etKeyWord'");
        view = (View) finder.findRequiredView(source, R.id.bt_searchcolumn_clearbt, "field 'imgClearBtn' and method 'OnClick'");
        target.imgClearBtn = (ImageView) finder.castView(view, R.id.bt_searchcolumn_clearbt, "field 'imgClearBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
    }

    /**
     * Only drops the field references; the click listeners attached in bind stay on the views.
     */
    public void unbind(T target) {
        target.back = null;
        target.showDataLayout = null;
        target.searchShowData = null;
        target.showDataProgress = null;
        target.leftListView = null;
        target.rightListView = null;
        target.rightProgressBar = null;
        target.searchListView = null;
        target.llSearchNoResult = null;
        target.llSearchLoading = null;
        target.ImgSearchBtn = null;
        target.etKeyWord = null;
        target.imgClearBtn = null;
    }
}
