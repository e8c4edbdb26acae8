/*
 * Fills the seven view fields of a QuestionRecommendAdapter.QuestionViewHolder from a row view,
 * and clears them again. bind looks up each id with findRequiredView and casts the view to the
 * field's type, and unbind sets every field back to null.
 */
package com.talvonix.product.question.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talvonix.product.R;
import com.talvonix.product.widget.TagTextView;

public class QuestionRecommendAdapter$QuestionViewHolder$$ViewBinder<T extends QuestionRecommendAdapter.QuestionViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is missing from the row, so both layouts the adapter can
   * inflate must contain all seven ids; the quoted text names the field in that error.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.news_item_image, "field 'image'");
    target.image = finder.castView(view, R.id.news_item_image, "field 'image'");
    view = finder.findRequiredView(source, R.id.detail1, "field 'status'");
    target.status = finder.castView(view, R.id.detail1, "field 'status'");
    view = finder.findRequiredView(source, R.id.tv_newsitem_tag, "field 'tag'");
    target.tag = finder.castView(view, R.id.tv_newsitem_tag, "field 'tag'");
    view = finder.findRequiredView(source, R.id.news_item_title, "field 'titile'");
    target.titile = finder.castView(view, R.id.news_item_title, "field 'titile'");
    view = finder.findRequiredView(source, R.id.detail2, "field 'follow_count'");
    target.follow_count = finder.castView(view, R.id.detail2, "field 'follow_count'");
    view = finder.findRequiredView(source, R.id.detail3, "field 'question_count'");
    target.question_count = finder.castView(view, R.id.detail3, "field 'question_count'");
    view = finder.findRequiredView(source, R.id.detail0, "field 'detail0'");
    target.detail0 = finder.castView(view, R.id.detail0, "field 'detail0'");
  }

  /**
   * After unbinding, the holder's fields are null and must not be used until bind runs again.
   */
  @Override public void unbind(T target) {
    target.image = null;
    target.status = null;
    target.tag = null;
    target.titile = null;
    target.follow_count = null;
    target.question_count = null;
    target.detail0 = null;
  }
}
