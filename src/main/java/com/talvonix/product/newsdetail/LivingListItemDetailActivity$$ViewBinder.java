/*
 * Looks up the title submit button, the back button and the content container for
 * LivingListItemDetailActivity by id, casting each to its field type. unbind clears all three; no
 * listeners are set here.
 */
package com.talvonix.product.newsdetail;

import android.view.View;

import butterknife.ButterKnife;

import com.talvonix.product.R;

public class LivingListItemDetailActivity$$ViewBinder<T extends LivingListItemDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // All lookups are required, so the layout must hold all three ids.
    view = finder.findRequiredView(source, R.id.title_submit, "field 'rightBtn'");
    target.rightBtn = finder.castView(view, R.id.title_submit, "field 'rightBtn'");
    view = finder.findRequiredView(source, R.id.view_btn_left, "field 'backBtn'");
    target.backBtn = finder.castView(view, R.id.view_btn_left, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.fl_member_center_container, "field 'container'");
    target.container = finder.castView(view, R.id.fl_member_center_container, "field 'container'");
  }

  @Override public void unbind(T target) {
    target.rightBtn = null;
    target.backBtn = null;
    target.container = null;
  }
}
