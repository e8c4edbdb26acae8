/*
 * Wires the login activity to its views: bind finds each id in source, stores it in the activity's
 * field, cast to that field's type where needed, and gives tappable ids a debounced listener that
 * passes the clicked view to the one onClick method. unbind later nulls the stored fields. A
 * missing id or a view of the wrong type throws during bind, so layout and fields must stay in
 * step.
 */
package com.talvonix.product.memberCenter.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvonix.product.R;

/**
 * Binds the login screen (newlogin2) by view id and routes every listed id to onClick. Each id
 * must exist in the layout, since findRequiredView fails naming the field otherwise.
 */
public class NewLoginActivity$$ViewBinder<T extends com.talvonix.product.memberCenter.ui.NewLoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // No castView here: the found View is assigned as is, so newloginForgetPassword must be
    // declared as a View; the description string is what the error names if the id is absent.
    view = finder.findRequiredView(source, R.id.newlogin_forget_password, "field 'newloginForgetPassword' and method 'onClick'");
    target.newloginForgetPassword = view;
    // ButterKnife's DebouncingOnClickListener shares one enabled flag across every instance and
    // resets it only on a later main-thread pass, so a second tap that arrives before then, on
    // this or any other bound view, is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    // castView throws naming btnLogin if the view under btn_login is not of the field's declared
    // type.
    target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_regist2, "field 'btnRegist' and method 'onClick'");
    target.btnRegist = finder.castView(view, R.id.btn_regist2, "field 'btnRegist'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_checkbox, "field 'imgCheckbox' and method 'onClick'");
    target.imgCheckbox = finder.castView(view, R.id.img_checkbox, "field 'imgCheckbox'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_newlogin_wx, "field 'llNewloginWx' and method 'onClick'");
    target.llNewloginWx = finder.castView(view, R.id.ll_newlogin_wx, "field 'llNewloginWx'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_newlogin_qq, "field 'llNewloginQq' and method 'onClick'");
    target.llNewloginQq = finder.castView(view, R.id.ll_newlogin_qq, "field 'llNewloginQq'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_newlogin_wb, "field 'llNewloginWb' and method 'onClick'");
    target.llNewloginWb = finder.castView(view, R.id.ll_newlogin_wb, "field 'llNewloginWb'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // The phone and password inputs, thirdLoginLayout, split and title are stored without
    // listeners, so taps on them never reach onClick.
    view = finder.findRequiredView(source, R.id.edt_login_phone, "field 'edtLoginPhone'");
    target.edtLoginPhone = finder.castView(view, R.id.edt_login_phone, "field 'edtLoginPhone'");
    view = finder.findRequiredView(source, R.id.edt_login_password, "field 'edtLoginPassword'");
    target.edtLoginPassword = finder.castView(view, R.id.edt_login_password, "field 'edtLoginPassword'");
    view = finder.findRequiredView(source, R.id.ll_thirdlogin, "field 'thirdLoginLayout'");
    target.thirdLoginLayout = finder.castView(view, R.id.ll_thirdlogin, "field 'thirdLoginLayout'");
    // home_mainview_split and tv_home_title are shared title-bar ids that other binders also look
    // up, so each of those layouts must supply them.
    view = finder.findRequiredView(source, R.id.home_mainview_split, "field 'split'");
    target.split = view;
    view = finder.findRequiredView(source, R.id.tv_home_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_home_title, "field 'title'");
    // view_btn_left and btn_login_scan are click-only: no field holds them, so unbind clears
    // nothing for them.
    view = finder.findRequiredView(source, R.id.view_btn_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_login_scan, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls all twelve stored fields; the listeners stay on the views and still call onClick on the
   * activity if a view is tapped afterwards.
   */
  @Override public void unbind(T target) {
    target.newloginForgetPassword = null;
    target.btnLogin = null;
    target.btnRegist = null;
    target.imgCheckbox = null;
    target.llNewloginWx = null;
    target.llNewloginQq = null;
    target.llNewloginWb = null;
    target.edtLoginPhone = null;
    target.edtLoginPassword = null;
    target.thirdLoginLayout = null;
    target.split = null;
    target.title = null;
  }
}
