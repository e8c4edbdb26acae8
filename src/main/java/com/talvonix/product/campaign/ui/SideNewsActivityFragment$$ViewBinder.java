/*
 * Binds and unbinds the three view fields of SideNewsActivityFragment. bind looks up each view by
 * id in source through the ButterKnife Finder, which requires the view to exist, then casts it to
 * the field's type and assigns it; the quoted text names the field in error messages. unbind
 * clears the same three fields, which is why the fragment's hideLoading checks progressView for
 * null.
 */
package com.talvonix.product.campaign.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.talvonix.product.R;
import com.talvonix.product.widget.ListViewOfNews;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class SideNewsActivityFragment$$ViewBinder<T extends com.talvonix.product.campaign.ui.SideNewsActivityFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pro_newslist, "field 'progressView'");
    target.progressView = finder.castView(view, R.id.pro_newslist, "field 'progressView'");
    view = finder.findRequiredView(source, R.id.activitylist_fragment, "field 'dataView'");
    target.dataView = finder.castView(view, R.id.activitylist_fragment, "field 'dataView'");
    view = finder.findRequiredView(source, R.id.news_home_add_im, "field 'news_home_add_im'");
    target.news_home_add_im = finder.castView(view, R.id.news_home_add_im, "field 'news_home_add_im'");
  }

  @Override
  public void unbind(T target) {
    target.progressView = null;
    target.dataView = null;
    target.news_home_add_im = null;
  }
}
