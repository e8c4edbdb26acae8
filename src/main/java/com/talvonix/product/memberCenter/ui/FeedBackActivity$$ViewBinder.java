/*
 * Attaches the feedback screen's views to the fields of a FeedBackActivity and detaches them
 * again. It uses ButterKnife's Finder to look up each view by id in source and cast it to the
 * field's type. bind must run before the activity reads any of these fields. unbind nulls each
 * field that bind set. The submit view also gets a click listener that forwards to the activity's
 * onClick.
 */
package com.talvonix.product.memberCenter.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvonix.product.R;
import com.talvonix.product.widget.MyGridView;
import com.talvonix.product.widget.TypefaceEditText;

public class FeedBackActivity$$ViewBinder<T extends com.talvonix.product.memberCenter.ui.FeedBackActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is absent from source, and castView fails when the view is
   * not the field's type; the quoted description names the field in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.feedback_view, "field 'feedback_view'");
    target.feedback_view = (LinearLayout) finder.castView(view, R.id.feedback_view, "field 'feedback_view'");
    view = finder.findRequiredView(source, R.id.edt_feedback_content, "field 'edtFeedbackContent'");
    target.edtFeedbackContent = (TypefaceEditText) finder.castView(view, R.id.edt_feedback_content, "field 'edtFeedbackContent'");
    view = finder.findRequiredView(source, R.id.tv_feedback_wordnum, "field 'tvFeedbackWordnum'");
    target.tvFeedbackWordnum = (TextView) finder.castView(view, R.id.tv_feedback_wordnum, "field 'tvFeedbackWordnum'");
    view = finder.findRequiredView(source, R.id.feedback_grideview_images, "field 'grideviewImages'");
    target.grideviewImages = (MyGridView) finder.castView(view, R.id.feedback_grideview_images, "field 'grideviewImages'");
    view = finder.findRequiredView(source, R.id.title_submit, "field 'btnFeedbackCommit' and method 'onClick'");
    target.btnFeedbackCommit = (TextView) finder.castView(view, R.id.title_submit, "field 'btnFeedbackCommit'");
    // DebouncingOnClickListener ignores repeat clicks that arrive before the first one has
    // finished being handled, so a burst of taps reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.feedback_phone_email, "field 'phoneAndEmail'");
    target.phoneAndEmail = (TextView) finder.castView(view, R.id.feedback_phone_email, "field 'phoneAndEmail'");
  }

  /**
   * Only the fields are cleared; the click listener set in bind stays attached to the submit view.
   */
  @Override public void unbind(T target) {
    target.feedback_view = null;
    target.edtFeedbackContent = null;
    target.tvFeedbackWordnum = null;
    target.grideviewImages = null;
    target.btnFeedbackCommit = null;
    target.phoneAndEmail = null;
  }
}
