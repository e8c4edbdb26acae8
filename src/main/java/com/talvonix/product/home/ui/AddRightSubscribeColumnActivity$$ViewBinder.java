/*
 * Connects an AddRightSubscribeColumnActivity instance to the views of its inflated layout, and
 * releases them again. bind looks up fourteen views by id in the source, casts each one to the
 * type of the matching target field and assigns it. It wires a click handler on the search row
 * only. unbind clears the same fourteen fields, so the activity no longer holds those views after
 * unbinding.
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
import com.talvonix.product.widget.TypefaceTextView;

public class AddRightSubscribeColumnActivity$$ViewBinder<T extends AddRightSubscribeColumnActivity>
		implements ButterKnife.ViewBinder<T> {

	/**
	 * Every lookup uses findRequiredView, so an id missing from the layout stops binding with an
	 * error that quotes the descriptive string. The single view variable is reused for each
	 * lookup, so the listener must be attached right after the search row's lookup and before view
	 * is reassigned.
	 */
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// The third argument only names the field in the error raised when the view is absent or
		// of the wrong type.
		view = finder.findRequiredView(source, R.id.btn_left, "field 'back'");
		target.back = finder.castView(view, R.id.btn_left, "field 'back'");
		view = finder.findRequiredView(source, R.id.addsubscribe_search, "field 'searchLayout' and method 'OnClick'");
		target.searchLayout = finder.castView(view, R.id.addsubscribe_search, "field 'searchLayout'");
		// The debouncing listener drops taps that arrive before the previous tap has been handled.
		// It then forwards the clicked view to target.OnClick, which switches on the view's id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.OnClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.addsubscribe_data, "field 'showDataLayout'");
		target.showDataLayout = finder.castView(view, R.id.addsubscribe_data, "field 'showDataLayout'");
		view = finder.findRequiredView(source, R.id.search_show, "field 'searchShowData'");
		target.searchShowData = finder.castView(view, R.id.search_show, "field 'searchShowData'");
		view = finder.findRequiredView(source, R.id.addsubscribe_progressbar, "field 'showDataProgress'");
		target.showDataProgress = finder.castView(view, R.id.addsubscribe_progressbar, "field 'showDataProgress'");
		view = finder.findRequiredView(source, R.id.addsubscribe_newslist1, "field 'leftListView'");
		target.leftListView = finder.castView(view, R.id.addsubscribe_newslist1, "field 'leftListView'");
		view = finder.findRequiredView(source, R.id.addsubscribe_newslist2, "field 'rightListView'");
		target.rightListView = finder.castView(view, R.id.addsubscribe_newslist2, "field 'rightListView'");
		view = finder.findRequiredView(source, R.id.addsubscribe_right_progressbar, "field 'rightProgressBar'");
		target.rightProgressBar = finder.castView(view, R.id.addsubscribe_right_progressbar, "field 'rightProgressBar'");
		view = finder.findRequiredView(source, R.id.et_searchcolumn_keyword, "field 'etKeyWord'");
		target.etKeyWord = finder.castView(view, R.id.et_searchcolumn_keyword, "field 'etKeyWord'");
		view = finder.findRequiredView(source, R.id.bt_searchcolumn_searchbt, "field 'searchImageView'");
		target.searchImageView = finder.castView(view, R.id.bt_searchcolumn_searchbt, "field 'searchImageView'");
		view = finder.findRequiredView(source, R.id.bt_searchcolumn_clearbt, "field 'searchClear'");
		target.searchClear = finder.castView(view, R.id.bt_searchcolumn_clearbt, "field 'searchClear'");
		view = finder.findRequiredView(source, R.id.lv_searchcolumn_searchresult, "field 'searchListView'");
		target.searchListView = finder.castView(view, R.id.lv_searchcolumn_searchresult, "field 'searchListView'");
		view = finder.findRequiredView(source, R.id.ll_searchcolumn_no_result, "field 'llSearchNoResult'");
		target.llSearchNoResult = finder.castView(view, R.id.ll_searchcolumn_no_result, "field 'llSearchNoResult'");
		view = finder.findRequiredView(source, R.id.ll_searchcolumn_loading_mask, "field 'llSearchLoading'");
		target.llSearchLoading = finder.castView(view, R.id.ll_searchcolumn_loading_mask, "field 'llSearchLoading'");
	}

	/**
	 * Sets every field assigned in bind back to null. The click listener set on the search row is
	 * not removed here and stays on that view.
	 */
	@Override
	public void unbind(T target) {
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
