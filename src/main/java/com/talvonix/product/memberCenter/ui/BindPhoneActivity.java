/*
 * Binds a new phone number to the signed-in member in two steps: an SMS code is requested through
 * SMSSDK, then the number is sent to the presenter. SMSSDK callbacks and the activity's own
 * validation messages both become EventBus events, handled by two main-thread subscribers. These
 * start the 60-second resend countdown, unlock the inputs on failure or show toasts. initView
 * registers with EventBus; initData sets up the presenter, the SDK handler and the timer;
 * onDestroy undoes all three.
 */
package com.talvonix.product.memberCenter.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.galvovex.mobile.common.StringUtils;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.base.BaseActivity;
import com.talvonix.product.memberCenter.model.MessageEvent;
import com.talvonix.product.memberCenter.presenter.BindPhonePrecenterImpl;
import com.talvonix.product.memberCenter.view.BindPhoneView;
import com.talvonix.product.util.ToastUtils;
import com.talvonix.product.util.VertifyUtils;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindPhoneActivity extends BaseActivity implements BindPhoneView {

    @Bind(R.id.bind_phone)
    EditText bindPhone;
    @Bind(R.id.bind_sms_code)
    EditText binSmsCode;
    @Bind(R.id.bind_get_sms)
    Button getSms;
    @Bind(R.id.bind_ok)
    Button bindOk;
    /**
     * These int codes must be compile-time constants because receivedBindPhoneEvent uses them as
     * switch case labels, and each must stay distinct.
     */
    private final int PHONE_FORMATE_ERROR = 6;
    private TimeCount timeCount;
    private final int TIME_COUNT = 12;//倒计时
    private final int GET_SMS_CODE_FAILED = 11;
    private final int PHONE_ERROR = 13;//手机号空
    private final String GET_SMS_CODE_FAILED_IMFO = "获取验证码失败";
    private String phone;
    /**
     * Set from the Boolean that SMSSDK returns with a completed code request. When true, the code
     * field is filled in and locked, and the end of the countdown leaves the phone field disabled.
     */
    private boolean smart;
    private final String PHONE_ERROR_INFO = "手机号码不能为空";
    private final String PHONE_FORMATE_ERROR_INFO = "手机号码格式错误";
    private final int FORGETPW_SUCCESS = 9;
    private final int FORGETPW_FAIL = 10;
    private final int SMS_CODE_ERROR = 14;//验证码空
    private final String SMS_CODE_ERROR_INFO = "验证码不能为空";

    private final String FORGETPW_SUCCESS_INFO = "修改手机号成功,请登录";
    private final String RORGETPW_FAIL_INFO = "修改手机号失败";
    private EventHandler eventHandler;
    private BindPhonePrecenterImpl bindPhoneImpl;


    @OnClick({R.id.bind_get_sms, R.id.bind_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bind_get_sms:
                // The number is read at tap time and locked while a request is pending, so the
                // code goes to the number that is later bound. GET_SMS_CODE_FAILED or the end of
                // the countdown unlocks it again.
                phone = bindPhone.getText().toString();

                if (VertifyUtils.IsMobileFormat(phone)) {
                    bindPhone.setEnabled(false);
                    // Requests use the +86 country code. The reply arrives later through
                    // eventHandler, not as the result of this call.
                    SMSSDK.getVerificationCode("+86", phone);
                    getSms.setTextColor(getResources().getColor(R.color.text_color_999));
                } else {
                    ToastUtils.showShort(mContext, PHONE_FORMATE_ERROR_INFO);
                }
                break;

            case R.id.bind_ok:
                BindPhone();
                break;
        }
    }

    /**
     * Checks the phone, then the code, for blanks and posts a toast event for the first one
     * missing. The entered code is checked here only for being blank, since the map sent to the
     * presenter carries just newPhone and uid.
     */
    private void BindPhone() {
        phone = bindPhone.getText().toString();
        String smsCode = binSmsCode.getText().toString();
        if (StringUtils.isBlank(phone)) {
            EventBus.getDefault().post(new MessageEvent.BindPhoneToastMessageEvent(PHONE_ERROR, PHONE_ERROR_INFO));
        } else if (StringUtils.isBlank(smsCode)) {
            EventBus.getDefault().post(new MessageEvent.BindPhoneToastMessageEvent(SMS_CODE_ERROR, SMS_CODE_ERROR_INFO));
        } else {
            bindPhoneImpl.bindPhone(getBindPhoneEnity(), ReaderApplication.versionName);
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.setting_phone_update;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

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
        return "绑定手机号";
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        bindPhoneImpl = new BindPhonePrecenterImpl(this);

        SMSSDK.initSDK(this, getString(R.string.login_appkey), getString(R.string.login_appsecret));
        initSDK();
        timeCount = new TimeCount(60000, 1000);
    }

    @Override
    protected void initListener() {

    }

    /**
     * The LinkedHashMap keeps insertion order, so newPhone comes before uid. Reading the uid needs
     * a member in the account inherited from BaseActivity.
     */
    private LinkedHashMap getBindPhoneEnity() {
        LinkedHashMap bindPhoneEnity = new LinkedHashMap();
        bindPhoneEnity.put("newPhone", bindPhone.getText().toString());
        bindPhoneEnity.put("uid", account.getMember().getUid());
        return bindPhoneEnity;
    }

    private void initSDK() {
        // The raw event, result and data are forwarded over EventBus, so
        // getbindPhoneSMSCodeSucessCallBack handles them on the main thread whatever thread
        // afterEvent runs on.
        eventHandler = new EventHandler() {
            public void afterEvent(int event, int result, Object data) {
                EventBus.getDefault().post(new MessageEvent.BindPhoneMessageEvent(event, result, data));
            }
        };
        SMSSDK.registerEventHandler(eventHandler);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showException(String msg) {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void BindComplete(boolean relust) {
        if (relust) {
            EventBus.getDefault().post(new MessageEvent.ForgetPWToastMessageEvent(FORGETPW_SUCCESS, FORGETPW_SUCCESS_INFO));
        } else {
            EventBus.getDefault().post(new MessageEvent.ForgetPWToastMessageEvent(FORGETPW_FAIL, RORGETPW_FAIL_INFO));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timeCount and eventHandler are set only in initData, hence the null checks.
        // Unregistering the handler stops SMSSDK callbacks from reaching this finished activity.
        if (timeCount != null) {
            timeCount.cancel();
        }
        EventBus.getDefault().unregister(this);
        if (eventHandler != null) {
            SMSSDK.unregisterEventHandler(eventHandler);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getbindPhoneSMSCodeSucessCallBack(final MessageEvent.BindPhoneMessageEvent bindPhoneMessageEvent) {

        final int event = bindPhoneMessageEvent.event;
        final int result = bindPhoneMessageEvent.result;
        final Object data = bindPhoneMessageEvent.data;

        // A completed code request starts the countdown through a TIME_COUNT event, and a
        // completed code submission runs BindPhone. Any failure prints data as a Throwable and
        // posts GET_SMS_CODE_FAILED.
        if (result == SMSSDK.RESULT_COMPLETE) {
            if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {

                EventBus.getDefault().post(new MessageEvent.BindPhoneToastMessageEvent(TIME_COUNT, ""));

                // data is cast to Boolean here. True fills the code field with fixed text and
                // makes it uneditable, so BindPhone's blank check passes; false only shows a
                // toast.
                smart = (Boolean) data;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (smart) {
                            //通过智能验证
                            binSmsCode.setText("已通过智能验证");
                            binSmsCode.setFocusable(false);
                            binSmsCode.setKeyListener(null);
                        } else {
                            //依然走短信验证
                            showToast("验证码已发送");
                        }
                    }
                });

            } else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                BindPhone();
            }
        } else {

            if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                ((Throwable) data).printStackTrace();
                EventBus.getDefault().post(new MessageEvent.BindPhoneToastMessageEvent(GET_SMS_CODE_FAILED, GET_SMS_CODE_FAILED_IMFO));
            } else {
                ((Throwable) data).printStackTrace();
                EventBus.getDefault().post(new MessageEvent.BindPhoneToastMessageEvent(GET_SMS_CODE_FAILED, GET_SMS_CODE_FAILED_IMFO));
            }
        }

    }


    private void showToast(String text) {
        ToastUtils.showShort(mContext, text);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receivedBindPhoneEvent(MessageEvent.BindPhoneToastMessageEvent event) {
        // GET_SMS_CODE_FAILED restores the button colour and the phone field that the get-code tap
        // changed. TIME_COUNT starts the timer created in initData, so initData must have run
        // first. Any other code falls through to default and does nothing.
        switch (event.type) {
            case TIME_COUNT:
                timeCount.start();
                break;

            case GET_SMS_CODE_FAILED:
                getSms.setTextColor(getResources().getColor(R.color.theme_color));
                bindPhone.setEnabled(true);
                showToast(GET_SMS_CODE_FAILED_IMFO);
                break;

            case PHONE_ERROR:
                ToastUtils.showShort(mContext, PHONE_ERROR_INFO);
                break;

            case SMS_CODE_ERROR:
                ToastUtils.showShort(mContext, SMS_CODE_ERROR_INFO);
                break;

            default:
                break;
        }
    }
    /**
     * Counts down for the time given in initData, 60000 ms with 1000 ms ticks. While it runs, the
     * get-code button stays unclickable and shows the whole seconds left.
     */
    private class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // At the end the button gets back its label, colour and clickability. The phone field
            // reopens only if smart verification did not already settle the number.
            getSms.setText("获取");
            getSms.setClickable(true);
            getSms.setTextColor(getResources().getColor(R.color.theme_color));
            if (!smart) {
                bindPhone.setEnabled(true);
            }

        }

        @Override
        public void onTick(long millisUntilFinished) {
            getSms.setClickable(false);
            // Integer division drops the fraction: 59400 ms left shows as "59s".
            getSms.setText(millisUntilFinished / 1000 + "s");

        }
    }
}
