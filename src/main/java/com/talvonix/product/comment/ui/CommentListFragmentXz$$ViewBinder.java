/*
 * Binds the comment list fragment's views for ButterKnife. bind finds each required view by
 * resource id in source and casts it into the matching package-visible field of the fragment, and
 * unbind clears those same five fields. The quoted field names only label errors from
 * findRequiredView; the assignments themselves are what tie each id to a field.
 */
package com.talvonix.product.comment.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talvonix.product.R;
import com.talvonix.product.widget.ListViewOfNews;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class CommentListFragmentXz$$ViewBinder<T extends CommentListFragmentXz> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.comment_list, "field 'lvCommentList'");
    target.lvCommentList = finder.castView(view, R.id.comment_list, "field 'lvCommentList'");
    view = finder.findRequiredView(source, R.id.content_init_progressbar, "field 'contentInitProgressbar'");
    target.contentInitProgressbar = finder.castView(view, R.id.content_init_progressbar, "field 'contentInitProgressbar'");
    view = finder.findRequiredView(source, R.id.tv_no_data, "field 'nodataTextView'");
    target.nodataTextView = finder.castView(view, R.id.tv_no_data, "field 'nodataTextView'");
    view = finder.findRequiredView(source, R.id.tv_comment_hot, "field 'tv_comment_hot'");
    target.tv_comment_hot = finder.castView(view, R.id.tv_comment_hot, "field 'tv_comment_hot'");
    view = finder.findRequiredView(source, R.id.tv_comment_new, "field 'tv_comment_new'");
    target.tv_comment_new = finder.castView(view, R.id.tv_comment_new, "field 'tv_comment_new'");
  }

  /**
   * Nulls every field that bind set, so the fragment keeps no view references after its views are
   * released.
   */
  @Override
  public void unbind(T target) {
    target.lvCommentList = null;
    target.contentInitProgressbar = null;
    target.nodataTextView = null;
    target.tv_comment_hot = null;
    target.tv_comment_new = null;
  }
}
