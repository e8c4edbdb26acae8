/*
 * ButterKnife binder for CommentActivity. bind finds the title_submit and view_btn_left views in
 * the source and assigns them to rightBtn and backBtn, and findRequiredView fails when either view
 * is missing. unbind sets both fields back to null.
 */
package com.talvonix.product.comment.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.talvonix.product.R;

public class CommentActivity$$ViewBinder<T extends CommentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_submit, "field 'rightBtn'");
    target.rightBtn = finder.castView(view, R.id.title_submit, "field 'rightBtn'");
    view = finder.findRequiredView(source, R.id.view_btn_left, "field 'backBtn'");
    target.backBtn = finder.castView(view, R.id.view_btn_left, "field 'backBtn'");
  }

  @Override public void unbind(T target) {
    target.rightBtn = null;
    target.backBtn = null;
  }
}
