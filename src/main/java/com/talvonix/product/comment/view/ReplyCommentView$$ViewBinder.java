/*
 * ButterKnife binder for ReplyCommentView: bind finds the required view with the reply list id and
 * casts it into the target's field, and unbind sets that field back to null.
 */
package com.talvonix.product.comment.view;

import android.view.View;

import butterknife.ButterKnife;

import com.talvonix.product.R;
import com.talvonix.product.widget.MyListView;

public class ReplyCommentView$$ViewBinder<T extends ReplyCommentView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.reply_comment_list, "field 'replyCommentList'");
    target.replyCommentList = finder.castView(view, R.id.reply_comment_list, "field 'replyCommentList'");
  }

  @Override public void unbind(T target) {
    target.replyCommentList = null;
  }
}
