/*
 * Lets a user reset a forgotten password with a verification code sent by email. The get-code
 * button checks the address in the first input and asks registPrecenterImpl to send a code. The
 * submit button checks the address again and has registPrecenterImpl verify the entered code; if
 * the reply's value.code is not "fail", it runs the local checks in forgetPwd and passes the email
 * and MD5 of the new password to forgetPrecenterImpl. Outcomes and validation messages travel as
 * ForgetPWToastMessageEvent through the default EventBus, and receivedForgetPwdEvent shows them on
 * the main thread. The activity also keeps SMSSDK result handling and a 60-second countdown for
 * the get-code button.
 */
package com.talvonix.product.memberCenter.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.galvovex.mobile.common.StringUtils;
import com.talvonix.product.R;
import com.talvonix.product.base.BaseActivity;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.memberCenter.model.MessageEvent;
import com.talvonix.product.memberCenter.presenter.ForgetPrecenterImpl;
import com.talvonix.product.memberCenter.presenter.RegistPrecenterImpl;
import com.talvonix.product.memberCenter.view.ForgetView;
import com.talvonix.product.memberCenter.view.RegistView;
import com.talvonix.product.util.MD5Util;
import com.talvonix.product.util.ToastUtils;
import com.talvonix.product.util.VertifyUtils;
import com.talvonix.product.widget.TypefaceButton;
import com.talvonix.product.widget.TypefaceEditText;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Description  找回密码界面
 */
public class DealForgetPWActivity extends BaseActivity implements ForgetView,RegistView {
    private String TAG = DealForgetPWActivity.class.getSimpleName();
    @Bind(R.id.forgetpw_phone)
    TypefaceEditText forgetpw_phone;

    @Bind(R.id.forgetpw_sms_code)
    TypefaceEditText forgetpw_sms_code;

    @Bind(R.id.forgetpw_get_sms)
    TypefaceButton forgetpwGetSms;
    @Bind(R.id.forgetpw_password)
    TypefaceEditText forgetpwPassword;
    @Bind(R.id.forgetpw_two_password)
    TypefaceEditText forgetpwTwoPassword;
    @Bind(R.id.forgetpwBtn)
    TypefaceButton forgetpwBtn;
    @Bind(R.id.home_mainview_split)
    View split;
    @Bind(R.id.tv_home_title)
    TextView title;

    // 返回服务器连接失败
    private final int SERVER_ERROR = 3;
    // 返回无网络的提示
    private final int NET_ERROR = 4;
    //用户名或者密码为空
    private final int USERNAME_OR_PASSWORD_ISNULL = 5;
    //邮箱格式错误
    private final int EMAIL_FORMATE_ERROR = 6;

    //密码长度不符
    private final int PASSWORD_LENTH_ERROR = 7;
    //密码不一致
    private final int PASSWORD_CONFIRM_ERROR = 8;

    /**
     * Codes 3 to 14 are the event types that receivedForgetPwdEvent switches on, so each value
     * must stay distinct for its case label to match.
     */
    private final int FORGETPW_SUCCESS = 9;
    private final int FORGETPW_FAIL = 10;
    private final int GET_SMS_CODE_FAILED = 11;
    private final int TIME_COUNT = 12;
    private final int PHONE_ERROR = 13;//邮箱为空
    private final int SMS_CODE_ERROR = 14;//验证码为空

    /**
     * The *_INFO strings are sent inside the events, but the receiver shows its own literal text
     * for each type, so editing these does not change what the user sees.
     */
    private final String SERVER_ERROR_INFO = "服务器连接失败";
    private final String NET_ERROR_INFO = "网络连接失败";
    private final String USERNAME_OR_PASSWORD_ISNULL_INFO = "必填信息不能为空";
    private final String EMAIL_FORMATE_ERROR_INFO = "邮箱格式错误";
    private final String PASSWORD_LENTH_ERROR_INFO = "密码长度须在6~18位之间";
    private final String PASSWORD_CONFIRM_ERROR_INFO = "密码不一致";
    private final String FORGETPW_SUCCESS_INFO = "修改密码成功,请登录";
    private final String RORGETPW_FAIL_INFO = "修改密码失败";
    private final String GET_SMS_CODE_FAILED_IMFO = "获取验证码失败";
    private final String PHONE_ERROR_INFO = "邮箱不能为空";
    private final String SMS_CODE_ERROR_INFO = "验证码不能为空";

    /**
     * Both password fields are refreshed from the inputs each time forgetPwd runs.
     */
    public String PASSWORD;
    public String PASSWORD_CONFIRM;
    /**
     * Starts as the "phone" extra and is later overwritten by forgetPwd or getSMSCode with the
     * first input's text.
     */
    private String phone;
    private ForgetPrecenterImpl forgetPrecenterImpl;
    private RegistPrecenterImpl registPrecenterImpl;
    /**
     * Set from the SDK data when a code request completes; true turns the code field into
     * read-only placeholder text.
     */
    private boolean smart;
    /**
     * 短信事件回调
     */
    private EventHandler eventHandler;
    /**
     * Built in onCreate, started only by a TIME_COUNT event, and cancelled in onDestroy.
     */
    private TimeCount timeCount;

    /**
     * Both buttons need a non-blank address that passes emailFormat; if a check fails, a toast
     * appears and no presenter is called.
     */
    @OnClick({R.id.forgetpw_get_sms, R.id.forgetpwBtn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.forgetpw_get_sms:
                if (StringUtils.isBlank(forgetpw_phone.getText().toString())) {
                    ToastUtils.showShort(mContext, "邮箱不能为空");
                    return;

                } else if (!emailFormat(forgetpw_phone.getText().toString())) {
                    ToastUtils.showShort(mContext, "邮箱格式错误");
                    return;
                }

                // The countdown is not started here; it runs only when a TIME_COUNT event arrives.
                registPrecenterImpl.sendEmailCode(this,forgetpw_phone.getText().toString(),1);
                break;
            case R.id.forgetpwBtn:
                if(StringUtils.isBlank(forgetpw_phone.getText().toString())){
                    ToastUtils.showShort(mContext, "邮箱不能为空");
                    return;
                }else if (!emailFormat(forgetpw_phone.getText().toString())) {
                    ToastUtils.showShort(mContext, "邮箱格式错误");
                    return;
                }
                String smsCode =forgetpw_sms_code.getText().toString();
                // A blank code is rejected locally, so checkEmailCode is only ever called with
                // some text.
                if (!StringUtils.isBlank(smsCode)) {
                    CallBackListener<String> checkCodelistener = new CallBackListener<String>() {
                        // A reply of exactly "true" or "false" only records that flag in this
                        // per-listener map and takes no further step.
                        HashMap<String,String> strResult=new HashMap<>();
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(String result) {
                            if (!StringUtils.isBlank(result)) {
                                if(result.equals("true")){
                                    strResult.put("success","true");
                                }
                                else if(result.equals("false")){
                                    strResult.put("success","false");
                                }
                                else {
                                    // Any other reply is parsed as JSON, for example
                                    // {"value":{"code":"ok"}}. A code of "fail" shows an error
                                    // toast; any other code goes on to forgetPwd and, if that
                                    // passes, to the reset request with the app's version name.
                                    try {
                                        JSONObject jsonobject = new JSONObject(result);
                                        JSONObject valueObject = jsonobject.getJSONObject("value");
                                        String code = valueObject.get("code").toString();
                                        if (code.equals("fail")) {
                                            ToastUtils.toastShow(mContext, "验证码错误！");
                                        } else {
                                            if (forgetPwd()) {
                                                forgetPrecenterImpl.forgetPwd(getMakeEntity(), readApp.versionName);
                                            }
                                        }
                                    } catch (Exception e) {
                                        // Malformed JSON or a missing value or code key ends here
                                        // and is only printed, so the user gets no message.
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        @Override
                        public void onFail(String erroMsg) {
                            ToastUtils.toastShow(mContext,"验证码发送失败！");
                        }
                    };
                    // The flow continues only inside the listener's onSuccess or onFail.
                    registPrecenterImpl.checkEmailCode(mContext, checkCodelistener,forgetpw_phone.getText().toString().trim(),smsCode);

                } else {
                    ToastUtils.toastShow(mContext, "验证码不能为空");
                }

                break;
        }
    }

    //邮箱格式判断
    public static boolean emailFormat(String email) {
        boolean tag = true;
        final String pattern = "[\\w\\.\\-]+@([\\w\\-]+\\.)+[\\w\\-]+";
        if (!email.matches(pattern)) {
            tag = false;
        }
        return tag;
    }

    @OnClick(R.id.view_btn_left)
    public void onClickLeft(View view) {
        finish();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // This value does not last, since forgetPwd and getSMSCode replace phone with the input
        // text.
        phone = extras.getString("phone");
    }

    @Override
    protected boolean isHideNavigation() {
        return false;
    }

    @Override
    protected boolean ActivityIsBackUp() {
        return true;
    }

    @Override
    protected String ActivityTitle() {
        return "找回密码";
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.forgetpdactivity;
    }

    @Override
    protected void initView() {
        // This registration pairs with the unregister in onDestroy; both @Subscribe methods need
        // it to receive anything.
        EventBus.getDefault().register(this);
        //邮箱找回密码
        registPrecenterImpl = new RegistPrecenterImpl(this);
    }

    @Override
    protected void initData() {
        forgetPrecenterImpl = new ForgetPrecenterImpl(this);
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void showLoading() {
        // Disabling the submit button blocks a second reset request until hideLoading enables it
        // again.
        forgetpwBtn.setEnabled(false);
        forgetpwBtn.setFocusable(false);
    }

    @Override
    public void hideLoading() {
        forgetpwBtn.setEnabled(true);
        forgetpwBtn.setFocusable(true);
    }

    @Override
    public void showNetError() {
    }

    @Override
    public void showException(String msg) {
    }

    @Override
    public void showError(String msg) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 60000 ms with 1000 ms ticks gives roughly one label update per second for a minute.
        timeCount = new TimeCount(60000, 1000);
    }

    private void initSDK() {
        // Posting SDK callbacks as ForgetPWMessageEvent lets getForgetPWSMSCodeSucessCallBack
        // handle them on the main thread; onDestroy unregisters the handler only if this ran.
        eventHandler = new EventHandler() {
            @Override
            public void afterEvent(final int event, final int result, final Object data) {
                EventBus.getDefault().post(new MessageEvent.ForgetPWMessageEvent(event, result, data));
            }
        };
        SMSSDK.registerEventHandler(eventHandler);

    }

    private LinkedHashMap getMakeEntity() {
        // Builds the reset body in insertion order: the email text as entered, then the MD5 of the
        // new password, so the plain password never goes into the map.
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        String newPwdMd5 = MD5Util.md5(forgetpwPassword.getText().toString());

        linkedHashMap.put("email", forgetpw_phone.getText().toString());
        linkedHashMap.put("password", newPwdMd5);

        return linkedHashMap;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receivedForgetPwdEvent(MessageEvent.ForgetPWToastMessageEvent event) {
        switch (event.type) {
            case SERVER_ERROR:
                ToastUtils.showShort(mContext, "服务器连接失败");
                break;
            case NET_ERROR:
                ToastUtils.showShort(mContext, "网络连接失败");
                break;
            case USERNAME_OR_PASSWORD_ISNULL:
                ToastUtils.showShort(mContext, "必填信息不能为空");
                break;
            case EMAIL_FORMATE_ERROR:
                ToastUtils.showShort(mContext, "邮箱格式错误");
                break;
            case PASSWORD_LENTH_ERROR:
                ToastUtils.showShort(mContext, "密码长度须在6~18位之间");
                break;
            case PASSWORD_CONFIRM_ERROR:
                ToastUtils.showShort(mContext, "密码不一致");
                break;
            case FORGETPW_SUCCESS:
                ToastUtils.showShort(mContext, "修改密码成功,请登录");
                break;
            case FORGETPW_FAIL:
                ToastUtils.showShort(mContext, "修改密码失败");
                break;
            case GET_SMS_CODE_FAILED:
                forgetpwGetSms.setTextColor(getResources().getColor(R.color.jhd_theme_blue));
                showToast("获取验证码失败");
                break;
            case TIME_COUNT:
                timeCount.start();
                break;
            case PHONE_ERROR:
                ToastUtils.showShort(mContext, "邮箱不能为空");
                break;
            case SMS_CODE_ERROR:
                ToastUtils.showShort(mContext, "验证码不能为空");
                break;
        }
    }

    @Override
    public void registComplete(Account account) {

    }

    @Override
    public void registFail() {

    }


    @Override
    public void forgetComplete(boolean suceess) {
        // The activity finishes on both success and failure, so the result is shown only as the
        // toast posted just before.
        if (suceess) {
            EventBus.getDefault().post(new MessageEvent.ForgetPWToastMessageEvent(FORGETPW_SUCCESS, FORGETPW_SUCCESS_INFO));
        } else {
            EventBus.getDefault().post(new MessageEvent.ForgetPWToastMessageEvent(FORGETPW_FAIL, RORGETPW_FAIL_INFO));
        }
        finish();
    }

    /**
     * Checks in order: blank address, blank code, empty password, length outside 6 to 18, then
     * equality with the confirmation. The first failure posts its event and returns false. For
     * example, a 5-character password posts PASSWORD_LENTH_ERROR even when the confirmation also
     * differs.
     */
    private boolean forgetPwd() {
        PASSWORD = forgetpwPassword.getText().toString();
        PASSWORD_CONFIRM = forgetpwTwoPassword.getText().toString();
        phone = forgetpw_phone.getText().toString();
        String smsCode = forgetpw_sms_code.getText().toString();

        if (StringUtils.isBlank(phone)) {
            EventBus.getDefault().post(new MessageEvent.ForgetPWToastMessageEvent(PHONE_ERROR, PHONE_ERROR_INFO));
        } else if (StringUtils.isBlank(smsCode)) {
            EventBus.getDefault().post(new MessageEvent.ForgetPWToastMessageEvent(SMS_CODE_ERROR, SMS_CODE_ERROR_INFO));
        } else if (PASSWORD.equals("")) {
            EventBus.getDefault().post(new MessageEvent.ForgetPWToastMessageEvent(USERNAME_OR_PASSWORD_ISNULL, USERNAME_OR_PASSWORD_ISNULL_INFO));
        } else if (PASSWORD.length() < 6 || PASSWORD.length() > 18) {
            EventBus.getDefault().post(new MessageEvent.ForgetPWToastMessageEvent(PASSWORD_LENTH_ERROR, PASSWORD_LENTH_ERROR_INFO));
        } else if (PASSWORD.equals(PASSWORD_CONFIRM)) {
            return true;
        } else {
            EventBus.getDefault().post(new MessageEvent.ForgetPWToastMessageEvent(PASSWORD_CONFIRM_ERROR, PASSWORD_CONFIRM_ERROR_INFO));
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops onTick and onFinish from touching the button after the
        // activity is destroyed.
        if (timeCount != null) {
            timeCount.cancel();
        }
        EventBus.getDefault().unregister(this);
        if (eventHandler != null) {
            SMSSDK.unregisterEventHandler(eventHandler);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getForgetPWSMSCodeSucessCallBack(MessageEvent.ForgetPWMessageEvent forgetPWMessageEvent) {

        // Handles SDK results. A completed code request starts the countdown and then reacts to
        // the data flag. A completed submit reruns forgetPwd. Any other result prints data as a
        // Throwable and posts GET_SMS_CODE_FAILED.
        int event = forgetPWMessageEvent.event;
        int result = forgetPWMessageEvent.result;
        Object data = forgetPWMessageEvent.data;

        Log.i(TAG, "忘记密码event===" + event + ",result===" + result + ",data===" + data);

        if (result == SMSSDK.RESULT_COMPLETE) {

            if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {

                EventBus.getDefault().post(new MessageEvent.ForgetPWToastMessageEvent(TIME_COUNT, ""));
                smart = (Boolean) data;
                Log.i(TAG, "afterEvent: 获取验证码，smart:" + smart);
                // runOnUiThread runs the body at once when already on the main thread, which is
                // where this subscriber is called.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (smart) {
                            //通过智能验证
                            forgetpw_sms_code.setText("已通过智能验证");
                            // Dropping focus and the key listener makes the code field read-only,
                            // so the placeholder text stays.
                            forgetpw_sms_code.setFocusable(false);
                            forgetpw_sms_code.setKeyListener(null);

                        } else {
                            //依然走短信验证
                            showToast("验证码已发送");
                        }
                    }
                });

            } else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                Log.i(TAG, "afterEvent: 提交验证码成功");
                // Its boolean result is not used, so this branch can only post validation toasts.
                forgetPwd();
            }
        } else {

            if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                ((Throwable) data).printStackTrace();
                EventBus.getDefault().post(new MessageEvent.ForgetPWToastMessageEvent(GET_SMS_CODE_FAILED, GET_SMS_CODE_FAILED_IMFO));
            } else {
                ((Throwable) data).printStackTrace();
                EventBus.getDefault().post(new MessageEvent.ForgetPWToastMessageEvent(GET_SMS_CODE_FAILED, GET_SMS_CODE_FAILED_IMFO));
            }
        }
    }

    private void showToast(String msg) {
        ToastUtils.showShort(mContext, msg);
    }

    /**
     * 获取验证码
     */
    private void getSMSCode() {
        //获取验证码
        phone = forgetpw_phone.getText().toString();
        // With a valid number, the phone input is locked and the button greyed before the SDK
        // answers; an invalid number only shows a toast.
        if (VertifyUtils.IsMobileFormat(phone)) {

            //不需要重复发短信
            forgetpw_phone.setFocusable(false);
            forgetpw_phone.setKeyListener(null);

            // The country code is fixed, so every number is requested as +86.
            SMSSDK.getVerificationCode("+86", phone);
            forgetpwGetSms.setTextColor(getResources().getColor(R.color.text_color_999));

        } else {
            showToast("输入的电话号码不正确");
        }
    }

    /**
     * 发送短信 计时器
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            //第一个参数表示总时间，第二个参数表示间隔时间。
        }

        @Override
        public void onFinish() {
            // When the count ends, the button becomes clickable again with its original label and
            // theme colour.
            forgetpwGetSms.setText("获取");
            forgetpwGetSms.setClickable(true);
            forgetpwGetSms.setTextColor(getResources().getColor(R.color.theme_color));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            forgetpwGetSms.setClickable(false);

            // Integer division floors the remaining time, so 42750 ms shows as 42s; clickability
            // is set to false again on every tick.
            forgetpwGetSms.setText(millisUntilFinished / 1000 + "s");

        }
    }
}
