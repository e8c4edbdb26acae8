/*
 * Sends a phone-binding request through the member-center SSO service and reports the outcome to a
 * BindPhoneView as a single boolean.
 */
package com.talvonix.product.memberCenter.presenter;

import android.util.Log;

import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.memberCenter.model.ApiMemberCenter;
import com.talvonix.product.memberCenter.model.MemberCenterService;
import com.talvonix.product.memberCenter.view.BindPhoneView;
import com.talvonix.product.welcome.presenter.Presenter;

import java.util.LinkedHashMap;

public class BindPhonePrecenterImpl implements Presenter,CallBackListener<String> {

    private static final String TAG = LoginPresenterImpl.class.getSimpleName();

    private BindPhoneView phoneView;

    public BindPhonePrecenterImpl(BindPhoneView phoneView) {
        this.phoneView = phoneView;
    }
    @Override
    public void initialized() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String result) {
        // Any success callback counts as bound; the response body is not inspected.
        phoneView.BindComplete(true);
    }

    @Override
    public void onFail(String result) {
        phoneView.BindComplete(false);
    }

    /**
     * The map goes unchanged to ssoService with the bind-phone URL. The log line runs right after
     * the call is issued, before any result is known.
     */
    public void bindPhone(LinkedHashMap<String, String> bindMap,String version){
        MemberCenterService.getInstance().ssoService(ApiMemberCenter.getInstance().getBindPhoneUrl(), bindMap,this,version);
        Log.d(TAG, "bindPhone: " + bindMap);
    }
}
