/*
 * Runs the login screen: phone-and-password login, third-party login through ShareSDK (QQ Zone,
 * WeChat, Sina Weibo), a verification-code request with a 60-second countdown, a hand-off to
 * registration and a QR scan. Clicks are checked here; input problems and platform outcomes are
 * posted as MessageEvent on EventBus and come back to registLoginToast on the main thread, which
 * shows the toasts. Password and third-party requests go through LoginPresenterImpl, which answers
 * through the LoginView callbacks (loginComplete, showError, showException, showNetError). The
 * isLogin and per-platform authorize flags are shared state: they gate repeat taps, the back key
 * and whether dimissMdDialog actually closes the progress dialog. initView registers with EventBus
 * and onDestroy unregisters, so the two must stay paired.
 */
package com.talvonix.product.memberCenter.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galvovex.mobile.common.StringUtils;
import com.google.gson.Gson;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.base.BaseActivity;
import com.talvonix.product.common.HttpUtils;
import com.talvonix.product.common.AppContext;
import com.talvonix.product.common.MapUtils;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.memberCenter.model.MessageEvent;
import com.talvonix.product.memberCenter.presenter.LoginPresenterImpl;
import com.talvonix.product.memberCenter.presenter.RegistPrecenterImpl;
import com.talvonix.product.memberCenter.view.LoginView;
import com.talvonix.product.memberCenter.view.RegistView;
import com.talvonix.product.util.ColumnUtils;
import com.talvonix.product.util.ToastUtils;
import com.talvonix.product.util.VertifyUtils;
import com.talvonix.product.widget.TypefaceButton;
import com.talvonix.product.widget.TypefaceEditText;
import com.talvonix.product.widget.TypefaceTextView;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新版的登录界面
 */

public class NewLoginActivity extends BaseActivity implements LoginView,
        PlatformActionListener, RegistView {

    private final String TAG = "NewLoginActivity";
    /**
     * Starts true, so login works without touching the checkbox; login() refuses to send a request
     * while this is false.
     */
    private boolean isChexkBoxChecked = true; // 默认同意用户使用协议
    /**
     * Only one progress dialog exists at a time. showMdDialog builds it only when this is null,
     * and dimissMdDialog or onDestroy set it back to null.
     */
    private MaterialDialog materialDialog;
    private String officeCode;
    /**
     * Request code for CaptureActivity. onActivityResult also compares requestCode against the
     * literal 1001, so both must stay equal.
     */
    private int REQUEST_CODE_SCAN = 1001;
    public static final int LOGIN_SUCCESS = 12;
    /**
     * Event type codes that registLoginToast matches against MessageEvent.type. They share one
     * switch, so each value must stay distinct.
     */
    private final int MSG_USERID_FOUND = 1;
    private final int MSG_LOGIN = 2;
    private final int MSG_AUTH_CANCEL = 3;
    private final int MSG_AUTH_ERROR = 4;
    private final int MSG_AUTH_COMPLETE = 5;
    private final int SERVER_ERROR = 6;
    private final int NET_ERROR = 7;
    private final int USERNAME_ISNULL = 8;
    private final int USERNAME_FORMATE_ERROR = 9;
    private final int PASSWORD_ISNULL = 10;
    private final int USER_PROTOCOL = 11;
    private final int LOGIN_FAIL = 13;
    private final int LOG_IN = 14;
    private final int LOG_OUT = 15;
    private final int REGIST = 16;

    private final String SERVER_ERROR_INFO = "服务器连接失败";
    private final String NET_ERROR_INFO = "网络连接失败";
    private final String USERNAME_ISNULL_INFO = "请输入您的用户名";
    private final String PASSWORD_ISNULL_INFO = "请输入密码！";
    private final String USERNAME_FORMATE_INFO = "手机号码格式错误";
    private final String USER_PROTOCOL_INFO = "请勾选用户服务协议，再登录";
    private final String PWD_ERROR = "登录失败，密码不正确";
    /**
     * Set in onComplete from the platform's toString(). If no known name matches, it keeps its
     * previous value, starting as "".
     */
    private String flag = "";
    /**
     * Reused by logout(). A failed precondition adds success=false to this same map, while a
     * posted request replaces it with the HTTP result.
     */
    private HashMap<String, String> result = new HashMap<String, String>();
    /**
     * True from the moment a password login is sent until a result callback clears it. While true,
     * onKeyDown swallows keys and dimissMdDialog leaves the dialog open.
     */
    private boolean isLogin = false;
    /**
     * Set by authorize() and cleared by every dimissMdDialog call; while set, another tap on the
     * same platform only shows a "please wait" toast.
     */
    private boolean isAuthorizeQQ = false;
    private boolean isAuthorizeSina = false;
    private boolean isAuthorizeWechat = false;
    private LoginPresenterImpl loginPresenterImpl;
    private Account mAccount = null;
    @Bind(R.id.newlogin_forget_password)
    View newloginForgetPassword;
    @Bind(R.id.btn_login)
    TypefaceButton btnLogin;
    @Bind(R.id.btn_regist2)
    TextView btnRegist;
    @Bind(R.id.img_checkbox)
    ImageView imgCheckbox;
    @Bind(R.id.ll_newlogin_wx)
    LinearLayout llNewloginWx;
    @Bind(R.id.ll_newlogin_qq)
    LinearLayout llNewloginQq;
    @Bind(R.id.ll_newlogin_wb)
    LinearLayout llNewloginWb;
    public static String userName;
    public static String passWord;
    @Bind(R.id.edt_login_phone)
    TypefaceEditText edtLoginPhone;
    @Bind(R.id.edt_login_password)
    TypefaceEditText edtLoginPassword;
    @Bind(R.id.ll_thirdlogin)
    LinearLayout thirdLoginLayout;
    @Bind(R.id.home_mainview_split)
    View split;
    @Bind(R.id.tv_home_title)
    TextView title;
    private Account account = null;
    private boolean comingFlag = false;
    private boolean isRegist = false;
    private String userPhoto;
    private String phone;
    private EventHandler eventHandler;
    private RegistPrecenterImpl registPrecenterImpl;
    private SharedPreferences user_info = null;

    /**
     * Holds the password field text exactly as read in getLoginMap.
     */
    private String pwdMd5 = null;
    /**
     * Kept so onDestroy can cancel a running countdown.
     */
    private CountDownTimer countDownTimer;

    @OnClick({R.id.view_btn_left, R.id.btn_login, R.id.btn_regist2,
            R.id.img_checkbox, R.id.ll_newlogin_wx, R.id.ll_newlogin_qq,
            R.id.ll_newlogin_wb, R.id.btn_login_scan, R.id.newlogin_forget_password})
    public void onClick(View view) {
        // Shared handler for all views bound in the annotation; the three platform cases repeat
        // the listeners built in createThridLoginLayout.
        switch (view.getId()) {
            case R.id.view_btn_left:
                finish();
                break;
            case R.id.img_checkbox:
                // Toggles the protocol flag and swaps the checkbox image to match, so the image
                // always shows the value login() will check.
                if (isChexkBoxChecked == false) {
                    isChexkBoxChecked = true;
                    imgCheckbox.setImageResource(R.drawable.checkbox_press);
                } else {
                    isChexkBoxChecked = false;
                    imgCheckbox.setImageResource(R.drawable.checkbox_normal);
                }
                break;
            case R.id.ll_newlogin_qq:// QQ
                // The dialog is requested before the flag check, but showMdDialog does nothing
                // while a dialog already exists, so a repeat tap just adds a toast.
                showMdDialog("授权中...");
                if (isAuthorizeQQ) {
                    Toast.makeText(mContext, "正在登录请稍后", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    authorize(new QZone(), "isAuthorizeQQ");
                }
                break;
            case R.id.ll_newlogin_wx:// 微信
                showMdDialog("授权中...");
                if (isAuthorizeWechat) {
                    Toast.makeText(mContext, "正在登录请稍后", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    authorize(new Wechat(), "isAuthorizeWechat");
                }
                break;
            case R.id.ll_newlogin_wb:// 微博
                showMdDialog("授权中...");
                if (isAuthorizeSina) {
                    Toast.makeText(mContext, "正在登录请稍后", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    authorize(new SinaWeibo(), "isAuthorizeSina");
                }
                break;
            case R.id.btn_login:
                // 登录校验
                login();
                break;
            case R.id.newlogin_forget_password:
                // A phone number is required because the code request is keyed by the number in
                // the phone field.
                if (edtLoginPhone.getText().toString().equals("")){
                    ToastUtils.showShort(mContext,"请输入手机号！");
                    return;
                }
                // 60 000 ms total with 1 000 ms ticks: with 45 300 ms left the link reads "45秒".
                // The first tick also makes the link unclickable, which blocks another request
                // until onFinish.
                countDownTimer = new MyCountDownTimer(60 * 1000, 1000).start();
                // Needs registPrecenterImpl, which initData creates; the trailing 0 is passed
                // through unchanged.
                registPrecenterImpl.sendEmailCode(this,edtLoginPhone.getText().toString(), 0);
                break;
            case R.id.btn_regist2:
                // Drops rapid double taps so the registration screen is not started twice.
                if (ColumnUtils.isFastClick()) {
                    return;
                }
                regist();
                break;
            case R.id.btn_login_scan:
                Intent intent = new Intent(NewLoginActivity.this,
                        CaptureActivity.class);
                // The scanned text comes back in onActivityResult under REQUEST_CODE_SCAN.
                startActivityForResult(intent, REQUEST_CODE_SCAN);
                break;
        }
    }

    /**
     * Countdown shown on the forgot-password link. It casts that view to TextView, so the layout
     * must bind a TextView to newlogin_forget_password.
     */
    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // Repeated on every tick, so the link stays disabled for the whole countdown.
            newloginForgetPassword.setClickable(false);
            ((TextView) newloginForgetPassword).setText(String.valueOf(l / 1000) + "秒");
        }

        @Override
        public void onFinish() {
            ((TextView) newloginForgetPassword).setText("重新获取");
            ((TextView) newloginForgetPassword).setClickable(true);
        }
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected boolean isHideNavigation() {
        return false;
    }

    @Override
    protected String ActivityTitle() {
        return "立即登录";
    }

    @Override
    protected boolean ActivityIsBackUp() {
        return true;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.newlogin2;
    }

    @Override
    protected void initView() {
        // Registers this activity for its own MessageEvent posts; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        user_info = getSharedPreferences("user_info", MODE_PRIVATE);
        btnRegist.setText(Html.fromHtml("<u>" + "注册" + "</u>"));
        // Extra third-party buttons are built only when the app config lists at least one entry; a
        // missing or empty list leaves the layout as inflated.
        if (readApp != null && readApp.appConfigBean != null
                && readApp.appConfigBean.thirdLoginSets != null
                && readApp.appConfigBean.thirdLoginSets.length > 0) {
            createThridLoginLayout(readApp.appConfigBean.thirdLoginSets);
        }
    }

    /**
     * Adds one equal-weight vertical item (icon above label) per non-blank entry. Matching is
     * case-sensitive on "QQ", "Wechat" and "Sina". Any other non-blank value still adds an item,
     * but with no icon, no text and no click listener.
     */
    private void createThridLoginLayout(String[] thirdLoginSets) {
        int size = thirdLoginSets.length;
        for (int i = 0; i < size; i++) {
            if (StringUtils.isBlank(thirdLoginSets[i])) {
                continue;
            }
            LinearLayout item = new LinearLayout(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            item.setLayoutParams(params);
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            ImageView imageView = new ImageView(mContext);
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 0);
            // Converts a 10 dp gap below the icon into pixels for the current screen density.
            imageParams.setMargins(0, 0, 0, VertifyUtils.dip2px(mContext,
                    10));
            imageView.setLayoutParams(imageParams);
            TextView title = new TypefaceTextView(mContext);
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 0);
            title.setLayoutParams(titleParams);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            title.setTextColor(getResources().getColor(R.color.text_color_333));
            if (thirdLoginSets[i].equals("QQ")) {
                imageView.setImageResource(R.drawable.third_login_qq);
                title.setText("QQ");
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMdDialog("授权中...");
                        if (isAuthorizeQQ) {
                            Toast.makeText(mContext, "正在登录请稍后",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            authorize(new QZone(), "isAuthorizeQQ");
                        }
                    }
                });
            } else if (thirdLoginSets[i].equals("Wechat")) {
                imageView.setImageResource(R.drawable.third_login_wx);
                title.setText("微信");
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMdDialog("授权中...");
                        if (isAuthorizeWechat) {
                            Toast.makeText(mContext, "正在登录请稍后",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            authorize(new Wechat(), "isAuthorizeWechat");
                        }
                    }
                });
            } else if (thirdLoginSets[i].equals("Sina")) {
                imageView.setImageResource(R.drawable.third_login_wb);
                title.setText("微博");
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMdDialog("授权中...");
                        if (isAuthorizeSina) {
                            Toast.makeText(mContext, "正在登录请稍后",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            authorize(new SinaWeibo(), "isAuthorizeSina");
                        }
                    }
                });
            }

            item.addView(imageView);
            item.addView(title);
            thirdLoginLayout.addView(item);
        }
    }

    @Override
    protected void initData() {
        // Both presenters are created here. onClick uses registPrecenterImpl and login() uses
        // loginPresenterImpl, so neither is usable before this runs.
        loginPresenterImpl = new LoginPresenterImpl(this);
        loginPresenterImpl.initialized();
        registPrecenterImpl=new RegistPrecenterImpl(this);
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showNetError() {
        // Login flags are cleared before dimissMdDialog, because that method keeps the dialog open
        // while isLogin is still true.
        readApp.isLogins = false;
        isLogin = false;
        readApp.isThirdParyLogin = false;
        dimissMdDialog();
        ToastUtils.showShort(mContext, "网络错误,请稍后重试");
    }

    @Override
    public void showError(String msg) {
        readApp.isLogins = false;
        isLogin = false;
        readApp.isThirdParyLogin = false;
        dimissMdDialog();
        // A blank message falls back to a generic wrong-username-or-password toast; loginComplete
        // relies on this by passing "".
        if (StringUtils.isBlank(msg)) {
            ToastUtils.showShort(mContext, "用户名或密码错误！");
        } else {
            ToastUtils.showShort(mContext, msg);
        }
    }

    @Override
    public void showException(String msg) {
        readApp.isLogins = false;
        readApp.isThirdParyLogin = false;
        isLogin = false;
        dimissMdDialog();
        ToastUtils.showShort(mContext, msg);
    }

    @Override
    public void loginComplete(Account account, boolean isLoginOthers) {
        // Stores the account so the LOGIN_SUCCESS case in registLoginToast can re-post it.
        this.account = account;
        readApp.isLoginOthers = isLoginOthers;
        readApp.isLogins = true;
        if (!isLoginOthers) {
            // A password login counts as successful only when the account's code is "0". It then
            // caches the account as JSON under a per-site key, e.g. siteid 3 gives
            // "login_siteID_3", sets AppContext.user and posts a sticky event so later subscribers
            // see the login.
            if (account != null && account.getCode().equals("0")) {
                mCache.put("login_siteID_" + ReaderApplication.siteid,
                        new Gson().toJson(account));
                AppContext.user = account.getMember();
                EventBus.getDefault().postSticky(
                        new MessageEvent.LoginInfoMessageEvent(account));
            } else {
                // On failure the event is posted non-sticky, and showError resets the isLogins
                // flag set just above. The early return keeps the screen open for another try.
                EventBus.getDefault().post(
                        new MessageEvent.LoginInfoMessageEvent(account));
                showError("");
                return;
            }
        } else {
            // For third-party login, any non-null account is treated as success; a null account
            // skips caching but still reaches finish().
            if (account != null) {
                mCache.put("login_siteID_" + ReaderApplication.siteid,
                        new Gson().toJson(account));
                AppContext.user = account.getMember();
                EventBus.getDefault().postSticky(
                        new MessageEvent.LoginInfoMessageEvent(account));
                ToastUtils.showShort(mContext, "登录成功");
            }
        }
        // Cleared before finish() so onKeyDown and dimissMdDialog behave normally again.
        isLogin = false;
        finish();
    }


    @Override
    public void registComplete(Account account) {

    }

    @Override
    public void registFail() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initSDK() {
    }

    /**
     * The content text is applied only when the dialog is first built; later calls with other text
     * leave the existing dialog unchanged.
     */
    private void showMdDialog(String content) {
        if (materialDialog == null) {
            // 进度条
            materialDialog = new MaterialDialog.Builder(this).content(content)
                    .canceledOnTouchOutside(false)
                    .progress(true, 0).show();
        }
    }

    /**
     * The authorize flags are always reset, even when isLogin keeps the dialog open, so platform
     * taps are accepted again at once.
     */
    private void dimissMdDialog() {
        isAuthorizeQQ = false;
        isAuthorizeSina = false;
        isAuthorizeWechat = false;
        if (materialDialog != null) {
            if (materialDialog.isShowing()) {
                if (isLogin == false) {
                    materialDialog.dismiss();
                    materialDialog = null;
                }
            }
        }
    }


    /**
     * Checks run in order (empty phone, empty password, unticked protocol), and only the first
     * failure is posted. The password event carries "", but its toast text comes from
     * PASSWORD_ISNULL_INFO in registLoginToast.
     */
    private void login() {
        // 登录
        // 用户名为空判断
        if (edtLoginPhone.getText().toString().equals("")) {
            EventBus.getDefault().post(
                    new MessageEvent(USERNAME_ISNULL, USERNAME_ISNULL_INFO));
        } else if (edtLoginPassword.getText().toString().equals("")) {
            EventBus.getDefault().post(
                    new MessageEvent(PASSWORD_ISNULL, ""));
        } else if (isChexkBoxChecked == false) {
            EventBus.getDefault().post(
                    new MessageEvent(USER_PROTOCOL, USER_PROTOCOL_INFO));
        } else {
            // Set before the dialog is shown, so no dimissMdDialog call can close it while the
            // request is pending.
            isLogin = true;
            showMdDialog("登录中");
            loginPresenterImpl.login(getLoginMap(), readApp.versionName);
        }

    }

    /**
     * 用户注册
     */
    private void regist() {
        isRegist = true;
        comingFlag = false;
        Intent intent = new Intent(mContext, NewRegisterActivity2.class);
        // Request code 100 pairs with onActivityResult, which closes this screen when registration
        // returns result 100.
        startActivityForResult(intent, 100);
    }

    /**
     * 忘记密码
     */
    private void forgetPwd() {
        // Opens the forgot-password screen without waiting for a result, so nothing here reacts
        // when it closes.
        isRegist = false;
        comingFlag = false;
        Intent intent = new Intent(mContext, DealForgetPWActivity.class);
        startActivity(intent);
    }

    private void registerUser(String country, String phone) {
        Random rnd = new Random();
        // Builds a random id and nickname, but only country and phone reach SMSSDK.submitUserInfo;
        // its first three arguments are null.
        int id = Math.abs(rnd.nextInt());
        String uid = String.valueOf(id);
        String nickName = "SmsSDK_User_" + uid;
        SMSSDK.submitUserInfo(null, null, null, country, phone);
    }

    /**
     * 收到消息触发的动作
     *
     * @param messageEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void registLoginToast(MessageEvent messageEvent) {
        // Delivered on the main thread, so toasts, dialog changes and finish() can be called even
        // when the event was posted from a platform callback. MSG_AUTH_COMPLETE and unlisted codes
        // do nothing.
        switch (messageEvent.type) {
            case MSG_LOGIN:
                showToast(messageEvent.message);
                break;
            case MSG_AUTH_CANCEL: {// 取消授权
                showToast(this.getResources().getString(R.string.auth_cancel));
                dimissMdDialog();
                // A cancelled authorization closes the login screen, whereas MSG_AUTH_ERROR only
                // dismisses the dialog and leaves the screen open.
                finish();
                break;
            }
            case MSG_AUTH_ERROR: {// 授权失败
                showToast(this.getResources().getString(R.string.auth_error));
                dimissMdDialog();
                break;
            }
            case SERVER_ERROR: {
                showToast(SERVER_ERROR_INFO);
                break;
            }
            case NET_ERROR: {
                showToast(NET_ERROR_INFO);
                break;
            }
            case USERNAME_ISNULL: {
                showToast(USERNAME_ISNULL_INFO);
                break;
            }
            case USERNAME_FORMATE_ERROR: {
                showToast(USERNAME_FORMATE_INFO);
                break;
            }
            case PASSWORD_ISNULL: {
                showToast(PASSWORD_ISNULL_INFO);
                break;
            }
            case USER_PROTOCOL: {
                showToast(USER_PROTOCOL_INFO);
                break;
            }
            case LOGIN_SUCCESS: {// 登录成功
                // 发送sticky事件
                EventBus.getDefault().postSticky(
                        new MessageEvent.LoginInfoMessageEvent(account));
                // Re-posts the stored account field, which is still null if loginComplete has not
                // run.
                ToastUtils.showShort(mContext, messageEvent.message);
                dimissMdDialog();
                finish();
                break;
            }
            case LOGIN_FAIL: {// 登录失败
                ToastUtils.showShort(mContext, messageEvent.message);
                break;
            }
            case MSG_AUTH_COMPLETE: {
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * 第三方登录的初始动作
     *
     * @param plat
     * @param synconortherBool
     */
    private void authorize(Platform plat, String synconortherBool) {

        Log.i(TAG, "authorize执行了");
        Log.i(TAG, "plat==" + plat.toString() + "-authorize-"
                + synconortherBool);

        // The string key picks which platform flag to set; null or an unknown key sets none, yet
        // the request still goes out.
        if (synconortherBool != null
                && synconortherBool.equals("isAuthorizeQQ")) {
            isAuthorizeQQ = true;
        } else if (synconortherBool != null
                && synconortherBool.equals("isAuthorizeSina")) {
            isAuthorizeSina = true;
        } else if (synconortherBool != null
                && synconortherBool.equals("isAuthorizeWechat")) {
            isAuthorizeWechat = true;
        }
        plat.setPlatformActionListener(this);
        plat.SSOSetting(false);
        // Asks the platform for the authorized user's profile; the outcome comes back through
        // onComplete, onError or onCancel because this activity is the listener.
        plat.showUser(null);
    }

    @Override
    public void onComplete(Platform platform, int action,
                           HashMap<String, Object> res) {
        // The two toasts are posted only for the user-info action, with a readable platform name,
        // e.g. "QQ" for QZone. Names of unknown platforms are shown as the SDK returns them.
        if (action == Platform.ACTION_USER_INFOR) {
            EventBus.getDefault().post(
                    new MessageEvent(MSG_AUTH_COMPLETE, this.getResources()
                            .getString(R.string.auth_complete)));

            String plantName = null;
            if (QZone.NAME.equals(platform.getName())) {
                plantName = "QQ";
            } else if (SinaWeibo.NAME.equals(platform.getName())) {
                plantName = "新浪微博";
            } else if (Wechat.NAME.equals(platform.getName())) {
                plantName = "微信";
            } else {
                plantName = platform.getName();
            }
            EventBus.getDefault().post(
                    new MessageEvent(MSG_LOGIN, this.getResources().getString(
                            R.string.logining, plantName)));
        }

        Log.i(TAG, "res===" + res);
        Log.i(TAG, "User Name===" + platform.getDb().getUserName());
        Log.i(TAG, "User ID===" + platform.getDb().getUserId());
        // dealThirdPartyLoginSuccess runs for every action, not only user info. The platform is
        // identified by substring matches on toString().
        if (platform.toString().contains("SinaWeibo")) {
            flag = "SinaWeibo";
        } else if (platform.toString().contains("QZone")) {
            flag = "QZone";
        } else if (platform.toString().contains("Wechat")) {
            flag = "Wechat";
        }
        dealThirdPartyLoginSuccess(flag, res, platform.getDb().getUserId());

    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        // Only the user-info action produces the error event, whose handler resets the flags and
        // dismisses the dialog; other actions only print the stack trace.
        if (action == Platform.ACTION_USER_INFOR) {
            EventBus.getDefault().post(
                    new MessageEvent(MSG_AUTH_ERROR, this.getResources()
                            .getString(R.string.auth_error)));
        }

        t.printStackTrace();

    }

    @Override
    public void onCancel(Platform platform, int action) {
        // The cancel event's handler dismisses the dialog and finishes the activity.
        if (action == Platform.ACTION_USER_INFOR) {
            EventBus.getDefault().post(
                    new MessageEvent(MSG_AUTH_CANCEL, this.getResources()
                            .getString(R.string.auth_cancel)));
        }
    }

    /**
     * 登录第三方
     *
     * @param flag
     * @param res
     * @param userId
     */
    private void dealThirdPartyLoginSuccess(String flag,
                                            HashMap<String, Object> res, String userId) {
        // The login flags are set before the response is checked, so a null or empty res leaves
        // them true and sends nothing. showError, showException and showNetError later reset them.
        readApp.isLogins = true;
        readApp.isThirdParyLogin = true;
        String NICKNAME = "";
        userPhoto = "";
        String type = "";
        if (res != null && res.size() > 0) {
            // Each provider uses its own keys for nickname and avatar, e.g. Weibo's "title" and
            // "avatar_large". An unknown flag still sends a request with an empty type and
            // nickname.
            if (flag.equals("QZone")) {
                type = "tencent_QQ";
                NICKNAME = MapUtils.getString(res, "nickname");
                userPhoto = MapUtils.getString(res, "figureurl_qq_2");
            } else if (flag.equals("SinaWeibo")) {
                type = "sina_weibo";
                NICKNAME = MapUtils.getString(res, "title");
                userPhoto = MapUtils.getString(res, "avatar_large");
            } else if (flag.equals("Wechat")) {
                type = "tencent_wechat";
                NICKNAME = MapUtils.getString(res, "nickname");
                userPhoto = MapUtils.getString(res, "headimgurl");
            }

            Log.i(TAG, "NICKNAME===" + NICKNAME + ",userPhoto===" + userPhoto
                    + ",userId===" + userId);
            loginPresenterImpl.loginOthers(getLoginOthersInfo(type, NICKNAME,
                    userPhoto, userId), readApp.versionName);
        }
    }

    private LinkedHashMap getLoginOthersInfo(String type, String nickName,
                                             String userPhoto, String userId) {
        // LinkedHashMap keeps the fields in insertion order: provider, oid, nickname, head, devid.
        LinkedHashMap params = new LinkedHashMap();
        params.put("provider", type);
        params.put("oid", userId);
        params.put("nickname", nickName);
        params.put("head", userPhoto);
        params.put("devid", readApp.deviceId);
        return params;
    }

    private HashMap getLoginOthersInfoPhone(String type, String nickName,
                                            String userPhoto, String userId) {
        // Same data as getLoginOthersInfo under other key names (type, title, userPhoto) and
        // without the device id.
        HashMap params = new HashMap();
        params.put("type", type);
        params.put("oid", userId);
        params.put("title", nickName);
        params.put("userPhoto", userPhoto);
        return params;
    }

    /**
     * 弹出登录错误的提示
     *
     * @param msg
     */
    private void showToast(String msg) {
        ToastUtils.showShort(mContext, msg);
    }

    /**
     * 获取登陆信息
     *
     * @return
     */
    private LinkedHashMap<String, String> getLoginMap() {
        pwdMd5 = edtLoginPassword.getText().toString();
        LinkedHashMap<String, String> loginInfo = new LinkedHashMap<String, String>();
        // Both fields pass through StringUtils.StringToString. The password is also stored on the
        // application instance, where other screens can read it.
        loginInfo.put("loginName", StringUtils.StringToString(edtLoginPhone
                .getText().toString()));
        loginInfo.put("password", StringUtils
                .StringToString(edtLoginPassword.getText().toString()));

        ReaderApplication.getInstace().password = StringUtils
                .StringToString(edtLoginPassword.getText().toString());
        return loginInfo;
    }

    /**
     * 注销退出登录
     *
     * @param loginServer
     * @param logoutInfoMap
     * @return
     */
    private HashMap<String, String> logout(String loginServer,
                                           ArrayList<NameValuePair> logoutInfoMap) {
        // The URL is the server string with "logout" appended, so "base/" becomes "base/logout";
        // the server string must end with its own separator.
        if (loginServer != null && !StringUtils.isBlank(loginServer)
                && logoutInfoMap != null) {
            // 使用Post的方式获取返回数据
            String url = loginServer + "logout";
            HttpUtils httpUtils = new HttpUtils();
            result = httpUtils.httpPostForm(url, logoutInfoMap);
        } else {
            result.put("success", "false");
        }

        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While a password login is pending, key events skip the Activity default, so the back key
        // cannot close the screen mid-request.
        if (isLogin) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 100 && resultCode == 100) {// 注册登录成功了
            finish();
        }

        // The scan text is split on "&", then its second parameter on "=", and the value is cut at
        // the first "_". For example, "a=1&office=AB12_x" gives "AB12". Input with fewer parts
        // leaves officeCode unchanged.
        if (requestCode == 1001 && requestCode == REQUEST_CODE_SCAN
                && resultCode == RESULT_OK) {
            if (data != null) {
                String codedContent = data.getStringExtra("codedContent");
                String[] params = codedContent != null ? codedContent.split("&") : new String[0];
                String[] pair = params.length > 1 ? params[1].split("=") : new String[0];
                if (pair.length > 1) {
                    officeCode = pair[1].split("_", -1)[0];
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so onTick does not keep updating a destroyed screen's views.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Dismisses the dialog so it is not left attached to the closing window.
        if (materialDialog != null) {
            materialDialog.dismiss();
            materialDialog = null;
        }
        EventBus.getDefault().unregister(this);
        if (eventHandler != null) {
            SMSSDK.unregisterEventHandler(eventHandler);
        }
        // Sticky, so a subscriber that registers after this screen closes still receives the
        // finish notice.
        EventBus.getDefault().postSticky(new MessageEvent.LoginFinishEvent());
        super.onDestroy();
    }

}
