/*
 * Binds the back frame, the notice list and the title text into the activity, and wires the back
 * frame's debounced clicks to its onClick; unbind nulls all three fields.
 */
package com.talvonix.product.home.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvonix.product.R;
import com.talvonix.product.widget.ListViewOfNews;

public class LiveNoticeActivity$$ViewBinder<T extends LiveNoticeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'backBtn' and method 'onClick'");
    // castView makes the found view a FrameLayout, throwing with the field name if the layout
    // holds another type.
    target.backBtn = finder.castView(view, R.id.btn_back, "field 'backBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lv_notice, "field 'liveListView'");
    target.liveListView = finder.castView(view, R.id.lv_notice, "field 'liveListView'");
    view = finder.findRequiredView(source, R.id.title_view_title, "field 'title'");
    // The activity writes its own title text into this view.
    target.title = finder.castView(view, R.id.title_view_title, "field 'title'");
  }

  @Override public void unbind(T target) {
    target.backBtn = null;
    target.liveListView = null;
    target.title = null;
  }
}
