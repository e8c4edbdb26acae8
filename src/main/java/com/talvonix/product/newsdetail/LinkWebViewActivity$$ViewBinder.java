/*
 * Wires LinkWebViewActivity's three bound views from their layout ids in bind. Clicks on the share
 * button go through a debouncing listener to target.onClick, and unbind clears the fields again.
 */
package com.talvonix.product.newsdetail;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvonix.product.R;

public class LinkWebViewActivity$$ViewBinder<T extends LinkWebViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content_init_progressbar, "field 'contentInitProgressbar'");
    target.contentInitProgressbar = finder.castView(view, R.id.content_init_progressbar, "field 'contentInitProgressbar'");
    // Every lookup is required, so a layout missing any of the three ids fails at bind time with
    // the quoted field description.
    view = finder.findRequiredView(source, R.id.fr_right_subscribe, "field 'shareBtn' and method 'onClick'");
    target.shareBtn = finder.castView(view, R.id.fr_right_subscribe, "field 'shareBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fl_home_webview_activity, "field 'flWebview'");
    target.flWebview = finder.castView(view, R.id.fl_home_webview_activity, "field 'flWebview'");
  }

  /**
   * Only the fields are nulled here; the click listener stays on the view.
   */
  @Override public void unbind(T target) {
    target.contentInitProgressbar = null;
    target.shareBtn = null;
    target.flWebview = null;
  }
}
