/*
 * Connects the views in the activity's layout to the activity's fields by ID and routes taps on
 * the submit view to its OnClick method. bind has to run before any of those fields are used.
 * unbind clears the same six fields afterwards.
 */
package com.talvonix.product.home.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvonix.product.R;
import com.talvonix.product.view.NfProgressBar;

public class SwitchLocationActivity$$ViewBinder<T extends SwitchLocationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that quotes this description when the ID is missing
    // from the layout, so each binding needs its view to exist.
    view = (View) finder.findRequiredView(source, R.id.img_right_submit, "field 'okSubmit' and method 'OnClick'");
    target.okSubmit = view;
    // The debouncing listener drops quick repeated taps, so one burst of taps reaches OnClick only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.switchloc_progressbar, "field 'progressBar'");
    // castView checks the found view against the field's type and reports the same description if
    // the view has another class.
    target.progressBar = (NfProgressBar) finder.castView(view, R.id.switchloc_progressbar, "field 'progressBar'");
    view = (View) finder.findRequiredView(source, R.id.switchloc_newslist1, "field 'listViewLeft'");
    target.listViewLeft = (ListView) finder.castView(view, R.id.switchloc_newslist1, "field 'listViewLeft'");
    view = (View) finder.findRequiredView(source, R.id.switchloc_newslist2, "field 'listViewRight'");
    target.listViewRight = (ListView) finder.castView(view, R.id.switchloc_newslist2, "field 'listViewRight'");
    view = (View) finder.findRequiredView(source, R.id.switchloc_right_progressbar, "field 'rightProgressBar'");
    target.rightProgressBar = (NfProgressBar) finder.castView(view, R.id.switchloc_right_progressbar, "field 'rightProgressBar'");
    view = (View) finder.findRequiredView(source, R.id.switchloc_showdata, "field 'showData'");
    target.showData = (LinearLayout) finder.castView(view, R.id.switchloc_showdata, "field 'showData'");
  }

  @Override public void unbind(T target) {
    // Only the fields are cleared. The click listener stays on the view, and the activity no
    // longer holds references to its views.
    target.okSubmit = null;
    target.progressBar = null;
    target.listViewLeft = null;
    target.listViewRight = null;
    target.rightProgressBar = null;
    target.showData = null;
  }
}
