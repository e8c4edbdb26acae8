/*
 * Binds eight views from a source into the fields of a CustomizedActivity and clears them again.
 * bind looks up each view by its id through the finder and casts it to the field's declared type.
 * unbind sets the same eight fields back to null.
 */
package com.talvonix.product.memberCenter.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.talvonix.product.R;

public class CustomizedActivity$$ViewBinder<T extends com.talvonix.product.memberCenter.ui.CustomizedActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is filled in two steps. findRequiredView throws with the quoted description if the
   * id is absent, and castView converts the found view to the field's type. A layout that lacks
   * one of these ids, or holds a view of the wrong class, stops binding at that field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_home_title, "field 'tv_home_title'");
    target.tv_home_title = finder.castView(view, R.id.tv_home_title, "field 'tv_home_title'");
    view = finder.findRequiredView(source, R.id.customized_vp, "field 'customized_vp'");
    target.customized_vp = finder.castView(view, R.id.customized_vp, "field 'customized_vp'");
    view = finder.findRequiredView(source, R.id.tv_customized_news, "field 'tv_customized_news'");
    target.tv_customized_news = finder.castView(view, R.id.tv_customized_news, "field 'tv_customized_news'");
    view = finder.findRequiredView(source, R.id.tv_customized_event, "field 'tv_customized_event'");
    target.tv_customized_event = finder.castView(view, R.id.tv_customized_event, "field 'tv_customized_event'");
    view = finder.findRequiredView(source, R.id.tv_customized_news_heng, "field 'tv_customized_news_heng'");
    target.tv_customized_news_heng = finder.castView(view, R.id.tv_customized_news_heng, "field 'tv_customized_news_heng'");
    view = finder.findRequiredView(source, R.id.tv_customized_event_heng, "field 'tv_customized_event_heng'");
    target.tv_customized_event_heng = finder.castView(view, R.id.tv_customized_event_heng, "field 'tv_customized_event_heng'");
    view = finder.findRequiredView(source, R.id.view_btn_left, "field 'view_btn_left'");
    target.view_btn_left = finder.castView(view, R.id.view_btn_left, "field 'view_btn_left'");
    // The layout id and the field name differ here, so the description quotes the field name to
    // point a failure at guanzhuwomenLayout.
    view = finder.findRequiredView(source, R.id.guanzhuwomen, "field 'guanzhuwomenLayout'");
    target.guanzhuwomenLayout = finder.castView(view, R.id.guanzhuwomen, "field 'guanzhuwomenLayout'");
  }

  /**
   * Nulls exactly the fields bind assigned, so the activity stops holding view references after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.tv_home_title = null;
    target.customized_vp = null;
    target.tv_customized_news = null;
    target.tv_customized_event = null;
    target.tv_customized_news_heng = null;
    target.tv_customized_event_heng = null;
    target.view_btn_left = null;
    target.guanzhuwomenLayout = null;
  }
}
