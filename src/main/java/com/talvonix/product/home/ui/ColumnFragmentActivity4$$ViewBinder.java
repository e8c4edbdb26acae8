/*
 * Binds the five views that ColumnFragmentActivity4 declares with @Bind. bind looks up each id in
 * the source, checks the view's type and stores it in the matching field, and unbind clears the
 * same five fields. Both methods must name the same fields, so a field added to the activity needs
 * a line in each.
 */
package com.talvonix.product.home.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talvonix.product.R;

public class ColumnFragmentActivity4$$ViewBinder<T extends ColumnFragmentActivity4> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_home_title, "field 'tvHomeTitle'");
    target.tvHomeTitle = (TextView) finder.castView(view, R.id.tv_home_title, "field 'tvHomeTitle'");
    view = (View) finder.findRequiredView(source, R.id.title_submit, "field 'rightBtn'");
    target.rightBtn = (TextView) finder.castView(view, R.id.title_submit, "field 'rightBtn'");
    // There is no castView here because the target field is a plain View, so any widget type at
    // this id is accepted.
    view = (View) finder.findRequiredView(source, R.id.title_bar_layout, "field 'title_bar_layout'");
    target.title_bar_layout = view;
    view = (View) finder.findRequiredView(source, R.id.view_btn_left, "field 'bactT'");
    target.bactT = (LinearLayout) finder.castView(view, R.id.view_btn_left, "field 'bactT'");
    view = (View) finder.findRequiredView(source, R.id.txtView, "field 'txtView'");
    target.txtView = (TextView) finder.castView(view, R.id.txtView, "field 'txtView'");
  }

  @Override public void unbind(T target) {
    target.tvHomeTitle = null;
    target.rightBtn = null;
    target.title_bar_layout = null;
    target.bactT = null;
    target.txtView = null;
  }
}
