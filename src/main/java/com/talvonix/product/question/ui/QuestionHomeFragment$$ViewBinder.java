/*
 * Binds the required question_home_container view to the fragment's container field as a
 * FrameLayout, and nulls that field again on unbind.
 */
package com.talvonix.product.question.ui;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.talvonix.product.R;

public class QuestionHomeFragment$$ViewBinder<T extends QuestionHomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.question_home_container, "field 'container'");
    target.container = finder.castView(view, R.id.question_home_container, "field 'container'");
  }

  @Override public void unbind(T target) {
    target.container = null;
  }
}
