/*
 * Binds the question list fragment's two loading views and its RecyclerView by id, and unbind sets
 * the same three fields to null. The loading views are kept as plain View, so only the
 * RecyclerView needs a cast.
 */
package com.talvonix.product.question.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.talvonix.product.R;

public class QAListFragment$$ViewBinder<T extends QAListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pro_newslist, "field 'progressBar'");
    target.progressBar = view;
    view = finder.findRequiredView(source, R.id.progress_view, "field 'progressView'");
    target.progressView = view;
    view = finder.findRequiredView(source, R.id.question_recycler, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.question_recycler, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.progressBar = null;
    target.progressView = null;
    target.recyclerView = null;
  }
}
