/*
 * Copies seven required views, each found by id in the source, into the matching fields of a
 * followed-question row holder, and clears those fields again on unbind.
 */
package com.talvonix.product.question.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talvonix.product.R;
import com.talvonix.product.widget.FollowButton;

public class QuestionMyFollowFragment$MyQuestionAdapter$QuestionViewHolder$$ViewBinder<T extends QuestionMyFollowFragment.MyQuestionAdapter.QuestionViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call throws when the id is absent from the source, and castView throws
   * when the found view is not the field's type; the quoted text names the field in that error, so
   * the row layout must hold all seven ids.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.question_follow_btn, "field 'follow_btn'");
    target.follow_btn = finder.castView(view, R.id.question_follow_btn, "field 'follow_btn'");
    view = finder.findRequiredView(source, R.id.question_status, "field 'status'");
    target.status = finder.castView(view, R.id.question_status, "field 'status'");
    view = finder.findRequiredView(source, R.id.question_tag, "field 'tag'");
    target.tag = finder.castView(view, R.id.question_tag, "field 'tag'");
    view = finder.findRequiredView(source, R.id.question_title, "field 'titile'");
    target.titile = finder.castView(view, R.id.question_title, "field 'titile'");
    view = finder.findRequiredView(source, R.id.question_follow_count, "field 'follow_count'");
    target.follow_count = finder.castView(view, R.id.question_follow_count, "field 'follow_count'");
    view = finder.findRequiredView(source, R.id.question_question_count, "field 'question_count'");
    target.question_count = finder.castView(view, R.id.question_question_count, "field 'question_count'");
    view = finder.findRequiredView(source, R.id.question_user, "field 'userName'");
    target.userName = finder.castView(view, R.id.question_user, "field 'userName'");
  }

  @Override
  public void unbind(T target) {
    // Setting every field to null drops the holder's references to the row views once they are
    // unbound.
    target.follow_btn = null;
    target.status = null;
    target.tag = null;
    target.titile = null;
    target.follow_count = null;
    target.question_count = null;
    target.userName = null;
  }
}
