/*
 * Binds AboutActivity's two view fields with ButterKnife. bind looks up each view by id in the
 * source and casts it into the target's field; the quoted field name goes into the error raised if
 * the view is missing. unbind sets both fields back to null.
 */
package com.talvonix.product.memberCenter.ui;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.talvonix.product.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fl_about_us, "field 'flAboutUs'");
    target.flAboutUs = finder.castView(view, R.id.fl_about_us, "field 'flAboutUs'");
    view = finder.findRequiredView(source, R.id.content_init_progressbar, "field 'contentInitProgressbar'");
    target.contentInitProgressbar = finder.castView(view, R.id.content_init_progressbar, "field 'contentInitProgressbar'");
  }

  /**
   * Clearing the fields keeps the target from holding on to views after unbinding.
   */
  @Override public void unbind(T target) {
    target.flAboutUs = null;
    target.contentInitProgressbar = null;
  }
}
