/*
 * Wires the seven @Bind fields of HomeColumnNewsListActivity2 to views found in the source and
 * attaches click handlers to the two subscription images. bind resolves each required id, casts
 * the view to the field's declared type and stores it. Both image listeners forward to the
 * activity's single onClick, which tells the two buttons apart by view id. unbind nulls the same
 * seven fields.
 */
package com.talvonix.product.home.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvonix.product.R;
import com.talvonix.product.widget.ListViewOfNews;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class HomeColumnNewsListActivity2$$ViewBinder<T extends HomeColumnNewsListActivity2> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.fr_right_subscribe, "field 'fr_subscribe'");
    target.fr_subscribe = (FrameLayout) finder.castView(view, R.id.fr_right_subscribe, "field 'fr_subscribe'");
    // The description names the method as well as the field, so an error for a missing view
    // mentions the onClick binding that depends on it.
    view = (View) finder.findRequiredView(source, R.id.img_right_add, "field 'imgAddSubscirbe' and method 'onClick'");
    target.imgAddSubscirbe = (ImageView) finder.castView(view, R.id.img_right_add, "field 'imgAddSubscirbe'");
    // DebouncingOnClickListener ignores any further click, on this or any other debounced view,
    // until a runnable posted after the first click has run. This is a first guard, ahead of the
    // activity's own isOnClicked flag.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.img_right_cancel, "field 'imgCancleSubscribe' and method 'onClick'");
    target.imgCancleSubscribe = (ImageView) finder.castView(view, R.id.img_right_cancel, "field 'imgCancleSubscribe'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.lv_home_service_newlist, "field 'lvHomeColumnNewlist'");
    target.lvHomeColumnNewlist = (ListViewOfNews) finder.castView(view, R.id.lv_home_service_newlist, "field 'lvHomeColumnNewlist'");
    view = (View) finder.findRequiredView(source, R.id.content_init_progressbar, "field 'contentInitProgressbar'");
    target.contentInitProgressbar = (MaterialProgressBar) finder.castView(view, R.id.content_init_progressbar, "field 'contentInitProgressbar'");
    view = (View) finder.findRequiredView(source, R.id.tv_home_title2, "field 'tv_home_title2'");
    target.tv_home_title2 = (TextView) finder.castView(view, R.id.tv_home_title2, "field 'tv_home_title2'");
    view = (View) finder.findRequiredView(source, R.id.view_btn_left, "field 'bactT'");
    target.bactT = (LinearLayout) finder.castView(view, R.id.view_btn_left, "field 'bactT'");
  }

  /**
   * The listeners attached in bind stay on their views; only the field references are cleared
   * here.
   */
  @Override public void unbind(T target) {
    target.fr_subscribe = null;
    target.imgAddSubscirbe = null;
    target.imgCancleSubscribe = null;
    target.lvHomeColumnNewlist = null;
    target.contentInitProgressbar = null;
    target.tv_home_title2 = null;
    target.bactT = null;
  }
}
