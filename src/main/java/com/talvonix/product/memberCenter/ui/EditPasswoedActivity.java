/*
 * Runs the password-change screen: it checks the three entered passwords, hands them to a
 * presenter for submission, and shows a progress dialog while the presenter works. The outcome
 * arrives as an EventBus MessageEvent.EditPasswordMessageEvent, which closes the screen on success
 * or shows the message on failure. The activity registers with EventBus in initView and
 * unregisters in onDestroy, so results are received only between those two calls.
 */
package com.talvonix.product.memberCenter.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galvovex.mobile.common.StringUtils;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.base.BaseActivity;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.memberCenter.model.MessageEvent;
import com.talvonix.product.memberCenter.presenter.EditPasswordPresenterImpl;
import com.talvonix.product.memberCenter.view.EditPasswordView;
import com.talvonix.product.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EditPasswoedActivity extends BaseActivity implements EditPasswordView {

    @Bind(R.id.personal_info_oldpassword)
    EditText personal_info_oldpassword;
    @Bind(R.id.personal_info_et_newpassword)
    EditText personal_info_et_newpassword;
    @Bind(R.id.personal_info_et_repeat_password)
    EditText personal_info_et_repeat_password;
    @Bind(R.id.editpassword_confirm)
    Button submit;

    private EditPasswordPresenterImpl presenter;
    private MaterialDialog materialDialog;

    @Override
    protected String ActivityTitle() {
        return "修改密码";
    }

    @Override
    protected boolean ActivityIsBackUp() {
        return true;
    }

    @Override
    protected void initView() {
        // Registering here is what lets onEventMainThread receive the presenter's result; it is
        // paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        // The presenter gets this activity as its EditPasswordView, so its showLoading,
        // hideLoading and showError calls land on the methods below.
        presenter = new EditPasswordPresenterImpl(this);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.setting_password_update;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected boolean isHideNavigation() {
        return false;
    }

    @OnClick(R.id.editpassword_confirm)
    public void onClick(View view){
        // Nothing is sent unless all checks pass; checkInfo has already shown a toast for the
        // first failing rule.
        if(checkInfo()) {
            Account acc = getAccountInfo();
            String repeatPassword = personal_info_et_repeat_password.getText().toString();
            String oldPassword = personal_info_oldpassword.getText().toString();
            String newPassword = personal_info_et_newpassword.getText().toString();
            // The submitted values are the raw, untrimmed field texts, whereas checkInfo validated
            // trimmed copies; the repeat password is passed before the new one.
            presenter.submitPassword(acc,oldPassword,repeatPassword,newPassword,ReaderApplication.versionName);
        }
    }

    @OnClick(R.id.view_btn_left)
    public void onClickLeft(View view){
        finish();
    }

    @Override
    public void editComplete(Account account, boolean success) {

    }

    @Override
    public void showLoading() {
        showMdDialog("请稍候");
    }

    @Override
    public void hideLoading() {
        // The null check covers a hideLoading call before any dialog has been shown.
        if(materialDialog!=null){
            materialDialog.dismiss();
        }
    }

    @Override
    public void showError(String msg) {
        if(materialDialog!=null){
            materialDialog.dismiss();
        }
        Toast.makeText(readApp,msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showException(String s) {

    }

    @Override
    public void showNetError() {

    }

    private void showMdDialog(String content){
        // The dialog is indeterminate and cannot be dismissed by tapping outside, so it stays up
        // until hideLoading or showError dismisses it.
        materialDialog = new MaterialDialog.Builder(this)
                .content(content)
                .canceledOnTouchOutside(false)
                .progress(true,0)
                .show();

    }

    @Subscribe
    public void onEventMainThread(MessageEvent.EditPasswordMessageEvent event){
        hideLoading();
        if(event.success){
            Toast.makeText(readApp,  event.msg, Toast.LENGTH_SHORT).show();
            finish();
        }else {
            showError(event.msg);
        }
    }

    /**
     * Rules are checked in order and only the first failure is reported: old password blank, new
     * password blank, trimmed new length outside 6 to 18, then mismatch with the repeat field.
     */
    private boolean checkInfo() {
        String oldPassword = personal_info_oldpassword.getText().toString().trim();
        String newPassword = personal_info_et_newpassword.getText().toString().trim();
        String repeatPassword = personal_info_et_repeat_password.getText().toString().trim();
        if (StringUtils.isBlank(oldPassword)) {
            ToastUtils.showShort(this, "请输入旧密码");
            return false;
        }
        if (!StringUtils.isBlank(newPassword)) {
            if (StringUtils.isBlank(oldPassword)) {
                ToastUtils.showShort(this, "请输入旧密码");
                personal_info_oldpassword.requestFocus();
                personal_info_oldpassword.selectAll();
                return false;
            }
            // Bounds are inclusive on the trimmed text: 5 characters is rejected, while 6 and 18
            // are accepted.
            if (newPassword.length() < 6 || newPassword.length() > 18) {
                ToastUtils.showShort(this, "密码长度为6-18位");
                personal_info_et_repeat_password.requestFocus();
                personal_info_et_repeat_password.selectAll();
                return false;
            }
            // Both trimmed and raw texts must match, so "abc123 " against "abc123" passes the
            // first comparison but fails the second.
            if (!newPassword.equals(repeatPassword) || !personal_info_et_newpassword.getText().toString()
                    .equals(personal_info_et_repeat_password.getText().toString())) {
                ToastUtils.showShort(this, "两次输入的新密码不一致");
                personal_info_et_repeat_password.requestFocus();
                personal_info_et_repeat_password.selectAll();
                return false;
            }
        } else {
            ToastUtils.showShort(this, "请输入新密码");
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering after super.onDestroy stops EventBus from delivering events to the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
