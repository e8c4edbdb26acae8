/*
 * Binds the five views that XHSpecialActivity declares into its fields. bind looks up each view by
 * id in the source and casts it to the field's type, and unbind sets the same fields back to null
 * so the activity no longer holds them.
 */
package com.talvonix.product.home.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talvonix.product.R;
import com.talvonix.product.widget.ListViewOfNews;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class XHSpecialActivity$$ViewBinder<T extends XHSpecialActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing from the layout, and the quoted field
    // description goes into the error, so every one of these five ids must exist.
    view = finder.findRequiredView(source, R.id.special_activity_lv, "field 'listView'");
    target.listView = finder.castView(view, R.id.special_activity_lv, "field 'listView'");
    view = finder.findRequiredView(source, R.id.content_init_progressbar, "field 'progress'");
    target.progress = finder.castView(view, R.id.content_init_progressbar, "field 'progress'");
    view = finder.findRequiredView(source, R.id.special_back, "field 'back'");
    target.back = finder.castView(view, R.id.special_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.special_title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.special_title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.special_share, "field 'share'");
    target.share = finder.castView(view, R.id.special_share, "field 'share'");
  }

  /**
   * Clears exactly the fields that bind sets, so a field added to one method must be added to the
   * other.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.progress = null;
    target.back = null;
    target.titleView = null;
    target.share = null;
  }
}
