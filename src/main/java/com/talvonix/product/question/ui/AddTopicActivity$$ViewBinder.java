/*
 * Connects the fields of AddTopicActivity to views in its layout by id, and sends clicks on the
 * back, submit and add-picture views to the activity's one onClick handler. bind must run before
 * the activity reads any of these fields. unbind sets the same seven fields to null so the
 * activity no longer holds the views.
 */
package com.talvonix.product.question.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvonix.product.R;
import com.talvonix.product.view.nicespinner.NiceSpinner;
import com.talvonix.product.widget.TypefaceEditText;

public class AddTopicActivity$$ViewBinder<T extends AddTopicActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call throws, quoting the field description, when its id is not in the
   * source. A layout without any of these seven ids therefore fails at bind time instead of
   * leaving a field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_add_topic, "field 'parentView'");
    target.parentView = finder.castView(view, R.id.activity_add_topic, "field 'parentView'");
    view = finder.findRequiredView(source, R.id.view_btn_left, "field 'mBack' and method 'onClick'");
    target.mBack = finder.castView(view, R.id.view_btn_left, "field 'mBack'");
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still being
    // handled, so fast repeated taps reach onClick once. The same wrapper is used for all three
    // clickable views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.view_submit, "field 'mSubmit' and method 'onClick'");
    target.mSubmit = finder.castView(view, R.id.view_submit, "field 'mSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edt_topic, "field 'eTitle'");
    target.eTitle = finder.castView(view, R.id.edt_topic, "field 'eTitle'");
    view = finder.findRequiredView(source, R.id.edt_content, "field 'eDetail'");
    target.eDetail = finder.castView(view, R.id.edt_content, "field 'eDetail'");
    view = finder.findRequiredView(source, R.id.btn_add_pic, "field 'addPic' and method 'onClick'");
    target.addPic = finder.castView(view, R.id.btn_add_pic, "field 'addPic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.type_spinner, "field 'spinner'");
    target.spinner = finder.castView(view, R.id.type_spinner, "field 'spinner'");
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.parentView = null;
    target.mBack = null;
    target.mSubmit = null;
    target.eTitle = null;
    target.eDetail = null;
    target.addPic = null;
    target.spinner = null;
  }
}
