/*
 * Butter Knife binder for CustomizedNewsFragment. bind finds the required view with id
 * fragment_news_ell in source and stores it in the target's field, and unbind sets that field back
 * to null.
 */
package com.talvonix.product.memberCenter.ui.fragments;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.ButterKnife;

import com.talvonix.product.R;

public class CustomizedNewsFragment$$ViewBinder<T extends CustomizedNewsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_news_ell, "field 'fragment_news_ell'");
    target.fragment_news_ell = finder.castView(view, R.id.fragment_news_ell, "field 'fragment_news_ell'");
  }

  @Override
  public void unbind(T target) {
    target.fragment_news_ell = null;
  }
}
