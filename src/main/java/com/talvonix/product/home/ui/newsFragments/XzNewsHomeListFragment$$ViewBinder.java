/*
 * Binds and releases the fragment's view fields for ButterKnife: bind looks up each id in the
 * inflated layout and stores the view on the target, and unbind clears the same twelve fields so
 * the fragment holds no view references once its view is gone.
 */
package com.talvonix.product.home.ui.newsFragments;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovex.xingzhou.zmd.view.SlideShowView;
import com.talvonix.product.R;
import com.talvonix.product.view.ThirdTabBarView;
import com.talvonix.product.widget.ListViewOfNews;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class XzNewsHomeListFragment$$ViewBinder<T extends com.talvonix.product.home.ui.newsFragments.XzNewsHomeListFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout missing any of these ids makes ButterKnife
   * throw instead of leaving the field null. castView converts the found view to the field's
   * declared type, and the quoted text only names the field in that error.
   */
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // titleBar is declared as a plain View, so the found view is assigned without a cast.
    view = finder.findRequiredView(source, R.id.title_bar_layout, "field 'titleBar'");
    target.titleBar = view;
    view = finder.findRequiredView(source, R.id.tv_home_title, "field 'titleName'");
    target.titleName = finder.castView(view, R.id.tv_home_title, "field 'titleName'");
    view = finder.findRequiredView(source, R.id.newslist_fragment, "field 'newsListFragment'");
    target.newsListFragment = finder.castView(view, R.id.newslist_fragment, "field 'newsListFragment'");
    view = finder.findRequiredView(source, R.id.pro_newslist, "field 'proNewslist'");
    target.proNewslist = finder.castView(view, R.id.pro_newslist, "field 'proNewslist'");
    view = finder.findRequiredView(source, R.id.add_btn, "field 'addBtn'");
    target.addBtn = finder.castView(view, R.id.add_btn, "field 'addBtn'");
    view = finder.findRequiredView(source, R.id.third_column_bg, "field 'thirdColummBg'");
    target.thirdColummBg = finder.castView(view, R.id.third_column_bg, "field 'thirdColummBg'");
    view = finder.findRequiredView(source, R.id.news_third_column, "field 'thirdColumnView'");
    target.thirdColumnView = finder.castView(view, R.id.news_third_column, "field 'thirdColumnView'");
    view = finder.findRequiredView(source, R.id.main_news, "field 'layout'");
    target.layout = finder.castView(view, R.id.main_news, "field 'layout'");
    view = finder.findRequiredView(source, R.id.home_toolbar_layout, "field 'home_toolbar_layout'");
    target.home_toolbar_layout = finder.castView(view, R.id.home_toolbar_layout, "field 'home_toolbar_layout'");
    view = finder.findRequiredView(source, R.id.news_home_add_im, "field 'news_home_add_im'");
    target.news_home_add_im = finder.castView(view, R.id.news_home_add_im, "field 'news_home_add_im'");
    view = finder.findRequiredView(source, R.id.news_column_fl, "field 'news_column_fl'");
    target.news_column_fl = finder.castView(view, R.id.news_column_fl, "field 'news_column_fl'");
    view = finder.findRequiredView(source, R.id.slideView, "field 'slideView'");
    target.slideView = finder.castView(view, R.id.slideView, "field 'slideView'");
  }

  /**
   * Called through ButterKnife.unbind in the fragment's onDestroyView. Afterwards every bound
   * field is null, so fragment code that runs later must null-check them, as hideLoading does.
   */
  @Override public void unbind(T target) {
    target.titleBar = null;
    target.titleName = null;
    target.newsListFragment = null;
    target.proNewslist = null;
    target.addBtn = null;
    target.thirdColummBg = null;
    target.thirdColumnView = null;
    target.layout = null;
    target.home_toolbar_layout = null;
    target.news_home_add_im = null;
    target.news_column_fl = null;
    target.slideView = null;
  }
}
