/*
 * Drives sign-in for a LoginView through the member-center SSO service, by regular login or by
 * third-party login. It also triggers token and grade requests for a user who is already logged
 * in. login and loginOthers record which kind of request is in flight in isLoginOthers, and
 * onSuccess passes that flag to the view together with the parsed Account. onStart shows loading,
 * and both result callbacks hide it.
 */
package com.talvonix.product.memberCenter.presenter;

import android.util.Log;

import com.talvonix.product.ReaderApplication;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.digital.model.CallBackUploadPicListener;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.memberCenter.model.ApiMemberCenter;
import com.talvonix.product.memberCenter.model.MemberCenterService;
import com.talvonix.product.memberCenter.view.LoginView;
import com.talvonix.product.util.StringUtils;
import com.talvonix.product.welcome.presenter.Presenter;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class LoginPresenterImpl implements Presenter, CallBackListener<String>, CallBackUploadPicListener<String> {

    private static final String TAG = LoginPresenterImpl.class.getSimpleName();
    private LoginView loginView;
    private boolean isLoginOthers = false;//is the login by other account
    private HashMap loginOtherInfo=new HashMap();

    public LoginPresenterImpl(LoginView loginView) {
        this.loginView = loginView;
    }

    @Override
    public void initialized() {
    }

    /**
     * Runs only when the application reports a logged-in user. It resends the stored username and
     * password to the login URL through initToken, and passes no callback, so this presenter sees
     * no result.
     */
    public void initToken() {
        if (ReaderApplication.getInstace().isLogins) {
            LinkedHashMap<String, String> loginInfoMap = new LinkedHashMap<>();
            loginInfoMap.put("loginName", ReaderApplication.getInstace().getAccountInfo().getMember().getUsername());
            loginInfoMap.put("password", ReaderApplication.getInstace().getAccountInfo().getMember().getPassword());
            MemberCenterService.getInstance().initToken(ApiMemberCenter.getInstance().getLoginUrl(), loginInfoMap);
        }
    }

    public void login(LinkedHashMap loginInfoMap, String version) {
        isLoginOthers = false;
        MemberCenterService.getInstance().ssoService(ApiMemberCenter.getInstance().getLoginUrl(), loginInfoMap, this, version);
    }

    /**
     * The flag is set before sending so that the shared onSuccess can tell this reply from a
     * regular login. If two requests overlap, the flag reflects the later call.
     */
    public void loginOthers(LinkedHashMap loginInfoMap, String version) {
        isLoginOthers = true;
        loginOtherInfo = loginInfoMap;
        MemberCenterService.getInstance().ssoService(ApiMemberCenter.getInstance().getLoginOthersUrl(), loginInfoMap, this, version);
    }

    @Override
    public void onStart() {
        loginView.showLoading();
    }

    @Override
    public void onSuccess(String result) {
        Account account = Account.objectFromData(result);
        Log.i(TAG, TAG + "-login-onSuccess-" + result + ",isLoginOthers:" + isLoginOthers);
        Integer.parseInt(account.getMember().getUid());
        loginView.loginComplete(account, isLoginOthers);
        loginView.hideLoading();
    }


    @Override
    public void onFail(String result) {
        Log.i(TAG, TAG + "-login-onFail-" + result);
        // A blank result is shown as an empty message, so the view still receives showError.
        if (StringUtils.isBlank(result)) {
            loginView.showError("");
        } else {
            loginView.showError(result);
        }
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

    /**
     * Runs only for a logged-in user and sends the stored username to the grade URL. No callback
     * is passed, so this presenter sees no result.
     */
    public void getGrade() {
        if (ReaderApplication.getInstace().isLogins) {
            LinkedHashMap<String, String> loginInfoMap = new LinkedHashMap<>();
            loginInfoMap.put("loginName", ReaderApplication.getInstace().getAccountInfo().getMember().getUsername());
            MemberCenterService.getInstance().getGrade(ApiMemberCenter.getInstance().getGradeUrl(), loginInfoMap);
        }
    }
}
