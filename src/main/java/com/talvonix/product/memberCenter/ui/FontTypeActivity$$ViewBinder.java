/*
 * Connects FontTypeActivity's layout to its fields. bind looks up four views in the source by
 * resource id, casts each into the matching target field and routes back-button clicks to
 * target.onClick. unbind clears the same four fields so the activity no longer holds those views.
 */
package com.talvonix.product.memberCenter.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvonix.product.R;

public class FontTypeActivity$$ViewBinder<T extends com.talvonix.product.memberCenter.ui.FontTypeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The string names the field and method that need this view; the finder reports it if the id
    // is absent from the layout.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'backBtn' and method 'onClick'");
    target.backBtn = finder.castView(view, R.id.btn_back, "field 'backBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        // Debounced so a quick double tap on back reaches onClick once.
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.font_type_recycler, "field 'typeListView'");
    target.typeListView = finder.castView(view, R.id.font_type_recycler, "field 'typeListView'");
    view = finder.findRequiredView(source, R.id.title_view_title, "field 'title'");
    target.title = finder.castView(view, R.id.title_view_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.AppAwareHeader, "field 'AppAwareHeader'");
    target.AppAwareHeader = finder.castView(view, R.id.AppAwareHeader, "field 'AppAwareHeader'");
  }

  @Override public void unbind(T target) {
    target.backBtn = null;
    target.typeListView = null;
    target.title = null;
    target.AppAwareHeader = null;
  }
}
