/*
 * Runs a sign-up page where the user registers by phone number or email, confirms it with a
 * verification code and is then logged in with the new account. onClick drives both steps. The
 * code button asks the server whether the phone or email is free, then starts a 120-second
 * countdown and requests the code. The register button validates the form, checks that the login
 * name is unused and passes a field map to the registration presenter. Presenter results return
 * through the RegistView and LoginView callbacks, and a registration that returns a member
 * triggers a login. Validation and login messages are posted as EventBus events, which
 * receivedRegistEvent turns into toasts on the main thread, so the bus registration in initView
 * must come first.
 */
package com.talvonix.product.memberCenter.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galvovex.mobile.common.StringUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.base.BaseActivity;
import com.talvonix.product.common.HttpUtils;
import com.talvonix.product.common.AppContext;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.memberCenter.model.MessageEvent;
import com.talvonix.product.memberCenter.presenter.LoginPresenterImpl;
import com.talvonix.product.memberCenter.presenter.RegistPrecenterImpl;
import com.talvonix.product.memberCenter.view.LoginView;
import com.talvonix.product.memberCenter.view.RegistView;
import com.talvonix.product.util.ToastUtils;
import com.talvonix.product.util.VertifyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.apache.http.NameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Function 新的注册页面
 */
public class NewRegisterActivity2 extends BaseActivity implements RegistView, LoginView {
    /**
     * Password and its confirmation. checkPasswordEdit requires them to be equal and 6 to 18
     * characters long, and both getRegistMap and getLoginMap send the first field's text.
     */
    @Bind(R.id.edt_regist_pwd_one)
    EditText edtRegistPwdOne;
    @Bind(R.id.edt_regist_pwd_two)
    EditText edtRegistPwdTwo;
    @Bind(R.id.btn_regist2)
    Button btnRegist2;


    /**
     * Holds a phone number or an email address, depending on rgPhone. checkEmail validates it in
     * the matching format, and getRegistMap sends it under mobilNo or email.
     */
    @Bind(R.id.regist_phone)
    EditText registPhone;
    @Bind(R.id.register_sms_code)
    EditText registerSmsCode;
    /**
     * Login name. onClick checks it for existence before registering, getRegistMap sends it as
     * loginName, and getLoginMap reuses it for the follow-up login.
     */
    @Bind(R.id.register_username)
    EditText registerUsername;
    @Bind(R.id.register_nickname)
    EditText registerNickname;
    @Bind(R.id.register_region)
    EditText registerRegion;
    @Bind(R.id.register_org)
    EditText registerOrg;
    @Bind(R.id.register_position)
    EditText registerPosition;
    /**
     * Its label doubles as state: onClick only requests a code while the label equals the idle
     * text, so taps during a countdown return early.
     */
    @Bind(R.id.regist_get_sms)
    Button registGetSms;
    @Bind(R.id.home_mainview_split)
    View split;
    @Bind(R.id.tv_home_title)
    TextView title;
    @Bind(R.id.btn_login)
    TextView btn_login;
    @Bind(R.id.view_btn_left)
    LinearLayout btnleft;
    /**
     * When rgPhone is checked the page is in phone mode, using type "1" for the server checks and
     * code kind 1. Otherwise it is in email mode, with type "2" and code kind 4.
     */
    @Bind(R.id.rgEmail)
    RadioButton rgEmial;
    @Bind(R.id.rgPhone)
    RadioButton rgPhone;
    @Bind(R.id.validEmail)
    ImageView validEmail;
    private final String TAG = "NewRegisterActivity2";
    private String phone;
    /**
     * Reused scratch value. onClick sets it to the login name before the account check and to the
     * phone/email text before the code request, and getRegistMap overwrites it again.
     */
    private String email;

    private MaterialDialog materialDialog;
    /**
     * Event codes carried in RegistToastMessageEvent.type and matched by receivedRegistEvent. As
     * final ints with literal initializers they are constants usable as case labels, and each must
     * stay distinct for the switch to compile.
     */
    private final int SERVER_ERROR = 3;
    private final int NET_ERROR = 4;
    private final int USERNAME_ISNULL = 5;
    private final int PHONE_FORMATE_ERROR = 6;
    private final int PASSWORD_LENTH_ERROR = 7;
    private final int PASSWORD_CONFIRM_ERROR = 8;
    private final int REGIST_SUCCESS = 9;
    private final int REGIST_FAIL = 10;

    private final int LOGIN_SUCCESS = 11;
    private final int LOGIN_ERROR = 12;
    private final int TIME_COUNT = 13;
    private final int CHECK_SMS_CODE_FAILED = 14;
    private final int GET_SMS_CODE_FAILED = 44;
    private final int SMS_CODE_IS_SEND = 15;
    private final int SMS_CODE_UNINPUT = 16;
    private final int PASSWORD_ISNULL = 18;
    private final int SMS_ISNULL = 19;
    private final int EMAIL_FORMART_ERROR = 17;

    /**
     * Toast texts paired with the event codes above.
     */
    private final String SERVER_ERROR_INFO = "服务器连接失败";
    private final String NET_ERROR_INFO = "网络连接失败";
    private final String USERNAME_OR_PASSWORD_ISNULL_INFO = "必填信息不能为空";
    private final String PHONE_FORMATE_ERROR_INFO = "手机号码格式错误";
    private final String PASSWORD_LENTH_ERROR_INFO = "密码长度须在6~18位之间";
    private final String EMAIL_FORMAT_ERROR_INFO = "请输入有效的邮箱";
    private final String PASSWORD_CONFIRM_ERROR_INFO = "密码不一致";
    private final String REGIST_SUCCESS_INFO = "注册成功";
    private final String REGIST_FAIL_INFO = "注册失败";

    private final String LOGIN_SUCCESS_INFO = "登录成功";
    private final String LOGIN_ERROR_INFO = "登录失败，请重新登录";
    private final String GET_SMS_CODE_FAILED_IMFO = "获取验证码失败";
    private final String CHECK_SMS_CODE_FAILED_IMFO = "验证码校验失败，请重新获取";
    private final String SMS_CODE_IS_SEND_INFO = "验证码已发送";
    private final String SMS_CODE_UNINPUT_INFO = "请输入验证码";


    private RegistPrecenterImpl registPrecenterImpl;
    private SharedPreferences user_info = null;
    private LoginPresenterImpl loginPresenterImpl;
    private String pwdMD5;
    /**
     * Refreshed from the two password fields on every checkPasswordEdit call.
     */
    public String password;
    public String password_confirm;
    private boolean smart;
    /**
     * timeCount is the 60-second countdown started only by a TIME_COUNT event. codeTimer is the
     * separate 120-second countdown created once the phone/email check passes. onDestroy cancels
     * both.
     */
    private TimeCount timeCount;
    private CountDownTimer codeTimer;
    /**
     * Set by getBundleExtras and read in initData, which calls getString on it directly, so it
     * must be non-null by then.
     */
    private Bundle bundle;//上一个页面传递过来的值

    /**
     * Dispatches on view id; the listed ids must match the views the binder wires to this method.
     */
    @OnClick({R.id.btn_regist2, R.id.regist_get_sms, R.id.btn_login, R.id.view_btn_left, R.id.rgEmail, R.id.rgPhone})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_btn_left:
                finish();
                break;
            case R.id.btn_login:
                //点击登录按钮直接关闭注册页
                finish();
                break;
            case R.id.btn_regist2:
                //开始注册进程
                email = registerUsername.getText().toString();
                String email_sms = registerSmsCode.getText().toString();
                // checkRegistData shows its own message when it fails, so the false branch needs
                // nothing more here.
                if (checkRegistData()) {
                    if (StringUtils.isBlank(email_sms)) {
                        // Posted rather than toasted directly; receivedRegistEvent shows the
                        // message on the main thread.
                        EventBus.getDefault().post(new MessageEvent(SMS_CODE_UNINPUT, SMS_CODE_UNINPUT_INFO));
                    } else {
                        CallBackListener<String> callBackListener =
                                new CallBackListener<String>() {
                                    HashMap<String, String> strResult = new HashMap<>();

                                    @Override
                                    public void onStart() {
                                    }

                                    @Override
                                    public void onSuccess(String response) {
                                        if (!StringUtils.isBlank(response)) {
                                            // get("exist").toString() yields JSON text. A boolean
                                            // false reads as "false" and proceeds to registration,
                                            // while a string "false" would read with quotes and be
                                            // treated as taken.
                                            String result = new JsonParser().parse(response).getAsJsonObject().get("exist").toString();
                                            if (result.equals("false")) {//用户名不存在则注册，否则提示用户名已存在
                                                // The presenter reports back through registComplete
                                                // or registFail.
                                                registPrecenterImpl.regist(getRegistMap(), ReaderApplication.versionName);
                                            } else {
                                                ToastUtils.toastShow(mContext, "用户名已经存在，请重新输入！");
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFail(String error) {
                                        ToastUtils.toastShow(mContext, "验证码发送失败！");
                                    }
                                };
                        String type;
                        if (rgPhone.isChecked()) {
                            type = "1";
                        } else {
                            type = "2";
                        }
                        // email holds the login name at this point, so the account check is on the
                        // user name, in the mode chosen by type.
                        registPrecenterImpl.checkAccountCode(mContext, callBackListener, email, type);
                    }
                }

                break;
            // Only the hint and the validEmail icon change here; checkEmail reads rgPhone at click
            // time to pick the format check.
            case R.id.rgPhone://选择手机号注册
                validEmail.setVisibility(View.VISIBLE);
                registPhone.setHint("请输入正确手机号");


                break;
            case R.id.rgEmail:
                validEmail.setVisibility(View.VISIBLE);
                registPhone.setHint("请输入正确邮箱");
                break;
            case R.id.regist_get_sms:
                // While codeTimer runs, the label shows the seconds left, so this guard drops taps
                // until onFinish or registFail restores the idle text.
                if (!registGetSms.getText().equals("获取验证码"))
                    return;
                email = registPhone.getText().toString();
                // checkEmail reports its own error, so only a non-blank, well-formed entry reaches
                // the existence check.
                if (checkEmail()) {
                    CallBackListener<String> callBackListener =
                            new CallBackListener<String>() {
                                HashMap<String, String> strResult = new HashMap<>();

                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onSuccess(String response) {
                                    Log.i("result===", response);
                                    if (!StringUtils.isBlank(response)) {
                                        try {
                                            JSONObject result = new JSONObject(response);
                                            // Continues only when code is "200" and data is "0".
                                            // For example, {"code":200,"data":0} passes because
                                            // both values stringify to those texts, while any
                                            // other data value is reported as already in use.
                                            if (result.get("code").toString().equals("200") && result.get("data").toString().equals("0")) {
                                                // Counts down 120000 ms with 1000 ms ticks, and
                                                // l/1000 truncates, so a tick at 119400 ms shows
                                                // 还剩119秒. The changed label is what blocks new
                                                // requests in onClick until onFinish restores it.
                                                codeTimer = new CountDownTimer(120000, 1000) {
                                                    @Override
                                                    public void onTick(long l) {
                                                        registGetSms.setText("还剩" + l / 1000 + "秒");
                                                    }

                                                    @Override
                                                    public void onFinish() {
                                                        registGetSms.setText("获取验证码");
                                                    }
                                                }.start();
                                                // The countdown has already started before the code
                                                // request is sent. Kind 1 is used in phone mode and
                                                // kind 4 in email mode.
                                                if (rgPhone.isChecked()) {
                                                    registPrecenterImpl.sendEmailCode(mContext, email, 1);
                                                } else {
                                                    registPrecenterImpl.sendEmailCode(mContext, email, 4);
                                                }
                                            } else {
                                                if (rgPhone.isChecked()) {
                                                    ToastUtils.toastShow(mContext, "手机号已经被使用！");
                                                } else {
                                                    ToastUtils.toastShow(mContext, "邮箱已经被使用！");
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onFail(String error) {
                                    ToastUtils.toastShow(mContext, "验证码发送失败！");
                                }
                            };
                    String type;
                    if (rgPhone.isChecked()) {
                        type = "1";
                    } else {
                        type = "2";
                    }
                    // The answer comes back to the listener above; type follows the same
                    // phone/email mapping as the register branch.
                    registPrecenterImpl.checkEmailExiste(mContext, callBackListener, email, type);

                }


                break;
        }

    }

    public static boolean emailFormat(String email) {//邮箱验证规则
        boolean tag = true;
        if (!email.matches("[\\w\\.\\-]+@([\\w\\-]+\\.)+[\\w\\-]+")) {
            tag = false;
        }
        return tag;
    }

    //检查提交的注册信息是否正确
    private boolean checkRegistData() {
        if (com.talvonix.product.util.StringUtils.isEmpty(registerUsername.getText().toString())) {
            ToastUtils.showShort(mContext, "用户名不能为空！");
            return false;
        }
        // && stops at the first false, so checkName runs only after every password and field check
        // has passed. checkName itself shows no message.
        return checkPasswordEdit() && checkName();
    }

    //检查用户名是否已填写
    private boolean checkName() {
        // Returns true only when the login name is not blank.
        String account = registerUsername.getText().toString();
        boolean IsEntered = false;
        if (StringUtils.isBlank(registerUsername.getText().toString())) {
            IsEntered = false;
        } else if (StringUtils.isBlank(account)) {
            IsEntered = false;
        } else {
            IsEntered = true;
        }
        return IsEntered;
    }

    /**
     * Checks registPhone in the mode chosen by rgPhone, and each failure returns false. Blank
     * input gives a long toast. An invalid email or mobile number posts a format event, whose
     * toast comes from receivedRegistEvent. The text is trimmed only for the format check.
     */
    private boolean checkEmail() {
        String account = registPhone.getText().toString();
        boolean IsEntered = false;
        if (StringUtils.isBlank(registPhone.getText().toString())) {
            ToastUtils.showLong(mContext, "请输入邮箱或手机号！");
        } else {
            if (!rgPhone.isChecked()) {
                if (!emailFormat(registPhone.getText().toString().trim())) {
                    EventBus.getDefault().post(new MessageEvent.RegistToastMessageEvent(EMAIL_FORMART_ERROR, EMAIL_FORMAT_ERROR_INFO));
                    // Keeps the field clickable and focusable so the user can correct it.
                    registPhone.setClickable(true);
                    registPhone.setFocusable(true);
                    return false;
                }
            } else {
                if (!VertifyUtils.IsMobileFormat(registPhone.getText().toString().trim())) {
                    EventBus.getDefault().post(new MessageEvent.RegistToastMessageEvent(PHONE_FORMATE_ERROR, PHONE_FORMATE_ERROR_INFO));
                    registPhone.setClickable(true);
                    registPhone.setFocusable(true);
                    return false;
                }
            }
            if (StringUtils.isBlank(account)) {
                IsEntered = false;
            } else {
                IsEntered = true;
            }
        }
        return IsEntered;
    }

    //检查密码、账号及验证码输入
    private boolean checkPasswordEdit() {
        // Checks run in this order and stop at the first failure: password not blank, confirmation
        // equal, length 6 to 18, phone/email not blank, code not blank. A mismatch is reported
        // before length, so "abc" and "abd" give the mismatch message, while "abc" typed twice
        // fails the length test at 3 < 6.
        password = edtRegistPwdOne.getText().toString();
        password_confirm = edtRegistPwdTwo.getText().toString();
        String edit_regist_name = registPhone.getText().toString();
        String edit_sms_code = registerSmsCode.getText().toString();
        if (StringUtils.isBlank(password)) {
            EventBus.getDefault().post(new MessageEvent.RegistToastMessageEvent(PASSWORD_ISNULL, "密码不能为空"));
            // Each failure branch restores the register button's clickable and focusable state
            // before returning.
            btnRegist2.setClickable(true);
            btnRegist2.setFocusable(true);
            return false;
        }
        if (!password.equals(password_confirm)) {
            EventBus.getDefault().post(new MessageEvent.RegistToastMessageEvent(PASSWORD_CONFIRM_ERROR, PASSWORD_CONFIRM_ERROR_INFO));
            btnRegist2.setClickable(true);
            btnRegist2.setFocusable(true);
            return false;
        } else if (password.length() < 6 || password.length() > 18) {
            EventBus.getDefault().post(new MessageEvent.RegistToastMessageEvent(PASSWORD_LENTH_ERROR, PASSWORD_LENTH_ERROR_INFO));
            btnRegist2.setClickable(true);
            btnRegist2.setFocusable(true);
            return false;
        }
        if (StringUtils.isBlank(edit_regist_name)) {
            EventBus.getDefault().post(new MessageEvent.RegistToastMessageEvent(USERNAME_ISNULL, "邮箱不能为空"));
            btnRegist2.setClickable(true);
            btnRegist2.setFocusable(true);
            return false;
        }

        if (StringUtils.isBlank(edit_sms_code)) {
            EventBus.getDefault().post(new MessageEvent.RegistToastMessageEvent(SMS_ISNULL, "验证码不能为空"));
            btnRegist2.setClickable(true);
            btnRegist2.setFocusable(true);
            return false;
        }
        return true;
    }


    @Override
    protected void getBundleExtras(Bundle extras) {
        bundle = extras;
    }

    @Override
    protected int getContentViewLayoutID() {
        // This layout must contain every id the binder looks up.
        return R.layout.newregister2;
    }

    @Override
    protected boolean ActivityIsBackUp() {
        return false;
    }

    @Override
    protected String ActivityTitle() {
        return "注册";
    }

    @Override
    protected boolean isHideNavigation() {
        return false;
    }

    @Override
    public void showLoading() {
        // showMdDialog ignores the call while a dialog is already held.
        showMdDialog("提交中...");
    }

    @Override
    public void hideLoading() {
        dimissMdDialog();
    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showError(String msg) {
        // Closes any loading dialog first; a blank message shows no toast.
        dimissMdDialog();
        if (!StringUtils.isBlank(msg))
            ToastUtils.showShort(mContext, msg);

    }

    @Override
    public void showException(String msg) {

    }

    @Override
    protected void initView() {
        // Pairs with the unregister in onDestroy; both @Subscribe methods receive events only
        // while registered.
        EventBus.getDefault().register(this); //注册到事件主线
        // Html.fromHtml underlines the label so it reads as a link.
        btn_login.setText(Html.fromHtml("<u>登录</u>"));
        // loginComplete sets this back to true after a successful normal login.
        readApp.firstLogin = false;
        rgEmial.setChecked(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views must be bound once super.onCreate returns, since the radio buttons and hint are
        // set right after. Phone mode is the starting selection.
        super.onCreate(savedInstanceState);
        initSDK();
        rgPhone.setChecked(true);
        rgEmial.setChecked(false);
        registPhone.setHint("请输入正确手机号");
        // Counts 60000 ms with 1000 ms ticks and is started only by a TIME_COUNT event.
        timeCount = new TimeCount(60000, 1000);
    }

    /**
     * Disables registGetSms while running and shows whole seconds left; for example, 45500 ms
     * shows 45s. onFinish restores the idle label, clickability and theme color, which lets
     * onClick accept a code request again.
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            registGetSms.setText("获取验证码");
            registGetSms.setClickable(true);
            registGetSms.setTextColor(getResources().getColor(R.color.theme_color));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            registGetSms.setClickable(false);
            registGetSms.setText(millisUntilFinished / 1000 + "s");
        }
    }

    private void initSDK() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void registSucessCallBack(MessageEvent.RegistMessageEvent registMessageEvent){
        // Only logs the event and result codes, on the main thread.
        int event = registMessageEvent.event;
        int result = registMessageEvent.result;
        Object data = registMessageEvent.data;

        Log.e(TAG,"~~~"+event+"~~~"+result);
    }

    @Override
    protected void initData() {
        // Reads "phone" from the extras; bundle must already be set by getBundleExtras.
        phone = bundle.getString("phone");
        title.setText(ActivityTitle());
        user_info = getSharedPreferences("user_info", MODE_PRIVATE);
        // Both presenters take this activity as their view, so their results arrive in the
        // RegistView and LoginView methods below.
        registPrecenterImpl = new RegistPrecenterImpl(this);
        loginPresenterImpl = new LoginPresenterImpl(this);
        loginPresenterImpl.initialized();

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void registComplete(Account bean) {
        // A null bean is treated as success and closes the page without logging in.
        if (bean == null) {
            ToastUtils.toastShow(mContext, "注册成功！");
            finish();
            return;
        }
        // A non-zero code shows the server message, yet the login below still runs when a member
        // is present.
        if (!bean.getCode().equals("0")) {
            ToastUtils.showShort(mContext, bean.getMsg());
        }
        //注册返回会员信息后再登录
        if (bean != null && bean.getMember() != null) {
            // The login outcome arrives in loginComplete.
            loginPresenterImpl.login(getLoginMap(bean), ReaderApplication.versionName);
        }
    }

    @Override
    public void registFail() {
        /**
         * 短信验证码
         */
        registerSmsCode.setText("");
        // Re-enables the phone/email field and restores the idle label, so onClick accepts a new
        // code request.
        registPhone.setEnabled(true);
        registGetSms.setText("获取验证码");
        registGetSms.setClickable(true);
        registGetSms.setTextColor(getResources().getColor(R.color.theme_color));
    }

    @Override
    public void loginComplete(Account bean, boolean isLoginOthers) {
        this.account = bean;
        readApp.isLoginOthers = isLoginOthers;
        // A normal login succeeds only with code 0. The account is cached per site; for example,
        // siteid 3 gives the key login_siteID_3. It is posted sticky, so subscribers registered
        // later still receive it. A failed login also closes the page.
        if (!isLoginOthers) {//普通登陆
            if (bean != null && bean.getCode().equals("0")) {
                mCache.put("login_siteID_" + ReaderApplication.siteid, new Gson().toJson(bean));
                // Shared static holder for the member, set the same way on the third-party success
                // path below.
                AppContext.user = bean.getMember();
                EventBus.getDefault().post(new MessageEvent.RegistToastMessageEvent(LOGIN_SUCCESS, bean.getMsg()));
                EventBus.getDefault().postSticky(new MessageEvent.LoginInfoMessageEvent(bean));
                // The caller receives result code 100 when this page closes after a successful
                // login.
                setResult(100);
                readApp.firstLogin = true;
                finish();
            } else {
                // A null bean falls back to LOGIN_ERROR_INFO as the message, though
                // receivedRegistEvent shows its fixed LOGIN_ERROR text in either case.
                EventBus.getDefault().post(new MessageEvent.RegistToastMessageEvent(LOGIN_ERROR, bean != null ? bean.getMsg() : LOGIN_ERROR_INFO));
                finish();
            }
        } else {//第三方登陆
            // A third-party login counts as success only when the message is empty. Unlike the
            // normal path, it neither posts a toast event nor finishes the page.
            if (bean != null && "".equals(bean.getMsg())) {
                mCache.put("login_siteID_" + ReaderApplication.siteid, new Gson().toJson(bean));
                AppContext.user = bean.getMember();
                EventBus.getDefault().postSticky(new MessageEvent.LoginInfoMessageEvent(bean));
                ToastUtils.showShort(mContext, "登录成功");
            }
        }
    }

    private HashMap<String, String> login(String ip,
                                          ArrayList<NameValuePair> values) {
        HashMap<String, String> maps = new HashMap<>();
        if (ip == null || StringUtils
                .isBlank(ip) || values == null) {
            maps.put("success", "false");
        } else {
            String url = ip + "amuc/api/member/Login";
            HttpUtils httpUtils = new HttpUtils();
            maps = httpUtils.httpPostForm(url, values);
        }
        return maps;
    }

    //获取注册需要的信息
    private LinkedHashMap<String, String> getRegistMap() {
        // LinkedHashMap keeps insertion order: loginName, password, nickName, then mobilNo or
        // email, then code. In phone mode with 13800000000 typed, the map gets mobilNo=13800000000
        // and no email key.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        String name = StringUtils.StringToString(
                registerUsername.getText().toString());//用户名
        String pwd = edtRegistPwdOne.getText().toString();//密码
        String nickName = String.valueOf(registerNickname.getText()
                .toString());

        // Also overwrites the email field with the phone/email text.
        email = registPhone.getText().toString(); //邮箱号
        map.put("loginName", name);
        map.put("password", pwd);
        map.put("nickName", nickName);
        if (rgPhone.isChecked()) {//注册手机号
            map.put("mobilNo", email);
        } else {//注册邮箱
            map.put("email", email);
        }
        map.put("code", registerSmsCode.getText().toString());//验证码

        return map;
    }

    //获取登陆信息
    private LinkedHashMap<String, String> getLoginMap(Account bean) {
        bean.getMember();
        pwdMD5 = edtRegistPwdOne.getText().toString();
        // Keys are email (holding the login name), password from the first password field, and
        // devid taken from readApp.deviceId.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        String email = StringUtils
                .StringToString(registerUsername.getText().toString());//用户名
        String deviceId = readApp.deviceId;
        map.put("email", email);
        map.put("password", pwdMD5);
        map.put("devid", deviceId);
        return map;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receivedRegistEvent(MessageEvent.RegistToastMessageEvent event) {
        // Turns each event type into a toast. GET_SMS_CODE_FAILED also re-enables the phone/email
        // field and recolors the code button, CHECK_SMS_CODE_FAILED recolors it, and TIME_COUNT
        // starts timeCount. Types with no case, such as REGIST_FAIL, are ignored.
        int evenType = event.type;
        switch (evenType) {
            case GET_SMS_CODE_FAILED:
                registGetSms.setTextColor(getResources().getColor(R.color.theme_color));
                //恢复显示
                registPhone.setEnabled(true);
                ToastUtils.showShort(mContext, GET_SMS_CODE_FAILED_IMFO);
                break;
            case SERVER_ERROR:
                ToastUtils.showShort(mContext, SERVER_ERROR_INFO);
                break;
            case NET_ERROR:
                ToastUtils.showShort(mContext, NET_ERROR_INFO);
                break;
            case USERNAME_ISNULL:
                ToastUtils.showShort(mContext, "邮箱不能为空");
                break;
            case PHONE_FORMATE_ERROR:
                ToastUtils.showShort(mContext, PHONE_FORMATE_ERROR_INFO);
                break;
            case PASSWORD_LENTH_ERROR:
                ToastUtils.showShort(mContext, PASSWORD_LENTH_ERROR_INFO);
                break;
            case PASSWORD_CONFIRM_ERROR:
                ToastUtils.showShort(mContext, PASSWORD_CONFIRM_ERROR_INFO);
                break;
            case REGIST_SUCCESS:
                ToastUtils.showShort(mContext, REGIST_SUCCESS_INFO);
                break;
            case LOGIN_SUCCESS:
                ToastUtils.showShort(mContext, LOGIN_SUCCESS_INFO);
                break;
            case LOGIN_ERROR:
                ToastUtils.showShort(mContext, LOGIN_ERROR_INFO);
                break;
            case TIME_COUNT:
                /**
                 * 短信验证码
                 */
                timeCount.start();
                break;
            case CHECK_SMS_CODE_FAILED:
                registGetSms.setTextColor(getResources().getColor(R.color.theme_color));
                ToastUtils.showShort(mContext, CHECK_SMS_CODE_FAILED_IMFO);
                break;
            case SMS_CODE_IS_SEND:
                ToastUtils.showShort(mContext, SMS_CODE_IS_SEND_INFO);
                break;
            case SMS_CODE_UNINPUT:
                ToastUtils.showShort(mContext, SMS_CODE_UNINPUT_INFO);
                break;
            case EMAIL_FORMART_ERROR:
                ToastUtils.showShort(mContext, EMAIL_FORMAT_ERROR_INFO);
                break;
            case PASSWORD_ISNULL:
                ToastUtils.showShort(mContext, "密码不能为空");
                break;
            case SMS_ISNULL:
                ToastUtils.showShort(mContext, "验证码不能为空");
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops timer callbacks that would otherwise keep updating registGetSms after
        // the page closes; the unregister pairs with initView.
        if (codeTimer != null) {
            codeTimer.cancel();
        }
        if (timeCount != null) {
            timeCount.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    private void showMdDialog(String content) {
        // A dialog already held is reused as is, so new content text is ignored until
        // dimissMdDialog drops it.
        if (materialDialog == null) {
            materialDialog = new MaterialDialog.Builder(this)
                    .content(content)
                    .canceledOnTouchOutside(false)
                    .progress(true, 0)
                    .show();
        }
    }

    private void dimissMdDialog() {
        // Dropping the reference after dismiss lets the next showMdDialog build a fresh dialog.
        if (materialDialog != null && materialDialog.isShowing()) {
            materialDialog.dismiss();
            materialDialog = null;
        }
    }
}
