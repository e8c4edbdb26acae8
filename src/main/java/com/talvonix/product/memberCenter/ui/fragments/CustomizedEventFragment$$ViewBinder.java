/*
 * Binds the required ExpandableListView with id fragment_event_ell into CustomizedEventFragment
 * and sets it to null on unbind. A layout without that id, or with another view type there, makes
 * binding fail.
 */
package com.talvonix.product.memberCenter.ui.fragments;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.ButterKnife;

import com.talvonix.product.R;

public class CustomizedEventFragment$$ViewBinder<T extends CustomizedEventFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_event_ell, "field 'fragment_event_ell'");
    target.fragment_event_ell = (ExpandableListView) finder.castView(view, R.id.fragment_event_ell, "field 'fragment_event_ell'");
  }

  @Override
  public void unbind(T target) {
    target.fragment_event_ell = null;
  }
}
