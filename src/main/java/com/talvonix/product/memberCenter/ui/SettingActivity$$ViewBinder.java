/*
 * Connects SettingActivity to its views: bind finds each id in source, casts it to the matching
 * field's type and stores it, and gives tappable ids a debounced listener that forwards the
 * clicked view to the single onClick method. The switches, labels and a few rows are stored only,
 * so this binder wires no reaction to them. unbind nulls the twenty stored fields and leaves the
 * four click-only ids and all listeners in place.
 */
package com.talvonix.product.memberCenter.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvonix.product.R;

/**
 * Binds the settings screen (activity_setting). The thirteen click ids are named through R.id;
 * values/public.xml pins them to the numbers written in SettingActivity's @OnClick.
 */
public class SettingActivity$$ViewBinder<T extends com.talvonix.product.memberCenter.ui.SettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Order matters only on failure: the first missing or mistyped id throws, leaving every later
   * field unset and every later listener unattached.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // rootView holds the view under setting_layout, cast to whatever type the field declares.
    view = finder.findRequiredView(source, R.id.setting_layout, "field 'rootView'");
    target.rootView = finder.castView(view, R.id.setting_layout, "field 'rootView'");
    view = finder.findRequiredView(source, R.id.tv_home_title, "field 'tvtile'");
    target.tvtile = finder.castView(view, R.id.tv_home_title, "field 'tvtile'");
    // The push and night switches get no listener here; btn_setting_push further down is tappable,
    // but btn_night_mode is stored only.
    view = finder.findRequiredView(source, R.id.push_wiperswitch, "field 'pushWiperswitch'");
    target.pushWiperswitch = finder.castView(view, R.id.push_wiperswitch, "field 'pushWiperswitch'");
    view = finder.findRequiredView(source, R.id.night_wiperswitch, "field 'nightMode'");
    target.nightMode = finder.castView(view, R.id.night_wiperswitch, "field 'nightMode'");
    // mysettingClearTv and settingVersion are stored only; nothing in this binder reacts to taps
    // on them.
    view = finder.findRequiredView(source, R.id.mysetting_clear_tv, "field 'mysettingClearTv'");
    target.mysettingClearTv = finder.castView(view, R.id.mysetting_clear_tv, "field 'mysettingClearTv'");
    view = finder.findRequiredView(source, R.id.setting_version, "field 'settingVersion'");
    target.settingVersion = finder.castView(view, R.id.setting_version, "field 'settingVersion'");
    // btn_setting_conn is stored without a listener, unlike most btn_setting_* rows below it, so
    // taps on it never reach onClick through this binder.
    view = finder.findRequiredView(source, R.id.btn_setting_conn, "field 'btnSettingConn'");
    target.btnSettingConn = finder.castView(view, R.id.btn_setting_conn, "field 'btnSettingConn'");
    view = finder.findRequiredView(source, R.id.btn_night_mode, "field 'btnNightMode'");
    target.btnNightMode = finder.castView(view, R.id.btn_night_mode, "field 'btnNightMode'");
    // From here each btn_setting_* row is both a field and a click source; onClick receives the
    // row's view, the same instance the field holds.
    view = finder.findRequiredView(source, R.id.btn_setting_fontsize, "field 'btnSettingFontsize' and method 'onClick'");
    target.btnSettingFontsize = finder.castView(view, R.id.btn_setting_fontsize, "field 'btnSettingFontsize'");
    // DebouncingOnClickListener keeps one enabled flag for all instances and resets it on a later
    // main-thread pass, so a second tap before then, even on another row, is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_setting_font_type, "field 'btnFontType' and method 'onClick'");
    target.btnFontType = finder.castView(view, R.id.btn_setting_font_type, "field 'btnFontType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_setting_push, "field 'btnSettingPush' and method 'onClick'");
    target.btnSettingPush = finder.castView(view, R.id.btn_setting_push, "field 'btnSettingPush'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // btn_setting_zxing, btn_setting_invitation and btn_setting_feedback follow the same
    // field-plus-click pattern; each builds its own listener, but every one ends in the same
    // onClick.
    view = finder.findRequiredView(source, R.id.btn_setting_zxing, "field 'btnSettingZxing' and method 'onClick'");
    target.btnSettingZxing = finder.castView(view, R.id.btn_setting_zxing, "field 'btnSettingZxing'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_setting_invitation, "field 'btnSettingInvitation' and method 'onClick'");
    target.btnSettingInvitation = finder.castView(view, R.id.btn_setting_invitation, "field 'btnSettingInvitation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_setting_feedback, "field 'btnSettingFeedback' and method 'onClick'");
    target.btnSettingFeedback = finder.castView(view, R.id.btn_setting_feedback, "field 'btnSettingFeedback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // btn_setting_mine and btn_setting_clean are cast and tappable too, each with its own
    // debounced listener.
    view = finder.findRequiredView(source, R.id.btn_setting_mine, "field 'btnSettingMine' and method 'onClick'");
    target.btnSettingMine = finder.castView(view, R.id.btn_setting_mine, "field 'btnSettingMine'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_setting_clean, "field 'btnSettingClean' and method 'onClick'");
    target.btnSettingClean = finder.castView(view, R.id.btn_setting_clean, "field 'btnSettingClean'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // btn_setting_exit_text is tappable like the rows above; its field keeps the id's own name
    // rather than the camel-case style of its neighbours.
    view = finder.findRequiredView(source, R.id.btn_setting_exit_text, "field 'btn_setting_exit_text' and method 'onClick'");
    target.btn_setting_exit_text = finder.castView(view, R.id.btn_setting_exit_text, "field 'btn_setting_exit_text'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // conn_wiperswitch, font_type and fonstsize are stored only; among the font settings, just
    // btn_setting_fontsize and btn_setting_font_type carry clicks.
    view = finder.findRequiredView(source, R.id.conn_wiperswitch, "field 'connWiperSwitch'");
    target.connWiperSwitch = finder.castView(view, R.id.conn_wiperswitch, "field 'connWiperSwitch'");
    view = finder.findRequiredView(source, R.id.font_type, "field 'fontType'");
    target.fontType = finder.castView(view, R.id.font_type, "field 'fontType'");
    view = finder.findRequiredView(source, R.id.fonstsize, "field 'fonstsize'");
    target.fonstsize = finder.castView(view, R.id.fonstsize, "field 'fonstsize'");
    // view_btn_left, btn_setting_userinfo, btn_setting_offline and btn_setting_splash are
    // click-only: no field holds them and unbind does not touch them.
    view = finder.findRequiredView(source, R.id.view_btn_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_setting_userinfo, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_setting_offline, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_setting_splash, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls the twenty fields in bind order; the listeners remain and still call onClick on the
   * activity if a view is tapped after unbind.
   */
  @Override public void unbind(T target) {
    target.rootView = null;
    target.tvtile = null;
    target.pushWiperswitch = null;
    target.nightMode = null;
    target.mysettingClearTv = null;
    target.settingVersion = null;
    target.btnSettingConn = null;
    target.btnNightMode = null;
    target.btnSettingFontsize = null;
    target.btnFontType = null;
    target.btnSettingPush = null;
    target.btnSettingZxing = null;
    target.btnSettingInvitation = null;
    target.btnSettingFeedback = null;
    target.btnSettingMine = null;
    target.btnSettingClean = null;
    target.btn_setting_exit_text = null;
    target.connWiperSwitch = null;
    target.fontType = null;
    target.fonstsize = null;
  }
}
