/*
 * Connects PersonalInfoActivity to its views: bind finds each id in source, stores it in the
 * matching field, cast to that field's type except for the raw View fields, and gives tappable ids
 * a debounced listener that passes the clicked view to the single onClick method. Several rows,
 * the three switches, the bind containers and the head image are stored only, while tappable
 * counterparts such as the change-head view and the *_img icons carry the clicks. unbind nulls all
 * twenty-six stored fields; the five click-only ids keep their listeners.
 */
package com.talvonix.product.memberCenter.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvonix.product.R;

/**
 * Binds the profile screen (setting_personal_info) by view id. The editable rows, the head and the
 * third-party bind icons also route their clicks to onClick.
 */
public class PersonalInfoActivity$$ViewBinder<T extends com.talvonix.product.memberCenter.ui.PersonalInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs top to bottom; the first missing or mistyped id throws and stops the rest, leaving later
   * fields unset and later listeners unattached.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The birthday and sex rows are both stored and tappable; onClick receives the same view
    // instance the field holds.
    view = finder.findRequiredView(source, R.id.personal_info_et_birthday, "field 'personalBirthday' and method 'onClick'");
    target.personalBirthday = finder.castView(view, R.id.personal_info_et_birthday, "field 'personalBirthday'");
    // Like every listener in this binder, it is debounced through one flag shared by all
    // DebouncingOnClickListener instances: after a tap, any other tap before the next main-thread
    // pass is dropped, so two quick taps on different rows run onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.personal_info_et_sex, "field 'personalSex' and method 'onClick'");
    target.personalSex = finder.castView(view, R.id.personal_info_et_sex, "field 'personalSex'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // Address, department, email and user name are stored with no listener, so taps on them never
    // reach onClick.
    view = finder.findRequiredView(source, R.id.personal_info_et_address, "field 'personalInfoAddress'");
    target.personalInfoAddress = finder.castView(view, R.id.personal_info_et_address, "field 'personalInfoAddress'");
    view = finder.findRequiredView(source, R.id.personal_info_et_department, "field 'personalInfoDepartment'");
    target.personalInfoDepartment = finder.castView(view, R.id.personal_info_et_department, "field 'personalInfoDepartment'");
    view = finder.findRequiredView(source, R.id.personal_info_et_email, "field 'personalInfoEtEmail'");
    target.personalInfoEtEmail = finder.castView(view, R.id.personal_info_et_email, "field 'personalInfoEtEmail'");
    view = finder.findRequiredView(source, R.id.personal_info_et_username, "field 'personalInfoEtUserName'");
    target.personalInfoEtUserName = finder.castView(view, R.id.personal_info_et_username, "field 'personalInfoEtUserName'");
    // et_mobilephone lacks the personal_info_ prefix of its neighbours; bind writes
    // personalInfoEtMoilephone by exact name, so renaming the field means changing it here too.
    view = finder.findRequiredView(source, R.id.et_mobilephone, "field 'personalInfoEtMoilephone' and method 'onClick'");
    target.personalInfoEtMoilephone = finder.castView(view, R.id.et_mobilephone, "field 'personalInfoEtMoilephone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // Nickname is tappable, while favorite, school and major that follow are stored only.
    view = finder.findRequiredView(source, R.id.personal_info_et_nickname, "field 'personalInfoEtNickname' and method 'onClick'");
    target.personalInfoEtNickname = finder.castView(view, R.id.personal_info_et_nickname, "field 'personalInfoEtNickname'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.personal_info_et_favorite, "field 'personalInfofavorite'");
    target.personalInfofavorite = finder.castView(view, R.id.personal_info_et_favorite, "field 'personalInfofavorite'");
    view = finder.findRequiredView(source, R.id.personal_info_et_school, "field 'personalInfoSchool'");
    target.personalInfoSchool = finder.castView(view, R.id.personal_info_et_school, "field 'personalInfoSchool'");
    // personal_info_et_majar feeds personalInfoMajor; the id and field spellings differ here, so
    // trace a row by its id.
    view = finder.findRequiredView(source, R.id.personal_info_et_majar, "field 'personalInfoMajor'");
    target.personalInfoMajor = finder.castView(view, R.id.personal_info_et_majar, "field 'personalInfoMajor'");
    // The logout button is both a cast field and a click source.
    view = finder.findRequiredView(source, R.id.personal_info_btn_logout, "field 'personalInfoLogout' and method 'onClick'");
    target.personalInfoLogout = finder.castView(view, R.id.personal_info_btn_logout, "field 'personalInfoLogout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // The three bind containers are raw View fields with no listener; only their *_img icons
    // further down respond to taps.
    view = finder.findRequiredView(source, R.id.personal_info_btn_bind_weibo, "field 'personalInfoBtnBindWeibo'");
    target.personalInfoBtnBindWeibo = view;
    view = finder.findRequiredView(source, R.id.personal_info_btn_bind_wechat, "field 'personalInfoBtnBindWechat'");
    target.personalInfoBtnBindWechat = view;
    view = finder.findRequiredView(source, R.id.personal_info_btn_bind_qq, "field 'personalInfoBtnBindQQ'");
    target.personalInfoBtnBindQQ = view;
    // img_right_submit is also a raw View field, yet tappable, so onClick can tell it apart only
    // by the view passed in.
    view = finder.findRequiredView(source, R.id.img_right_submit, "field 'imgRightSubmit' and method 'onClick'");
    target.imgRightSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // personal_info_head is stored without a listener; personal_info_change_head right after it
    // carries the click.
    view = finder.findRequiredView(source, R.id.personal_info_head, "field 'personalInfoHead'");
    // castView throws naming personalInfoHead if the view under personal_info_head does not fit
    // the field's type.
    target.personalInfoHead = finder.castView(view, R.id.personal_info_head, "field 'personalInfoHead'");
    view = finder.findRequiredView(source, R.id.personal_info_change_head, "field 'personalInfoChangeHead' and method 'onClick'");
    target.personalInfoChangeHead = finder.castView(view, R.id.personal_info_change_head, "field 'personalInfoChangeHead'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // The switches get no listener from this binder, and their ids and fields differ in spelling:
    // wechant_switch feeds wechatSwitch, sina_switch feeds SinaSwitch.
    view = finder.findRequiredView(source, R.id.qq_switch, "field 'qqSwitch'");
    target.qqSwitch = finder.castView(view, R.id.qq_switch, "field 'qqSwitch'");
    view = finder.findRequiredView(source, R.id.wechant_switch, "field 'wechatSwitch'");
    target.wechatSwitch = finder.castView(view, R.id.wechant_switch, "field 'wechatSwitch'");
    view = finder.findRequiredView(source, R.id.sina_switch, "field 'SinaSwitch'");
    target.SinaSwitch = finder.castView(view, R.id.sina_switch, "field 'SinaSwitch'");
    // sns_layout is cast into snsLayout and stored without a listener.
    view = finder.findRequiredView(source, R.id.sns_layout, "field 'snsLayout'");
    target.snsLayout = finder.castView(view, R.id.sns_layout, "field 'snsLayout'");
    // personal_info_btn_bind_third_account is kept as a raw View with no listener.
    view = finder.findRequiredView(source, R.id.personal_info_btn_bind_third_account, "field 'personal_info_btn_bind_third_account'");
    target.personal_info_btn_bind_third_account = view;
    // Each *_img icon is cast and tappable, the clickable counterpart of the matching container
    // above.
    view = finder.findRequiredView(source, R.id.personal_info_btn_bind_weibo_img, "field 'img_weibo' and method 'onClick'");
    target.img_weibo = finder.castView(view, R.id.personal_info_btn_bind_weibo_img, "field 'img_weibo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.personal_info_btn_bind_wechat_img, "field 'img_wechat' and method 'onClick'");
    target.img_wechat = finder.castView(view, R.id.personal_info_btn_bind_wechat_img, "field 'img_wechat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.personal_info_btn_bind_qq_img, "field 'img_qq' and method 'onClick'");
    target.img_qq = finder.castView(view, R.id.personal_info_btn_bind_qq_img, "field 'img_qq'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // view_btn_left, personal_info_btn_edit_password and right_img1 to right_img3 are click-only;
    // no field holds them, so unbind clears nothing for them.
    view = finder.findRequiredView(source, R.id.view_btn_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.personal_info_btn_edit_password, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // right_img1, right_img2 and right_img3 each get a separate debounced listener, yet all three
    // end in the same onClick call.
    view = finder.findRequiredView(source, R.id.right_img1, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.right_img2, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.right_img3, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls the twenty-six fields in bind order; listeners stay on the views and still call onClick
   * on the activity if a view is tapped afterwards.
   */
  @Override public void unbind(T target) {
    target.personalBirthday = null;
    target.personalSex = null;
    target.personalInfoAddress = null;
    target.personalInfoDepartment = null;
    target.personalInfoEtEmail = null;
    target.personalInfoEtUserName = null;
    target.personalInfoEtMoilephone = null;
    target.personalInfoEtNickname = null;
    target.personalInfofavorite = null;
    target.personalInfoSchool = null;
    target.personalInfoMajor = null;
    target.personalInfoLogout = null;
    target.personalInfoBtnBindWeibo = null;
    target.personalInfoBtnBindWechat = null;
    target.personalInfoBtnBindQQ = null;
    target.imgRightSubmit = null;
    target.personalInfoHead = null;
    target.personalInfoChangeHead = null;
    target.qqSwitch = null;
    target.wechatSwitch = null;
    target.SinaSwitch = null;
    target.snsLayout = null;
    target.personal_info_btn_bind_third_account = null;
    target.img_weibo = null;
    target.img_wechat = null;
    target.img_qq = null;
  }
}
