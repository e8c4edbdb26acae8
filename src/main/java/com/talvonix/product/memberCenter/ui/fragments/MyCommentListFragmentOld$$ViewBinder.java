/*
 * Wires the three views of the old comment list fragment. bind looks each view up by its resource
 * ID in the given source and casts it into the matching field of the target. unbind sets those
 * same fields back to null, so the fragment stops holding the views.
 */
package com.talvonix.product.memberCenter.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

public class MyCommentListFragmentOld$$ViewBinder<T extends MyCommentListFragmentOld> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an ID is not in the inflated layout, so the layout must contain
   * all three views before binding.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, com.talvonix.product.R.id.tv_mycomment_no, "field 'tvMycommentNo'");
    target.tvMycommentNo = finder.castView(view, com.talvonix.product.R.id.tv_mycomment_no, "field 'tvMycommentNo'");
    view = finder.findRequiredView(source, com.talvonix.product.R.id.lv_member_center_mycomment, "field 'lvMemberCenterMycomment'");
    target.lvMemberCenterMycomment = finder.castView(view, com.talvonix.product.R.id.lv_member_center_mycomment, "field 'lvMemberCenterMycomment'");
    view = finder.findRequiredView(source, com.talvonix.product.R.id.content_init_progressbar, "field 'contentInitProgressbar'");
    target.contentInitProgressbar = finder.castView(view, com.talvonix.product.R.id.content_init_progressbar, "field 'contentInitProgressbar'");
  }

  @Override public void unbind(T target) {
    target.tvMycommentNo = null;
    target.lvMemberCenterMycomment = null;
    target.contentInitProgressbar = null;
  }
}
