/*
 * Wires HomeActivity's layout views into its fields and releases them again. bind looks up each of
 * eight views by resource id through the finder, casts it to the field's type and assigns it.
 * unbind nulls the same eight fields. Every lookup is a required one, so bind has to run after the
 * activity's content view exists, and a layout missing any of these ids makes it fail with the
 * quoted field name in the message.
 */
package com.talvonix.product.home.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talvonix.product.R;

public class HomeActivity$$ViewBinder<T extends com.talvonix.product.home.ui.HomeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root the finder searches. Each cast takes its target type from the field being
   * assigned, so a view whose class differs from the field's type fails at this step rather than
   * at first use.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_error, "field 'layoutError'");
    target.layoutError = finder.castView(view, R.id.layout_error, "field 'layoutError'");
    view = finder.findRequiredView(source, R.id.container, "field 'layoutContainer'");
    target.layoutContainer = finder.castView(view, R.id.container, "field 'layoutContainer'");
    view = finder.findRequiredView(source, R.id.help_image, "field 'help_image'");
    target.help_image = finder.castView(view, R.id.help_image, "field 'help_image'");
    view = finder.findRequiredView(source, R.id.gv_home_bottom, "field 'bottomGridView'");
    target.bottomGridView = finder.castView(view, R.id.gv_home_bottom, "field 'bottomGridView'");
    view = finder.findRequiredView(source, R.id.ll_search_list, "field 'll_search_list'");
    target.ll_search_list = finder.castView(view, R.id.ll_search_list, "field 'll_search_list'");
    view = finder.findRequiredView(source, R.id.xz_home_search_list, "field 'xz_home_search_list'");
    target.xz_home_search_list = finder.castView(view, R.id.xz_home_search_list, "field 'xz_home_search_list'");
    view = finder.findRequiredView(source, R.id.xz_home_search_search, "field 'xz_home_search_search'");
    target.xz_home_search_search = finder.castView(view, R.id.xz_home_search_search, "field 'xz_home_search_search'");
    view = finder.findRequiredView(source, R.id.xz_home_search_more, "field 'xz_home_search_more'");
    target.xz_home_search_more = finder.castView(view, R.id.xz_home_search_more, "field 'xz_home_search_more'");
  }

  /**
   * Clears exactly the fields bind set, so the activity keeps no view references once unbound. Any
   * access to these fields afterwards sees null.
   */
  @Override public void unbind(T target) {
    target.layoutError = null;
    target.layoutContainer = null;
    target.help_image = null;
    target.bottomGridView = null;
    target.ll_search_list = null;
    target.xz_home_search_list = null;
    target.xz_home_search_search = null;
    target.xz_home_search_more = null;
  }
}
