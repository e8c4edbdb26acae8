/*
 * Screen that links a phone-and-password account to the account this app already holds. initView
 * registers with EventBus and opens the user_info preferences. initData creates the presenter and
 * reads the current account through getAccountInfo. The bind button runs bind, which validates the
 * input, shows a progress dialog and hands the form to the presenter. The outcome comes back
 * through the BindMainAccountView callbacks, while validation and error notices travel as
 * MessageEvent posts that registLoginToast turns into toasts on the main thread. The isLogin flag
 * is true while a request is pending, and it gates back-key handling and dialog dismissal.
 */
package com.talvonix.product.memberCenter.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galvovex.mobile.common.StringUtils;
import com.google.gson.Gson;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.base.BaseActivity;
import com.talvonix.product.common.HttpUtils;
import com.talvonix.product.common.AppContext;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.memberCenter.model.MessageEvent;
import com.talvonix.product.memberCenter.presenter.BindMainAccountPresenterImpl;
import com.talvonix.product.memberCenter.view.BindMainAccountView;
import com.talvonix.product.util.MD5Util;
import com.talvonix.product.util.ToastUtils;
import com.talvonix.product.util.VertifyUtils;
import com.talvonix.product.widget.TypefaceButton;
import com.talvonix.product.widget.TypefaceEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindMainAccountActivity extends BaseActivity implements BindMainAccountView , PlatformActionListener {


	/**
	 * Message type that registLoginToast handles by re-posting the account, showing its message
	 * and closing the screen.
	 */
	public static final int LOGIN_SUCCESS = 12;

	public static String passWord;
	public static String userName;

	private BindMainAccountPresenterImpl bindPresenter;

	@Bind(R.id.edt_login_phone)
	TypefaceEditText edtLoginPhone;
	@Bind(R.id.edt_login_password)
	TypefaceEditText edtLoginPassword;
	@Bind(R.id.btn_bind)
	TypefaceButton btnLogin;

	private final String TAG = "NewLoginActivity";
	private boolean isChexkBoxChecked = true;
	/**
	 * Type codes carried in MessageEvent.type and matched in registLoginToast. Each must stay
	 * distinct from the others and from LOGIN_SUCCESS (12), or a post would land in the wrong
	 * case.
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
	/**
	 * For most error types registLoginToast shows these constants rather than the event's own
	 * message. For example, the PASSWORD_ISNULL event that bind posts with an empty message still
	 * shows PASSWORD_ISNULL_INFO.
	 */
	private final String SERVER_ERROR_INFO = "服务器连接失败";
	private final String NET_ERROR_INFO = "网络连接失败";
	private final String USERNAME_ISNULL_INFO = "请输入您的手机号";
	private final String PASSWORD_ISNULL_INFO = "请输入密码";
	private final String USERNAME_FORMATE_INFO = "手机号码格式错误";
	private final String USER_PROTOCOL_INFO = "请勾选用户服务协议，再登录";
	private final String PWD_ERROR = "登录失败，密码不正确";


	private String flag = "";
	private String phone;

	private HashMap<String,String> result = new HashMap<String, String>();

	private MaterialDialog materialDialog;

	/**
	 * Set by bind when a request goes out and cleared by every outcome callback. While it is true,
	 * dimissMdDialog keeps the progress dialog up and onKeyDown ignores keys.
	 */
	private boolean isLogin = false;

	private boolean isAuthorizeQQ = false;
	private boolean isAuthorizeSina = false;
	private boolean isAuthorizeWechat = false;

	private Account mAccount = null;

	/**
	 * Loaded in initData and replaced by loginComplete. getLoginMap reads its member uid, and the
	 * LOGIN_SUCCESS and LOGIN_FAIL cases read its message.
	 */
	private Account  account = null;

	@OnClick({R.id.btn_bind})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_bind:
				bind();
				break;
			default:
				break;
		}
	}

	@Override
	protected boolean isHideNavigation() {
		return false;
	}


	@Override
	protected String ActivityTitle() {
		return "绑定账号";
	}


	@Override
	protected boolean ActivityIsBackUp() {
		return true;
	}

	@Override
	protected void getBundleExtras(Bundle extras) {
	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.member_bind;
	}

	/**
	 * The user_info preferences the login screens share; the password is not kept there.
	 */
	private android.content.SharedPreferences user_info = null;
	private String pwdMd5 = null;
	@Override
	protected void initView() {
		EventBus.getDefault().register(this);
		user_info = getSharedPreferences("user_info", Context.MODE_PRIVATE);

	}

	@Override
	protected void initData() {
		// The presenter must exist before the first click, because bind calls bindPresenter.bind
		// directly.
		bindPresenter = new BindMainAccountPresenterImpl(this);
		bindPresenter.initialized();
		account = getAccountInfo();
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
		ReaderApplication.isLogins = false;
		ReaderApplication.isThirdParyLogin = false;
		isLogin = false;
		dimissMdDialog();
		ToastUtils.showShort(mContext, "网络错误,请稍后重试");
	}

	@Override
	public void showError(String msg) {
		ReaderApplication.isLogins = false;
		isLogin = false;
		ReaderApplication.isThirdParyLogin = false;
		dimissMdDialog();
		ToastUtils.showShort(mContext, msg);
	}

	@Override
	public void showException(String msg) {
		ReaderApplication.isLogins = false;
		ReaderApplication.isThirdParyLogin = false;
		isLogin = false;
		dimissMdDialog();
		ToastUtils.showShort(mContext, msg);
	}


	@Override
	public void loginComplete( Account accounts, boolean isLoginOthers) {
		account = accounts;
			readApp.isLoginOthers = isLoginOthers;

			if (!isLoginOthers) {
				// With code "0", the account is cached as JSON under "login_siteID_" plus the site
				// id and set as AppContext.user. It is also posted sticky, so subscribers that
				// register later still receive it.
				if (account != null && account.getCode().equals("0")) {
					//缓存登录账号信息
					mCache.put("login_siteID_" + ReaderApplication.siteid, new Gson().toJson(account));
					AppContext.user = account.getMember();
					EventBus.getDefault().postSticky(new MessageEvent.LoginInfoMessageEvent(account));
				} else {
					isLogin = false;
					dimissMdDialog();
					if (account == null) {
						EventBus.getDefault().post(new MessageEvent(SERVER_ERROR, SERVER_ERROR_INFO));
					} else {
						EventBus.getDefault().post(new MessageEvent(LOGIN_FAIL, account.getMsg()));
					}
					return;
				}
			} else  {
				if (account != null) {
					//缓存登录账号信息
					mCache.put("login_siteID_" + ReaderApplication.siteid, new Gson().toJson(account));
					AppContext.user = account.getMember();

					EventBus.getDefault().postSticky(new MessageEvent.LoginInfoMessageEvent(account));
					ToastUtils.showShort(mContext, "登录成功");
				}
			}
			// Clearing isLogin first is what lets dimissMdDialog close the dialog before the
			// activity finishes.
			isLogin = false;
			dimissMdDialog();
			finish();
	}
		@Override
		public void onCreate (Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
		}

		private void initSDK () {
		}

	/**
	 * Shows an indeterminate progress dialog that a touch outside cannot cancel. It is kept in
	 * materialDialog so dimissMdDialog can close it later.
	 */
	private void showMdDialog(String content) {
		materialDialog = new MaterialDialog.Builder(this)
				.content(content)
				.canceledOnTouchOutside(false)
				.progress(true, 0)
				.show();
	}


	private void dimissMdDialog() {
		// Dismisses only when a dialog is showing and no request is pending, so callers must clear
		// isLogin before calling this.
		if (materialDialog != null && materialDialog.isShowing() && !isLogin) {
			materialDialog.dismiss();
		}
	}

	/**
	 * Checks run in order and stop at the first failure: empty phone, then phone format, then
	 * empty password. For example, phone "123" with any password posts USERNAME_FORMATE_ERROR, and
	 * no request is sent.
	 */
	private void bind() {
		if (edtLoginPhone.getText().toString().equals("")) {
			EventBus.getDefault().post(new MessageEvent(USERNAME_ISNULL, USERNAME_ISNULL_INFO));
		} else if (!VertifyUtils.IsMobileFormat(edtLoginPhone.getText().toString())) {
			EventBus.getDefault().post(new MessageEvent(USERNAME_FORMATE_ERROR, USERNAME_FORMATE_INFO));
		} else if (edtLoginPassword.getText().toString().equals("")) {
			EventBus.getDefault().post(new MessageEvent(PASSWORD_ISNULL, ""));
		}  else {
				// Set before the dialog appears so that key presses and dismiss calls are ignored
				// until a callback answers.
				isLogin = true;
				showMdDialog("登录中");
				bindPresenter.bind(getLoginMap(),ReaderApplication.versionName);

		}
	}


	private void regist() {
		isRegist = true;
		comingFlag = false;
		Intent intent = new Intent(mContext, NewRegisterActivity2.class);
		startActivityForResult(intent, 100);
	}


	private boolean isRegist = false;
	private boolean comingFlag = false;

	/**
	 * 忘记密码页面
	 */
	private void forgetPwd() {
		isRegist = false;
		comingFlag = false;

		Intent intent = new Intent(mContext, DealForgetPWActivity.class);
		startActivity(intent);
	}


	private void registerUser(String country, String phone) {

		Random rnd = new Random();
		int id = Math.abs(rnd.nextInt());
		String uid = String.valueOf(id);
		String nickName = "SmsSDK_User_" + uid;
	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	public void registLoginToast(MessageEvent messageEvent) {
		int type = messageEvent.type;
		switch (type) {
			case MSG_LOGIN:
				showToast(messageEvent.message);
				break;
			// A cancelled authorization dismisses the dialog and also closes this screen.
			case MSG_AUTH_CANCEL:
				showToast(getResources().getString(R.string.auth_cancel));
				dimissMdDialog();
                finish();
				break;
			case MSG_AUTH_ERROR:
				showToast(getResources().getString(R.string.auth_error));
				break;
			case SERVER_ERROR:
				showToast(SERVER_ERROR_INFO);
				break;
			case NET_ERROR:
				showToast(NET_ERROR_INFO);
				break;
			case USERNAME_ISNULL:
				showToast(USERNAME_ISNULL_INFO);
				break;
			case USERNAME_FORMATE_ERROR:
				showToast(USERNAME_FORMATE_INFO);
				break;
			case PASSWORD_ISNULL:
				showToast(PASSWORD_ISNULL_INFO);
				break;
			case USER_PROTOCOL:
				showToast(USER_PROTOCOL_INFO);
				break;
			// These two cases show the message from account rather than from the event, so they
			// rely on loginComplete having set account.
			case LOGIN_SUCCESS:
				EventBus.getDefault().postSticky(new MessageEvent.LoginInfoMessageEvent(account));
				ToastUtils.showShort(mContext, account.getMsg());
				dimissMdDialog();
				finish();

				break;
			case LOGIN_FAIL:
				ToastUtils.showShort(mContext, account.getMsg());
				break;
			default:
				break;
		}

	}

	private void authorize(Platform plat, String authorize) {
		Log.i(TAG, "authorize执行了");
		Log.i(TAG, "plat==" + plat.toString() + "-authorize-" + authorize);


		if (authorize!= null&&authorize.equals("isAuthorizeQQ")) {
			isAuthorizeQQ = true;
		}else if (authorize!= null&&authorize.equals("isAuthorizeSina")){
			isAuthorizeSina = true;
		}else if (authorize!= null&&authorize.equals("isAuthorizeWechat")){
			isAuthorizeWechat = true;
		}

		plat.setPlatformActionListener(this);
		// true不使用SSO授权，false使用SSO授权
		plat.SSOSetting(false);
			plat.showUser(null);
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		if (action == Platform.ACTION_USER_INFOR) {

			EventBus.getDefault().post(new MessageEvent(MSG_AUTH_COMPLETE, getResources().getString(R.string.auth_complete)));
			String plantName = null;
			if (QZone.NAME.equals(platform.getName())) {
				plantName = "QQ";
			} else if (SinaWeibo.NAME.equals(platform.getName())) {
				plantName = "新浪微博";
			} else if (Wechat.NAME.equals(platform.getName())) {
				plantName = "微信";
			}else {
				plantName = platform.getName();
			}
			EventBus.getDefault().post(new MessageEvent(MSG_LOGIN, getResources().getString(R.string.logining,plantName)));

		}

		// 输出所有授权信息
		Log.i(TAG, "res===" + res);
		Log.i(TAG, "User Name===" + platform.getDb().getUserName());
		Log.i(TAG, "User ID===" + platform.getDb().getUserId());

		// Runs for every action type. A platform whose string contains none of the three names
		// leaves flag unchanged.
		if (platform.toString().contains("SinaWeibo")) {
			flag = "SinaWeibo";
		}else if (platform.toString().contains("QZone")) {
			flag = "QZone";
		}else if (platform.toString().contains("Wechat")) {
			flag = "Wechat";
		}

	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {

		// Only a user-info failure is shown to the user; the stack trace is printed for every
		// action.
		if (action == Platform.ACTION_USER_INFOR) {

			EventBus.getDefault().post(new MessageEvent(MSG_AUTH_ERROR, getResources().getString(R.string.auth_error)));
		}
		t.printStackTrace();
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// A cancelled user-info request posts MSG_AUTH_CANCEL, whose handler closes this screen.
		if (action == Platform.ACTION_USER_INFOR) {

			EventBus.getDefault().post(new MessageEvent(MSG_AUTH_CANCEL, getResources().getString(R.string.auth_cancel)));
		}
	}

	/**
	 * 获取第三方登录返回的用户信息
	 */
	private HashMap getLoginOthersInfo(String type,String nickName,String userPhoto ,String userId){
		HashMap params = new HashMap();
		params.put("provider", type);
		params.put("oid", userId);
		params.put("nickname", nickName);
		params.put("head", userPhoto);
		params.put("devid", readApp.deviceId);
		return  params;
	}

	/**
	 * 获取第三方登录返回的用户信息
	 */
	private HashMap getLoginOthersInfoPhone(String type,String nickName,String userPhoto ,String userId){
		HashMap params = new HashMap();
		params.put("type", type);
		params.put("oid", userId);
		params.put("title", nickName);
		params.put("userPhoto", userPhoto);
		return  params;
	}

	private void showToast(String msg) {
		ToastUtils.showShort(mContext, msg);
	}

	/**
	 * Builds the form in insertion order: the phone after StringUtils.StringToString, the password
	 * text passed through MD5Util.md5 (also kept in pwdMd5), the device id, and the uid of
	 * account's member. The map therefore needs account to hold a member.
	 */
	private LinkedHashMap<String,String> getLoginMap(){
		pwdMd5 = MD5Util.md5(edtLoginPassword.getText().toString());
		LinkedHashMap<String,String> loginInfo = new LinkedHashMap<String,String>();
		loginInfo.put("phone", StringUtils.StringToString(edtLoginPhone.getText().toString()));
		loginInfo.put("password", pwdMd5);
		loginInfo.put("devid", readApp.deviceId);
		loginInfo.put("uid", account.getMember().getUid());
		return loginInfo;
	}

	private HashMap<String,String> logout(String loginServer, ArrayList<NameValuePair> logoutInfoMap){
		if (loginServer != null && !StringUtils.isBlank(loginServer) && logoutInfoMap != null ) {
			String method = loginServer + "logout";
			HttpUtils httpUtils = new HttpUtils();
			result = httpUtils.httpPostForm(method, logoutInfoMap);
		} else {
			result.put("success", "false");
		}

		return result;
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// super.onKeyDown is skipped while isLogin is true, so the back key cannot begin tracking
		// and cannot close the screen during a request.
		if (isLogin) {
			// 登录中不处理按键
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both the request code and the result code must be 100. Any other pair leaves this screen
		// open.
		if (requestCode == 100 && resultCode == 100) {
			finish();
		}
	}

	@Override
	protected void  onDestroy() {
		// 解除事件注册
		super.onDestroy();
		// Pairs with the register call in initView, so the bus stops delivering events to a
		// destroyed activity.
		EventBus.getDefault().unregister(this);
	}

}
