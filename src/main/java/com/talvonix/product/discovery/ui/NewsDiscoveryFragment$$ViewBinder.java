/*
 * Looks up each view of a NewsDiscoveryFragment by resource id, casts it into the matching
 * fragment field, and routes clicks on the add-column row to the fragment's OnClick. unbind clears
 * the same fields again. bind must run after the fragment's view exists. Every lookup is required,
 * so a layout that lacks any of these ids fails at bind time with an error quoting the field
 * description string.
 */
package com.talvonix.product.discovery.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvonix.product.R;
import com.talvonix.product.widget.ListViewOfNews;
import com.talvonix.product.widget.TypefaceTextViewInCircle;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class NewsDiscoveryFragment$$ViewBinder<T extends NewsDiscoveryFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.discovery_main_newslist, "field 'discoveryListView'");
    target.discoveryListView = finder.castView(view, R.id.discovery_main_newslist, "field 'discoveryListView'");
    view = finder.findRequiredView(source, R.id.pro_newslist, "field 'proNewslist'");
    target.proNewslist = finder.castView(view, R.id.pro_newslist, "field 'proNewslist'");
    view = finder.findRequiredView(source, R.id.discovery_no, "field 'noDiscoveryTextView'");
    target.noDiscoveryTextView = finder.castView(view, R.id.discovery_no, "field 'noDiscoveryTextView'");
    view = finder.findRequiredView(source, R.id.discovery_title_tv, "field 'title'");
    target.title = finder.castView(view, R.id.discovery_title_tv, "field 'title'");
    view = finder.findRequiredView(source, R.id.rl_discovery_discovery, "field 'showDiscovery' and method 'OnClick'");
    target.showDiscovery = finder.castView(view, R.id.rl_discovery_discovery, "field 'showDiscovery'");
    // Clicks go through a debouncing listener, so quick repeat taps are dropped instead of each
    // one opening a new screen through OnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulling every bound field lets the fragment drop its references to views that no longer
    // exist. Touching these fields after this point throws NullPointerException.
    target.discoveryListView = null;
    target.proNewslist = null;
    target.noDiscoveryTextView = null;
    target.title = null;
    target.showDiscovery = null;
  }
}
