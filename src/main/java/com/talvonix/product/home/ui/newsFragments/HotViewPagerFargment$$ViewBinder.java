/*
 * Binds HotViewPagerFargment's view fields and back button to the inflated layout with
 * ButterKnife. bind looks up each view by id as required, casts it to the field's type and assigns
 * it. back_bt gets a debouncing listener that forwards clicks to target.onClick. unbind sets the
 * three view fields back to null, so the fragment's later code must null-check them.
 */
package com.talvonix.product.home.ui.newsFragments;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvonix.product.R;
import com.talvonix.product.home.model.MarqueeLayout;

public class HotViewPagerFargment$$ViewBinder<T extends HotViewPagerFargment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.viewpager, "field 'mViewpager'");
    target.mViewpager = (ViewPager) finder.castView(view, R.id.viewpager, "field 'mViewpager'");
    view = (View) finder.findRequiredView(source, R.id.tablayout, "field 'mTabLayout'");
    target.mTabLayout = (TabLayout) finder.castView(view, R.id.tablayout, "field 'mTabLayout'");
    view = (View) finder.findRequiredView(source, R.id.marqueelayout, "field 'marqueelayout'");
    target.marqueelayout = (MarqueeLayout) finder.castView(view, R.id.marqueelayout, "field 'marqueelayout'");
    // The back button is not kept in a field; only its click listener is attached, so unbind has
    // nothing to clear for it.
    view = (View) finder.findRequiredView(source, R.id.back_bt, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mViewpager = null;
    target.mTabLayout = null;
    target.marqueelayout = null;
  }
}
