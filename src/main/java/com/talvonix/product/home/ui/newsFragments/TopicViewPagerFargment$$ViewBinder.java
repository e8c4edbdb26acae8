/*
 * Binds the fragment's views for ButterKnife. bind finds each required view by id in the source
 * through the finder, casts it into the target's field, and routes back-button clicks to the
 * fragment's onClick through a debouncing listener. unbind clears the three view fields
 * afterwards.
 */
package com.talvonix.product.home.ui.newsFragments;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvonix.product.R;
import com.talvonix.product.home.model.MarqueeLayout;

public class TopicViewPagerFargment$$ViewBinder<T extends com.talvonix.product.home.ui.newsFragments.TopicViewPagerFargment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, so the fragment's layout must contain every id
    // looked up here.
    view = (View) finder.findRequiredView(source, R.id.viewpager, "field 'mViewpager'");
    target.mViewpager = (ViewPager) finder.castView(view, R.id.viewpager, "field 'mViewpager'");
    view = (View) finder.findRequiredView(source, R.id.tablayout, "field 'mTabLayout'");
    target.mTabLayout = (TabLayout) finder.castView(view, R.id.tablayout, "field 'mTabLayout'");
    view = (View) finder.findRequiredView(source, R.id.marqueelayout, "field 'marqueelayout'");
    target.marqueelayout = (MarqueeLayout) finder.castView(view, R.id.marqueelayout, "field 'marqueelayout'");
    // The back button is not kept in a field. Only the click listener holds it, so unbind has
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
