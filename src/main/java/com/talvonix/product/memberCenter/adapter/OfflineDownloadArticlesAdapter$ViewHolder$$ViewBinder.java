/*
 * Binds the article row's ViewHolder for ButterKnife. bind looks up the required view with id
 * offline_article_title in the source and stores it, cast to TextView, in articleTitle. unbind
 * clears that field so the holder drops its view.
 */
package com.talvonix.product.memberCenter.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talvonix.product.R;

public class OfflineDownloadArticlesAdapter$ViewHolder$$ViewBinder<T extends OfflineDownloadArticlesAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.offline_article_title, "field 'articleTitle'");
    target.articleTitle = (TextView) finder.castView(view, R.id.offline_article_title, "field 'articleTitle'");
  }

  @Override public void unbind(T target) {
    target.articleTitle = null;
  }
}
