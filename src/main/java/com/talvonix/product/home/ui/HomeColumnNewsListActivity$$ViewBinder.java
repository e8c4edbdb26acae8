/*
 * Binds the activity's eight layout views to its fields and routes taps on three of them to its
 * onClick handler. bind looks up each view by id in the source, casts it to the field's type and
 * assigns it. The add, cancel and attend views also get a click listener that forwards to
 * target.onClick. unbind clears the same eight fields after the activity is done with them.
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

public class HomeColumnNewsListActivity$$ViewBinder<T extends HomeColumnNewsListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is found with findRequiredView, which fails with the quoted field description if the
   * id is missing from source. castView then converts it to the declared field type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_btn_left, "field 'bactT'");
    target.bactT = finder.castView(view, R.id.view_btn_left, "field 'bactT'");
    view = finder.findRequiredView(source, R.id.fr_right_subscribe, "field 'fr_subscribe'");
    target.fr_subscribe = finder.castView(view, R.id.fr_right_subscribe, "field 'fr_subscribe'");
    view = finder.findRequiredView(source, R.id.img_right_add, "field 'imgAddSubscirbe' and method 'onClick'");
    target.imgAddSubscirbe = finder.castView(view, R.id.img_right_add, "field 'imgAddSubscirbe'");
    // The img_right_add, img_right_cancel and attendBtn views all call the single target.onClick,
    // which switches on the view id. The debouncing wrapper drops repeat taps that arrive too
    // close together.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_right_cancel, "field 'imgCancleSubscribe' and method 'onClick'");
    target.imgCancleSubscribe = finder.castView(view, R.id.img_right_cancel, "field 'imgCancleSubscribe'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lv_home_service_newlist, "field 'lvHomeColumnNewlist'");
    target.lvHomeColumnNewlist = finder.castView(view, R.id.lv_home_service_newlist, "field 'lvHomeColumnNewlist'");
    view = finder.findRequiredView(source, R.id.content_init_progressbar, "field 'contentInitProgressbar'");
    target.contentInitProgressbar = finder.castView(view, R.id.content_init_progressbar, "field 'contentInitProgressbar'");
    view = finder.findRequiredView(source, R.id.attendBtn, "field 'attentBtn' and method 'onClick'");
    target.attentBtn = finder.castView(view, R.id.attendBtn, "field 'attentBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_follow_add_islast, "field 'tv_follow_add_islast'");
    target.tv_follow_add_islast = finder.castView(view, R.id.tv_follow_add_islast, "field 'tv_follow_add_islast'");
  }

  /**
   * Nulls exactly the eight fields set in bind so the activity keeps no view references. The click
   * listeners set on the views are not removed here.
   */
  @Override public void unbind(T target) {
    target.bactT = null;
    target.fr_subscribe = null;
    target.imgAddSubscirbe = null;
    target.imgCancleSubscribe = null;
    target.lvHomeColumnNewlist = null;
    target.contentInitProgressbar = null;
    target.attentBtn = null;
    target.tv_follow_add_islast = null;
  }
}
