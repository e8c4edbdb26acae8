/*
 * Binds the four title-bar views of ColumnFragmentActivity by resource id into its package-private
 * fields. findRequiredView makes a missing id fail at bind time. unbind sets all four fields back
 * to null.
 */
package com.talvonix.product.home.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talvonix.product.R;

public class ColumnFragmentActivity$$ViewBinder<T extends ColumnFragmentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_home_title, "field 'tvHomeTitle'");
    target.tvHomeTitle = finder.castView(view, R.id.tv_home_title, "field 'tvHomeTitle'");
    view = finder.findRequiredView(source, R.id.title_submit, "field 'rightBtn'");
    target.rightBtn = finder.castView(view, R.id.title_submit, "field 'rightBtn'");

    view = finder.findRequiredView(source, R.id.title_bar_layout, "field 'title_bar_layout'");
    // title_bar_layout is declared as a plain View, so it needs no castView step.
    target.title_bar_layout = view;
    view = finder.findRequiredView(source, R.id.view_btn_left, "field 'bactT'");
    target.bactT = finder.castView(view, R.id.view_btn_left, "field 'bactT'");
  }

  @Override public void unbind(T target) {
    target.tvHomeTitle = null;
    target.rightBtn = null;
    target.title_bar_layout = null;
    target.bactT = null;
  }
}
