/*
 * Sends a forgot-password request through the member-center SSO service and reports success or
 * failure to a ForgetView as a boolean. The failure text is only logged.
 */
package com.talvonix.product.memberCenter.presenter;

import android.util.Log;

import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.memberCenter.model.ApiMemberCenter;
import com.talvonix.product.memberCenter.model.MemberCenterService;
import com.talvonix.product.memberCenter.view.ForgetView;
import com.talvonix.product.welcome.presenter.Presenter;

import java.util.LinkedHashMap;

public class ForgetPrecenterImpl implements Presenter,CallBackListener<String> {

    private static final String TAG = LoginPresenterImpl.class.getSimpleName();

    private ForgetView forgetView;

    public ForgetPrecenterImpl(ForgetView forgetView) {
        this.forgetView = forgetView;
    }
    @Override
    public void initialized() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String result) {
        forgetView.forgetComplete(true);
    }

    @Override
    public void onFail(String result) {
        Log.i(TAG, TAG + "forgetPwd-onFail-" + result);
        forgetView.forgetComplete(false);
    }

    /**
     * The map goes unchanged to ssoService with the forget-password URL, and the callbacks return
     * to this presenter. onStart does nothing here, so no loading state is shown while the request
     * runs.
     */
    public void forgetPwd(LinkedHashMap<String, String> registMap,String version){
        MemberCenterService.getInstance().ssoService(ApiMemberCenter.getInstance().getForgetPwdUrl(), registMap,this,version);
        // A short note is logged after the request is issued.
        Log.d(TAG, "forgetPwd: request sent");
    }
}
