/*
 * Connects the password-change screen's views to the activity. bind looks up each required view in
 * the source by id, stores the cast view in the matching target field, and attaches debounced
 * listeners that forward clicks to the activity's handlers. unbind later drops the four field
 * references.
 */
package com.talvonix.product.memberCenter.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvonix.product.R;

public class EditPasswoedActivity$$ViewBinder<T extends EditPasswoedActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView raises an error quoting the description string when an id is missing from the
   * source, so all five ids must exist in the inflated layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.personal_info_oldpassword, "field 'personal_info_oldpassword'");
    target.personal_info_oldpassword = finder.castView(view, R.id.personal_info_oldpassword, "field 'personal_info_oldpassword'");
    view = finder.findRequiredView(source, R.id.personal_info_et_newpassword, "field 'personal_info_et_newpassword'");
    target.personal_info_et_newpassword = finder.castView(view, R.id.personal_info_et_newpassword, "field 'personal_info_et_newpassword'");
    view = finder.findRequiredView(source, R.id.personal_info_et_repeat_password, "field 'personal_info_et_repeat_password'");
    target.personal_info_et_repeat_password = finder.castView(view, R.id.personal_info_et_repeat_password, "field 'personal_info_et_repeat_password'");
    // The confirm button is both stored as submit and given a click handler, which is why its
    // description names a field and a method.
    view = finder.findRequiredView(source, R.id.editpassword_confirm, "field 'submit' and method 'onClick'");
    target.submit = finder.castView(view, R.id.editpassword_confirm, "field 'submit'");
    // DebouncingOnClickListener suppresses rapid repeat taps, so a quick double tap on confirm
    // normally triggers one submission.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // The back button only receives a listener; the activity keeps no field for it.
    view = finder.findRequiredView(source, R.id.view_btn_left, "method 'onClickLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickLeft(p0);
      }
    });
  }

  /**
   * Only the view fields are cleared here; the listeners set in bind remain attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.personal_info_oldpassword = null;
    target.personal_info_et_newpassword = null;
    target.personal_info_et_repeat_password = null;
    target.submit = null;
  }
}
