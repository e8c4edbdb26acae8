/*
 * Drives registration and email-verification requests and routes outcomes to a RegistView. regist
 * and sendEmailCode pass this presenter as the callback, so their replies arrive in onSuccess or
 * onFail, which update the view. checkEmailCode, checkAccountCode and checkEmailExiste pass the
 * caller's listener instead, so their results never touch the view. initialized and onStart do
 * nothing.
 */
package com.talvonix.product.memberCenter.presenter;

import android.content.Context;
import android.util.Log;

import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.memberCenter.model.ApiMemberCenter;
import com.talvonix.product.memberCenter.model.MemberCenterService;
import com.talvonix.product.memberCenter.view.RegistView;
import com.talvonix.product.welcome.presenter.Presenter;

import java.util.LinkedHashMap;

/**
 * 注册
 */
public class RegistPrecenterImpl implements Presenter,CallBackListener<String>{

    /**
     * Receives every outcome delivered to this presenter's callbacks; assigned once in the
     * constructor.
     */
    private RegistView registView;
    private static final String TAG = RegistPrecenterImpl.class.getSimpleName();
    public RegistPrecenterImpl(RegistView registView) {
        this.registView = registView;
    }

    @Override
    public void initialized() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String data) {
        Log.i(TAG,TAG+"-regist-onSuccess-"+data);
        // The response body is only logged; the view gets null. Because sendEmailCode also reports
        // here, its success reaches registComplete too.
        registView.registComplete(null);
    }

    @Override
    public void onFail(String data) {
        Log.i(TAG,TAG+"-regist-onFail-"+data);
        // The raw failure string is shown first, then registFail lets the view reset its state.
        registView.showError(data);
        registView.registFail();
    }
    /**
     *  注册
     **/
    public void regist(LinkedHashMap<String, String> params, String version) {
        Log.i("registMap",params.toString());
        // Passing this as the listener is what sends the server reply to onSuccess or onFail
        // above.
        MemberCenterService.getInstance().register(ApiMemberCenter.getInstance().getRegistUrl(), params,this,version);
    }
    /**
     * 发送邮箱验证码
     **/
    public void sendEmailCode(Context context, String email, int type) {
        // The type and email go straight to the service; the reply comes back through this
        // presenter's callbacks.
        MemberCenterService.getInstance().sendCode(context, ApiMemberCenter.getInstance().getSendCodeUrl(),type, this,email);
    }
    /**
     * 确认邮箱验证码
     **/
    public void checkEmailCode(Context context, CallBackListener callBackListener, String email, String code) {
        // The context argument is not used; the result goes only to the supplied listener.
        MemberCenterService.getInstance().checkEmailCode(ApiMemberCenter.getInstance().getSendCheckCodeUrl(),callBackListener,email,code);
    }
    /**
     * 确认登录账户
     **/
    public void checkAccountCode(Context context, CallBackListener callBackListener, String email, String type) {
        // The context is unused here as well; type is forwarded unchanged with the email.
        MemberCenterService.getInstance().checkAccountCode(ApiMemberCenter.getInstance().getSendCheckAccountUrl(),callBackListener,email,type);

    }

    /**
     * Checks whether an email is already taken, using the check-email URL; the caller's listener
     * gets the answer and the context is unused.
     */
    public void checkEmailExiste(Context context, CallBackListener callBackListener, String email, String type) {
        MemberCenterService.getInstance().checkEmailExits(ApiMemberCenter.getInstance().getSendCheckEmailUrl(),callBackListener,email,type);

    }
}
