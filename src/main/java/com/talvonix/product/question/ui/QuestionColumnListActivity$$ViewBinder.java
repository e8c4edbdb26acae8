/*
 * Binds the title TextView of QuestionColumnListActivity by id and clears it on unbind; binding
 * fails if the layout has no tv_home_title.
 */
package com.talvonix.product.question.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talvonix.product.R;

public class QuestionColumnListActivity$$ViewBinder<T extends QuestionColumnListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_home_title, "field 'tvHomeTitle'");
    target.tvHomeTitle = finder.castView(view, R.id.tv_home_title, "field 'tvHomeTitle'");
  }

  @Override public void unbind(T target) {
    target.tvHomeTitle = null;
  }
}
