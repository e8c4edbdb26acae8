/*
 * Binds the reply list activity's four views for ButterKnife: bind finds each required view by id
 * and stores it in the activity's field, and unbind sets those fields back to null.
 */
package com.talvonix.product.comment.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.talvonix.product.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class CommentReplyListActivity$$ViewBinder<T extends CommentReplyListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content_init_progressbar, "field 'contentInitProgressbar'");
    target.contentInitProgressbar = finder.castView(view, R.id.content_init_progressbar, "field 'contentInitProgressbar'");
    view = finder.findRequiredView(source, R.id.comment_back, "field 'backBtn'");
    // There is no castView here because backBtn is declared as a plain View, so the found view is
    // stored as it is.
    target.backBtn = view;
    view = finder.findRequiredView(source, R.id.reply_list, "field 'replyList'");
    target.replyList = finder.castView(view, R.id.reply_list, "field 'replyList'");
    view = finder.findRequiredView(source, R.id.comment_layout, "field 'comment_layout'");
    target.comment_layout = finder.castView(view, R.id.comment_layout, "field 'comment_layout'");
  }

  /**
   * Clears the same four fields that bind filled.
   */
  @Override
  public void unbind(T target) {
    target.contentInitProgressbar = null;
    target.backBtn = null;
    target.replyList = null;
    target.comment_layout = null;
  }
}
