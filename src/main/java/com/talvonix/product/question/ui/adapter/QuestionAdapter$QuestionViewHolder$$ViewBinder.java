/*
 * Copies nine required views, found by id in the source, into the matching fields of a question
 * list row holder, including the two image views for the answerer photo and the question picture,
 * and clears them all on unbind.
 */
package com.talvonix.product.question.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talvonix.product.R;
import com.talvonix.product.widget.FollowButton;

public class QuestionAdapter$QuestionViewHolder$$ViewBinder<T extends QuestionAdapter.QuestionViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup throws when its id is absent from the source and each cast throws when the view
   * has the wrong type, naming the field in the message, so the row layout must carry all nine ids
   * with matching view types.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_photo, "field 'heade_image'");
    target.heade_image = finder.castView(view, R.id.user_photo, "field 'heade_image'");
    view = finder.findRequiredView(source, R.id.question_follow_btn, "field 'follow_btn'");
    target.follow_btn = finder.castView(view, R.id.question_follow_btn, "field 'follow_btn'");
    view = finder.findRequiredView(source, R.id.question_image, "field 'image'");
    target.image = finder.castView(view, R.id.question_image, "field 'image'");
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
    // Nulling each field releases the holder's references to the row views after unbind.
    target.heade_image = null;
    target.follow_btn = null;
    target.image = null;
    target.status = null;
    target.tag = null;
    target.titile = null;
    target.follow_count = null;
    target.question_count = null;
    target.userName = null;
  }
}
