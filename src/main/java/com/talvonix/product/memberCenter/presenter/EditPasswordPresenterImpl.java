/*
 * Submits a password change to the member-center update service. Success is broadcast on the
 * default EventBus as an EditPasswordMessageEvent, and failure goes straight to the
 * EditPasswordView as an error message. submitPassword shows loading, and both result callbacks
 * hide it.
 */
package com.talvonix.product.memberCenter.presenter;

import android.text.TextUtils;

import com.talvonix.product.ReaderApplication;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.memberCenter.model.ApiMemberCenter;
import com.talvonix.product.memberCenter.model.MemberCenterService;
import com.talvonix.product.memberCenter.model.MessageEvent;
import com.talvonix.product.memberCenter.view.EditPasswordView;
import com.talvonix.product.welcome.presenter.Presenter;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;

public class EditPasswordPresenterImpl implements Presenter, CallBackListener<String> {

    private EditPasswordView view;

    public EditPasswordPresenterImpl(EditPasswordView view){
        this.view = view;
    }

    @Override
    public void initialized() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String result) {
        view.hideLoading();
        // Success is posted as an event, not sent as a direct view call, so any subscriber of
        // EditPasswordMessageEvent can react to it.
        MessageEvent.EditPasswordMessageEvent event = new MessageEvent.EditPasswordMessageEvent(true,"修改成功");
        EventBus.getDefault().post(event);
    }

    @Override
    public void onFail(String result) {
        view.hideLoading();
        // A null or empty failure result falls back to a fixed wrong-old-password message;
        // otherwise the server's text is shown as is.
        if(TextUtils.isEmpty(result)){
            view.showError("旧密码输入错误,请重试！");
        }else {
            view.showError(result);
        }
    }


    /**
     * The request URL is built from the token of the account stored in the application, not from
     * the account argument, so an account must be stored before this is called.
     */
    public void submitPassword(Account account,String oldPassword,String newPassword,String newPassword1, String version){
        view.showLoading();
        LinkedHashMap<String,String> passwordInfo = new LinkedHashMap<String,String>();
        passwordInfo.put("password",oldPassword);
        passwordInfo.put("newPassword",newPassword1);
        passwordInfo.put("newPassword1",newPassword);
        MemberCenterService.getInstance().ssoServiceUpdate(ApiMemberCenter.getInstance().getEditPassword(ReaderApplication.getInstace().getAccountInfo().getMember().getToken()),passwordInfo,this, version);
    }
}
