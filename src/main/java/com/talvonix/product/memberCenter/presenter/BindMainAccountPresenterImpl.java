/*
 * Sends a bind-main-account request through the member-center SSO service and reports the parsed
 * Account back to a BindMainAccountView. The presenter passes itself as the callback. onStart
 * shows the loading indicator, and onSuccess or onFail hide it after updating the view.
 */
package com.talvonix.product.memberCenter.presenter;

import android.util.Log;

import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.digital.model.CallBackUploadPicListener;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.memberCenter.model.ApiMemberCenter;
import com.talvonix.product.memberCenter.model.MemberCenterService;
import com.talvonix.product.memberCenter.view.BindMainAccountView;
import com.talvonix.product.welcome.presenter.Presenter;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class BindMainAccountPresenterImpl implements Presenter, CallBackListener<String>, CallBackUploadPicListener<String> {

    private static final String TAG = BindMainAccountPresenterImpl.class.getSimpleName();
    private BindMainAccountView loginView;
    /**
     * Passed to loginComplete with the result; in this class only bind sets it, and it sets it to
     * false.
     */
    private boolean isLoginOthers = false;//is the login by other account

    private HashMap loginOtherInfo=new HashMap();

    public BindMainAccountPresenterImpl(BindMainAccountView loginView) {
        this.loginView = loginView;
    }

    @Override
    public void initialized() {
    }

    /**
     * Clears the flag, then hands the map and version to ssoService with the bind URL. The reply
     * arrives later in onSuccess or onFail.
     */
    public void bind(LinkedHashMap loginInfoMap, String version) {
        isLoginOthers = false;
        MemberCenterService.getInstance().ssoService(ApiMemberCenter.getInstance().getBindMainAccountUrl(), loginInfoMap, this, version);
    }

    @Override
    public void onStart() {
        loginView.showLoading();
    }

    @Override
    public void onSuccess(String result) {
        // The response string is parsed into an Account. Both branches below call loginComplete
        // the same way, with the flag as bind left it.
        Account account = Account.objectFromData(result);
        Log.i(TAG, TAG + "-login-onSuccess-" + result + ",isLoginOthers:" + isLoginOthers);
        if (isLoginOthers) {
            loginView.loginComplete(account, isLoginOthers);

        }
        else{
            loginView.loginComplete(account, isLoginOthers);
        }
        loginView.hideLoading();
    }


    @Override
    public void onFail(String result) {
        Log.i(TAG, TAG + "-login-onFail-" + result);
        // The view gets a fixed user-facing message; the server's result is only logged.
        loginView.showError("登录失败,请稍后重试");
        loginView.hideLoading();
    }



    @Override
    public void onUploadStart() {

    }

    @Override
    public void onUploadSuccess(String result) {

    }

    @Override
    public void onUploadFail(String result) {

    }

}
