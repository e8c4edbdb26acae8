/*
 * Connects the views of the member center layout to MemberCenterFragment. bind looks up each view
 * by id in the given source and stores eleven of them in the fragment's fields. It also sends
 * clicks on six of them to the fragment's single onClick method. unbind undoes only the field
 * assignments, so it must follow bind on the same target.
 */
package com.talvonix.product.memberCenter.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvonix.product.R;
import com.talvonix.product.view.NewUIRoundImageView;

public class MemberCenterFragment$$ViewBinder<T extends MemberCenterFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout missing any of these ids makes binding fail
   * with the quoted description of the field or method. The same local view variable is reused for
   * each lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.membercenter_login, "field 'loginHeader' and method 'onClick'");
    // castView checks the found view against the field's declared type, here NewUIRoundImageView,
    // and reports the field description on a mismatch.
    target.loginHeader = (NewUIRoundImageView) finder.castView(view, R.id.membercenter_login, "field 'loginHeader'");
    // DebouncingOnClickListener filters rapid repeat taps. doClick then forwards the tapped view
    // to target.onClick, which dispatches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The title and department views are bound as fields only and get no click listener.
    view = (View) finder.findRequiredView(source, R.id.membercenter_title, "field 'membercenter_title'");
    target.membercenter_title = (TextView) finder.castView(view, R.id.membercenter_title, "field 'membercenter_title'");
    view = (View) finder.findRequiredView(source, R.id.membercenter_name, "field 'name' and method 'onClick'");
    target.name = (TextView) finder.castView(view, R.id.membercenter_name, "field 'name'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.membercenter_member, "field 'member' and method 'onClick'");
    target.member = (RelativeLayout) finder.castView(view, R.id.membercenter_member, "field 'member'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.department, "field 'departmentTxtView'");
    target.departmentTxtView = (TextView) finder.castView(view, R.id.department, "field 'departmentTxtView'");
    view = (View) finder.findRequiredView(source, R.id.membercenter_group1, "field 'vMember_group1'");
    target.vMember_group1 = (ListView) finder.castView(view, R.id.membercenter_group1, "field 'vMember_group1'");
    view = (View) finder.findRequiredView(source, R.id.membercenter_group2, "field 'vMember_group2'");
    target.vMember_group2 = (ListView) finder.castView(view, R.id.membercenter_group2, "field 'vMember_group2'");
    view = (View) finder.findRequiredView(source, R.id.membercenter_group3, "field 'vMember_group3'");
    target.vMember_group3 = (ListView) finder.castView(view, R.id.membercenter_group3, "field 'vMember_group3'");
    view = (View) finder.findRequiredView(source, R.id.membercenter_group4, "field 'vMember_group4'");
    target.vMember_group4 = (ListView) finder.castView(view, R.id.membercenter_group4, "field 'vMember_group4'");
    view = (View) finder.findRequiredView(source, R.id.layout_member, "field 'rootView'");
    target.rootView = (LinearLayout) finder.castView(view, R.id.layout_member, "field 'rootView'");
    view = (View) finder.findRequiredView(source, R.id.personal_info_btn_logout, "field 'loginButton' and method 'onClick'");
    target.loginButton = (Button) finder.castView(view, R.id.personal_info_btn_logout, "field 'loginButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The settings and invite views are click targets only: no field holds them, so unbind has
    // nothing to clear for them.
    view = (View) finder.findRequiredView(source, R.id.membercenter_setting, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.invite, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears the eleven view fields set in bind. The click listeners stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.loginHeader = null;
    target.membercenter_title = null;
    target.name = null;
    target.member = null;
    target.departmentTxtView = null;
    target.vMember_group1 = null;
    target.vMember_group2 = null;
    target.vMember_group3 = null;
    target.vMember_group4 = null;
    target.rootView = null;
    target.loginButton = null;
  }
}
