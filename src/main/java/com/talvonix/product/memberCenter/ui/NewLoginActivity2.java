/*
 * Runs the login screen, which offers email-and-password sign-in plus sign-in through third-party
 * platforms. Password input is checked locally. Each failed check is posted on EventBus as a
 * MessageEvent and comes back to registLoginToast on the main thread as a toast. A request that
 * passes the checks goes to LoginPresenterImpl, which answers through the LoginView callbacks
 * (loginComplete, showError, showNetError, showException). Third-party sign-in calls ShareSDK
 * showUser and then sends the returned profile to the same presenter through loginOthers. The
 * isLogin flag, the isAuthorize flags and the single progress dialog are shared across these
 * paths. EventBus registration opens in initView and closes in onDestroy.
 */
package com.talvonix.product.memberCenter.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.google.GooglePlus;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.twitter.Twitter;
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
import com.talvonix.product.memberCenter.view.LoginView;
import com.talvonix.product.util.MD5Util;
import com.talvonix.product.util.ToastUtils;
import com.talvonix.product.util.VertifyUtils;
import com.talvonix.product.widget.TypefaceButton;
import com.talvonix.product.widget.TypefaceTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录
 */
public class NewLoginActivity2 extends BaseActivity  implements LoginView,PlatformActionListener{
	
	private final String TAG = "NewLoginActivity";
	
	/**
	 * Starts true, so the agreement counts as accepted until the user taps the checkbox; login()
	 * refuses to submit while it is false.
	 */
	private boolean isChexkBoxChecked = true;
	
    /**
     * Type codes carried in MessageEvent.type and switched on in registLoginToast. LOGIN_SUCCESS
     * is public so other classes can post the value that makes this screen re-post the account and
     * close.
     */
    private final int MSG_USERID_FOUND = 1;
    private final int MSG_LOGIN = 2;
    private final int MSG_AUTH_CANCEL = 3;
    private final int MSG_AUTH_ERROR= 4;
    private final int MSG_AUTH_COMPLETE = 5;
    private final int SERVER_ERROR = 6;
    private final int NET_ERROR = 7;
    private final int USERNAME_ISNULL = 8;
    private final int USERNAME_FORMATE_ERROR = 9;
    private final int PASSWORD_ISNULL = 10;
    private final int USER_PROTOCOL = 11;
    public static final int LOGIN_SUCCESS = 12;
    private final int LOGIN_FAIL = 13;
    private final int LOG_IN = 14;
    private final int LOG_OUT = 15;
    private final int REGIST = 16;
	
	/**
	 * Toast texts used by registLoginToast for the matching type codes.
	 */
	private final String SERVER_ERROR_INFO = "服务器连接失败";
	private final String NET_ERROR_INFO = "网络连接失败";
	private final String USERNAME_ISNULL_INFO = "请输入您的邮箱";
	private final String PASSWORD_ISNULL_INFO = "请输入密码";
	private final String USERNAME_FORMATE_INFO = "邮箱格式错误";
	private final String USER_PROTOCOL_INFO = "请勾选用户服务协议，再登录";

	private final String PWD_ERROR = "登录失败，密码不正确";
	/**
	 * 登录输入用户名
	 */
	@Bind(R.id.edt_login_phone)
	EditText edtLoginPhone;
	/**
	 * 登录输入密码
	 */
	@Bind(R.id.edt_login_password)
	EditText edtLoginPassword;
	/**
	 * 忘记密码
	 */
	@Bind(R.id.newlogin_forget_password)
	View newloginForgetPassword;
	/**
	 * 登录按钮
	 */
	@Bind(R.id.btn_login)
	TypefaceButton btnLogin;
	/**
	 * 立即注册
	 */
	@Bind(R.id.btn_regist2)
	TextView btnRegist;
	/**
	 * qq登录
	 */
	@Bind(R.id.ll_newlogin_qq)
	LinearLayout llNewloginQq;
	/**
	 * wx登录
	 */
	@Bind(R.id.ll_newlogin_wx)
	LinearLayout llNewloginWx;
	/**
	 * 微博登录
	 */
	@Bind(R.id.ll_newlogin_wb)
	LinearLayout llNewloginWb;
	/**
	 * 去注册
	 */
	@Bind(R.id.txtlogin)
	TextView txtLogin;
	/**
	 * 关闭
	 */
	@Bind(R.id.closeBtn)
	FrameLayout closeBtn;
	/**
	 * 是否勾选
	 */
	@Bind(R.id.img_checkbox)
	ImageView imgCheckbox;
	
	@Bind(R.id.tv_home_title)
	TextView title;
	
	@Bind(R.id.home_mainview_split)
	View split;
	
	@Bind(R.id.ll_thirdlogin)
	LinearLayout thirdLoginLayout;

	/**
	 * Platform key set in onComplete by matching platform.toString(); if no branch matches, it
	 * keeps the value from the previous authorization.
	 */
	private String flag = "";

	/**
	 * The one progress dialog shared by password and third-party login; null means none is
	 * showing, and showMdDialog only builds one when it is null.
	 */
	private MaterialDialog materialDialog;
	private HashMap<String, String> result = new HashMap<String, String>();

	/**
	 * True from a password submission until a presenter callback clears it. While it is set,
	 * dimissMdDialog leaves the dialog up and onKeyDown swallows keys.
	 */
	private boolean isLogin = false; // 是否正在登录中
	/**
	 * One flag per platform, set in authorize() and cleared all together in dimissMdDialog; a tap
	 * while a platform's flag is set shows a toast instead of starting a second authorization.
	 */
	private boolean isAuthorizeQQ = false;
	private boolean isAuthorizeSina = false;
	private boolean isAuthorizeWechat = false;
	private boolean isAuthorizeFacebook = false;
	private boolean isAuthorizeTwitter = false;
	private boolean isAuthorizeGoogle = false;
	
	private Account mAccount = null;

	private EventHandler eventHandler;
	private String phone;
	private String userPhoto;
	/**
	 * Account stored by loginComplete; the LOGIN_SUCCESS case re-posts it and sees null if
	 * loginComplete has not run.
	 */
	private Account  account = null;

	private boolean comingFlag = false;
	private boolean isRegist = false; //是否注册,true为注册,false为登录
	
	public static String userName;
	public static String passWord;
	
    private LoginPresenterImpl loginPresenterImpl;
    
    private SharedPreferences user_info = null;
    
    /**
     * MD5 of the last entered password, recomputed on every getLoginMap call.
     */
    private String pwdMd5 = null;
    
    
    
    /**
     * ButterKnife routes every listed view id here. The third-party cases show the dialog before
     * checking their flag, so a rejected repeat tap still leaves the existing dialog up.
     */
    @OnClick({R.id.view_btn_left,R.id.txtlogin,R.id.ll_newlogin_qq,R.id.ll_newlogin_wx,R.id.ll_newlogin_wb, R.id.btn_login, R.id.btn_regist2,R.id.closeBtn,R.id.newlogin_forget_password,R.id.img_checkbox
   		 ,R.id.ll_newlogin_facebook,R.id.ll_newlogin_googleplus,R.id.ll_newlogin_twitterlogin})
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.view_btn_left:
            	finish();
                break;
            case R.id.img_checkbox:
            	// Flips the agreement flag and swaps the checkbox image to match it.
            	if (isChexkBoxChecked){
                    isChexkBoxChecked = false;
                    imgCheckbox.setImageResource(R.drawable.checkbox_normal) ;
                }else{
                    isChexkBoxChecked = true;
                    imgCheckbox.setImageResource(R.drawable.checkbox_press) ;
                }
                break;
            case R.id.closeBtn:
            	finish();
                break;
            case R.id.ll_newlogin_facebook:
            	showMdDialog("授权中...");
                if (isAuthorizeFacebook){
                	Toast.makeText(mContext, "正在登录请稍后", Toast.LENGTH_SHORT).show();
                }else{
                	authorize(new Facebook(),"isAuthorizeFacebook");
                }
            	break;
            case R.id.ll_newlogin_googleplus:
            	showMdDialog("授权中...");
                if (isAuthorizeGoogle){
                	Toast.makeText(mContext, "正在登录请稍后", Toast.LENGTH_SHORT).show();
                }else{
                	authorize(new GooglePlus(),"isAuthorizeGoogle");
                }
            	break;
            case R.id.ll_newlogin_qq:
            	showMdDialog("授权中...");
                if (isAuthorizeQQ){
                	Toast.makeText(mContext, "正在登录请稍后", Toast.LENGTH_SHORT).show();
                }else{
                	authorize(new QZone(),"isAuthorizeQQ");
                }
                break;
            case R.id.ll_newlogin_wx:
            	showMdDialog("授权中...");
                if (isAuthorizeWechat){
                	Toast.makeText(mContext, "正在登录请稍后", Toast.LENGTH_SHORT).show();
                }else{
                	authorize(new Wechat(),"isAuthorizeWechat");
                }
                break;
            case R.id.ll_newlogin_wb:
            	showMdDialog("授权中...");
                if (isAuthorizeSina){
                	Toast.makeText(mContext, "正在登录请稍后", Toast.LENGTH_SHORT).show();
                }else{
                	authorize(new SinaWeibo(),"isAuthorizeSina");
                }
                break;
            case R.id.btn_login:

                login();

                break;
            case R.id.newlogin_forget_password:

                forgetPwd();

                break;
            case R.id.txtlogin:
            	// Same target and request code 100 as regist(), but without resetting isRegist and
            	// comingFlag; onActivityResult closes this screen when the result code is also
            	// 100.
            	intent = new Intent(mContext, NewRegisterActivity2.class);
            	startActivityForResult(intent,100);
            	break;
            case R.id.btn_regist2:
                regist();

                break;
            case R.id.ll_newlogin_twitterlogin:
            	showMdDialog("授权中...");
                if (isAuthorizeTwitter){
                	Toast.makeText(mContext, "正在登录请稍后", Toast.LENGTH_SHORT).show();
                }else{
                	authorize(new Twitter(),"isAuthorizeTwitter");
                }
                break;
            default:
                break;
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
		return "登录你的账号";
	}

	@Override
	protected boolean ActivityIsBackUp() {
		return true;
	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.newlogin3;
	}

	@Override
	protected void initView() {
		
		// Must run before any login attempt, because validation failures reach the user only
		// through this activity's own @Subscribe method; unregistered in onDestroy.
		EventBus.getDefault().register(this);
		
		user_info = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		
		btnRegist.setText(Html.fromHtml("<u>注册</u>"));

		txtLogin.setText(Html.fromHtml("没有账号？点击这里<u>注册</u>"));
		
		// Extra third-party entries are built only when the app config holds a non-empty
		// thirdLoginSets array.
		if (readApp != null && readApp.appConfigBean != null && readApp.appConfigBean.thirdLoginSets != null && readApp.appConfigBean.thirdLoginSets.length > 0) {
			createThridLoginLayout(readApp.appConfigBean.thirdLoginSets);
		}
		
	}

	/**
	 * Adds one vertical cell per non-blank name, each with weight 1, so the cells share the width
	 * evenly. For example, {"QQ", "", "Sina"} yields two cells, each half wide. Names are matched
	 * case-sensitively, and a non-blank name other than QQ, Wechat or Sina still adds a cell, but
	 * with no icon, text or click handler.
	 */
	private void createThridLoginLayout(String[] thirdLoginSets) {
		int size = thirdLoginSets.length;
		for (int i = 0; i < size; i++) {
			if (!StringUtils.isBlank(thirdLoginSets[i])) {
				
				LinearLayout linearLayout = new LinearLayout(mContext);
				LinearLayout.LayoutParams parentParams = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT,1f);
				linearLayout.setLayoutParams(parentParams);
				linearLayout.setOrientation(LinearLayout.VERTICAL);
				linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);

				ImageView iconImageView = new ImageView(mContext);
				LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT,0f);
				// Ten dp of space under the icon, converted to pixels for this device.
				iconParams.setMargins(0, 0, 0, VertifyUtils.dip2px(mContext, 10f));
				iconImageView.setLayoutParams(iconParams);

				TextView title = new TypefaceTextView(mContext);
				LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT,0f);
				title.setLayoutParams(titleParams);
				title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
				title.setTextColor(getResources().getColor(R.color.text_color_333));

				if (thirdLoginSets[i].equals("QQ")) {
					iconImageView.setImageResource(R.drawable.third_login_qq);
					title.setText("QQ");
					linearLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showMdDialog("授权中...");
							if (isAuthorizeQQ){
								Toast.makeText(mContext, "正在登录请稍后", Toast.LENGTH_SHORT).show();
							}else{
								authorize(new QZone(),"isAuthorizeQQ");
							}
						}
					});
				}else if (thirdLoginSets[i].equals("Wechat")) {
					iconImageView.setImageResource(R.drawable.third_login_wx);
					title.setText("微信");
					linearLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showMdDialog("授权中...");
							if (isAuthorizeWechat){
								Toast.makeText(mContext, "正在登录请稍后", Toast.LENGTH_SHORT).show();
							}else{
								authorize(new Wechat(),"isAuthorizeWechat");
							}
						}
					});
				}else if (thirdLoginSets[i].equals("Sina")) {
					iconImageView.setImageResource(R.drawable.third_login_wb);
					title.setText("微博");
					linearLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showMdDialog("授权中...");
							if (isAuthorizeSina){
								Toast.makeText(mContext, "正在登录请稍后", Toast.LENGTH_SHORT).show();
							}else{
								authorize(new SinaWeibo(),"isAuthorizeSina");
							}
						}
					});
				}
				
				linearLayout.addView(iconImageView);
				linearLayout.addView(title);
				
				thirdLoginLayout.addView(linearLayout);

			}
		}
	}
	
    @Override
    protected void initData() {
    	// The presenter is created here; login() and dealThirdPartyLoginSuccess both call it, so
    	// neither can run before initData.
    	loginPresenterImpl = new LoginPresenterImpl(this);
    	loginPresenterImpl.initialized();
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

	/**
	 * Each failure callback clears isLogin before dimissMdDialog, since that method leaves the
	 * dialog up while isLogin is true. It also resets the global login flags that
	 * dealThirdPartyLoginSuccess may have set.
	 */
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
	public void loginComplete(Account account,boolean isLoginOthers) {
		this.account = account;
		readApp.isLoginOthers = isLoginOthers;
		ReaderApplication.isLogins = true;
		if (!isLoginOthers){
			if (null != account
					&& account.getCode().equals("0")) {
				// The cache key carries the site id, so with siteid 3 the key is "login_siteID_3"
				// and the value is the account as Gson JSON.
				mCache.put("login_siteID_" + ReaderApplication.siteid, new Gson().toJson(account));
				AppContext.user = account.getMember();
				// Posted as sticky so subscribers that register after this screen closes still
				// receive the latest login.
				EventBus.getDefault().postSticky(new MessageEvent.LoginInfoMessageEvent(account));
			}else{
				EventBus.getDefault().post(new MessageEvent.LoginInfoMessageEvent(account));
				ReaderApplication.isLogins = false;
				isLogin = false;
				dimissMdDialog();
				return;
			}
		}else {
			if (null != account) {
				mCache.put("login_siteID_" + ReaderApplication.siteid, new Gson().toJson(account));
				AppContext.user = account.getMember();
				EventBus.getDefault().postSticky(new MessageEvent.LoginInfoMessageEvent(account));
				showToast("登录成功");
			}else{
				ReaderApplication.isLogins = false;
				ReaderApplication.isThirdParyLogin = false;
				isLogin = false;
				dimissMdDialog();
				return;
			}
		}
		isLogin = false;
		finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	private void initSDK() {
	}


	/**
	 * 显示dialog
	 * 
	 * @param content
	 */
	private void showMdDialog(String content) {
		// When a dialog already exists, the call does nothing, and the new content text is not
		// shown.
		if (materialDialog == null) {
			materialDialog = new MaterialDialog.Builder(this).content(content)
					.canceledOnTouchOutside(false).progress(true, 0).show();
		}
	}

	/**
	 * 隐藏dialog
	 */
	private void dimissMdDialog() {
		// Clears every authorize flag even when the dialog stays up because isLogin is set, so a
		// third-party tap is accepted again afterwards.
		isAuthorizeQQ = false;
		isAuthorizeSina = false;
		isAuthorizeWechat = false;
		isAuthorizeFacebook = false;
		isAuthorizeGoogle = false;
		isAuthorizeTwitter = false;
		// Dismisses only once isLogin is false, so callers must clear isLogin first or the dialog
		// stays up.
		if (materialDialog != null && materialDialog.isShowing() && !isLogin) {
			materialDialog.dismiss();
			materialDialog = null;
		}
	}
	
	private void login(){
		if (edtLoginPhone.getText().toString().equals("")) {
			EventBus.getDefault().post(new MessageEvent(USERNAME_ISNULL,USERNAME_ISNULL_INFO));
		}else if (!emailFormat(edtLoginPhone.getText().toString())) {
			EventBus.getDefault().post(new MessageEvent(USERNAME_FORMATE_ERROR,USERNAME_FORMATE_INFO));
		}else if (edtLoginPassword.getText().toString().equals("")){
			// The message is empty; registLoginToast shows PASSWORD_ISNULL_INFO for this code
			// instead.
			EventBus.getDefault().post(new MessageEvent(PASSWORD_ISNULL,""));
		}else if(!isChexkBoxChecked){
			EventBus.getDefault().post(new MessageEvent(USER_PROTOCOL,USER_PROTOCOL_INFO));
			return;
		}else {
			// Set before the dialog appears, so the dialog survives any dimissMdDialog call until
			// a presenter callback clears the flag.
			isLogin = true;
			showMdDialog("登录中");
            loginPresenterImpl.login(getLoginMap(), ReaderApplication.versionName);
		}
	}
	
	private void regist(){
		isRegist = true;
		comingFlag = false;
        Intent intent = new Intent(mContext, NewRegisterActivity2.class);
        startActivityForResult(intent,100);
	}
	
	/**
	 * Opened without a request code, so returning from it never triggers the close logic in
	 * onActivityResult.
	 */
	private void forgetPwd(){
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
		SMSSDK.submitUserInfo(null, null, null, country, phone);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void registLoginToast(MessageEvent messageEvent) {
		switch (messageEvent.type) {
		case MSG_USERID_FOUND:

			break;
		case MSG_LOGIN:
			showToast(messageEvent.message);
			break;
		case MSG_AUTH_CANCEL:
			showToast(getResources().getString(R.string.auth_cancel));
			dimissMdDialog();
			finish();
			break;
		case MSG_AUTH_ERROR:
			showToast(getResources().getString(R.string.auth_error));
			dimissMdDialog();

			break;
		case MSG_AUTH_COMPLETE:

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
		case LOGIN_SUCCESS:
			// Posts the account field saved by loginComplete, then closes the screen.
			EventBus.getDefault().postSticky(new MessageEvent.LoginInfoMessageEvent(account));
			ToastUtils.showShort(mContext,messageEvent.message);
			dimissMdDialog();
			finish();
			break;
		case LOGIN_FAIL:
			ToastUtils.showShort(mContext,messageEvent.message);
			break;
		case LOG_IN:
			break;
		case LOG_OUT:
			break;
		case REGIST:
			break;
		default:
			break;
		}
	}

	// SharedSDK 授权
	private void authorize(Platform plat,String authorize) {
		Log.i(TAG, "authorize执行了");
		Log.i(TAG, "plat==" + plat.toString() + "-authorize-" + authorize);
		if (authorize != null && authorize.equals("isAuthorizeQQ"))
			isAuthorizeQQ = true;
		else if (authorize != null && authorize.equals("isAuthorizeSina"))
			isAuthorizeSina = true;
		else if (authorize != null && authorize.equals("isAuthorizeWechat"))
			isAuthorizeWechat = true;
		else if (authorize != null && authorize.equals("isAuthorizeFacebook"))
			isAuthorizeFacebook = true;
		else if (authorize != null && authorize.equals("isAuthorizeGoogle"))
			isAuthorizeGoogle = true;
		else if (authorize != null && authorize.equals("isAuthorizeTwitter"))
			isAuthorizeTwitter = true;

		plat.setPlatformActionListener(this);
		plat.SSOSetting(false);
		plat.showUser(null);
	}


	/**
	 * Called by ShareSDK once the platform returns data. For the user-info action it posts an
	 * auth-complete event, which registLoginToast ignores, and then a MSG_LOGIN toast naming the
	 * platform. The platform key is then chosen and the profile handed on, whatever the action.
	 */
	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {

		if (action == Platform.ACTION_USER_INFOR) {

			EventBus.getDefault().post(new MessageEvent(MSG_AUTH_COMPLETE,getResources().getString(R.string.auth_complete)));
			String plantName;
			if (QZone.NAME.equals(platform.getName())){
				plantName = "QQ";
			}else if (SinaWeibo.NAME.equals(platform.getName())){
				plantName = "新浪微博";
			}else if (Wechat.NAME.equals(platform.getName())){
				plantName = "微信";
			}else if (Facebook.NAME.equals(platform.getName())){
				plantName = "Facebook";
			}else if (GooglePlus.NAME.equals(platform.getName())){
				plantName = "Googleplus";
			}else if (Twitter.NAME.equals(platform.getName())){
				plantName = "Twitter";
			}else {
				plantName = platform.getName();
			}
			EventBus.getDefault().post(new MessageEvent(MSG_LOGIN,getResources().getString(R.string.logining, plantName)));

		}
		Log.i(TAG, "res===" + res);
		Log.i(TAG, "User Name===" + platform.getDb().getUserName());
		Log.i(TAG, "User ID===" + platform.getDb().getUserId());

		// Matched by substring of platform.toString() in this order, so the first name found wins.
		if (platform.toString().contains("SinaWeibo"))
			flag = "SinaWeibo";
		else if (platform.toString().contains("QZone"))
			flag = "QZone";
		else if (platform.toString().contains("Wechat"))
			flag = "Wechat";
		else if (platform.toString().contains("Facebook"))
			flag = "Facebook";
		else if (platform.toString().contains("Google"))
			flag = "Google";
		else if (platform.toString().contains("Twitter"))
			flag = "Twitter";
		
		dealThirdPartyLoginSuccess(flag,res,platform.getDb().getUserId());

	}

	/**
	 * Only a failure of the user-info action is shown to the user; the dialog is dropped and the
	 * screen stays open.
	 */
	@Override
	public void onError(Platform platform, int action, Throwable t) {
		// 失败的回调，arg:平台对象，arg1:动作类型，arg2:错误信息
		if (action == Platform.ACTION_USER_INFOR) {
			EventBus.getDefault().post(new MessageEvent(MSG_AUTH_ERROR,getResources().getString(R.string.auth_error)));
		}
		t.printStackTrace();
	}

	/**
	 * A cancelled user-info request ends in registLoginToast, which closes the whole screen.
	 */
	@Override
	public void onCancel(Platform platform, int action) {
		// 取消的回调，arg0:平台对象，arg1:动作类型
		if (action == Platform.ACTION_USER_INFOR) {
			EventBus.getDefault().post(new MessageEvent(MSG_AUTH_CANCEL,getResources().getString(R.string.auth_cancel)));
		}
	}

	/**
	 * Sets the global login flags before the request, and the presenter's failure callbacks reset
	 * them. Each platform key selects which profile fields supply the nickname and photo. When res
	 * is null or empty, nothing is sent to the presenter.
	 */
	private void dealThirdPartyLoginSuccess(String flag,HashMap<String, Object> res,String userId) {

		ReaderApplication.isLogins = true;
		ReaderApplication.isThirdParyLogin = true;
		
		String NICKNAME = "";
		userPhoto = "";
		String type  = "";

		if (res != null && res.size()>0) {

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
			} else if (flag.equals("Facebook")) {
				type = "facebook";
				NICKNAME = MapUtils.getString(res, "title");
				// The Facebook photo sits at res.picture.data.url. A missing level or a wrong type
				// there is caught, and userPhoto stays "".
				try {
					HashMap picture = (HashMap) res.get("picture");
					HashMap pictureData = (HashMap) picture.get("data");
					userPhoto = pictureData.get("url").toString();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (flag.equals("Google")) {
				type = "google";
				NICKNAME = MapUtils.getString(res, "DisplayName");
				// The Google image entry is used through toString() only when present; otherwise
				// userPhoto stays "".
				if (res.get("image") != null){
					userPhoto = res.get("image")
							.toString();
				}
			} else if (flag.equals("Twitter")) {
				type = "twitter";
				NICKNAME = MapUtils.getString(res, "name");
				userPhoto = MapUtils.getString(res, "profile_image_url");
			}
			Log.i(TAG, "NICKNAME===" + NICKNAME + ",userPhoto===" + userPhoto
					+ ",userId===" + userId);
			loginPresenterImpl.loginOthers(getLoginOthersInfo(type,NICKNAME,userPhoto,userId), ReaderApplication.versionName);
		}
	}

	/**
	 * LinkedHashMap keeps the keys in insertion order: provider, oid, nickname, head, devid.
	 */
	private LinkedHashMap getLoginOthersInfo(String type,String nickName,String userPhoto,String userId) {
		LinkedHashMap params = new LinkedHashMap();
		params.put("provider", type);
		params.put("oid", userId);
		params.put("nickname", nickName);
		params.put("head",userPhoto);
		params.put("devid", readApp.deviceId);
		return params;
	}
	
	
	private HashMap getLoginOthersInfoPhone(String type,String nickName,String userPhoto,String userId) {
		HashMap params = new HashMap();
		params.put("type", type);
		params.put("oid", userId);
		params.put("title", nickName);
		params.put("userPhoto", userPhoto);
		return params;
	}

	private void showToast(String msg) {
		ToastUtils.showShort(mContext, msg);
	}
	
	/**
	 * The password leaves this screen only as an MD5 hash, and the key order is email, password,
	 * devid.
	 */
	private LinkedHashMap<String, String> getLoginMap(){
        pwdMd5 =MD5Util.md5( edtLoginPassword.getText().toString());
		LinkedHashMap<String, String> loginInfo = new LinkedHashMap<String, String>();
        loginInfo.put("email", StringUtils.StringToString(edtLoginPhone.getText().toString()));
        loginInfo.put("password",pwdMd5);
        loginInfo.put("devid", readApp.deviceId);
        return loginInfo;
    }

	private HashMap<String, String> logout(String loginServer,ArrayList<NameValuePair> logoutInfoMap) {
			if (loginServer == null || StringUtils.isBlank(loginServer)
					|| logoutInfoMap == null) {
				result.put("success", "false");
			} else {
				String logoutURL = loginServer + "logout";
				HttpUtils httpUtils = new HttpUtils();
				result = httpUtils.httpPostForm(logoutURL,
						logoutInfoMap);
			}
		return result;
		
	}
	
	/**
	 * Returning false while a password login runs keeps key events such as back from reaching the
	 * base handling, so the screen cannot be left mid-request.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (isLogin)
			return false;
		else
			return super.onKeyDown(keyCode, event);
	}
	
    /**
     * Closes after registration when both codes are 100. It also closes whenever
     * readApp.firstLogin is true, whatever request returned.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode==100&&resultCode==100){
            finish();
        }
        if (readApp.firstLogin) {
        	finish();
		}
    }

	/**
	 * Dismisses any dialog still up, because the success path finishes without dismissing it. It
	 * then unregisters from EventBus and posts a sticky LoginFinishEvent so later subscribers
	 * learn the screen has closed.
	 */
	@Override
	protected void onDestroy() {
		if (materialDialog != null) {
			materialDialog.dismiss();
			materialDialog = null;
		}
		EventBus.getDefault().unregister(this);
		if (eventHandler != null) {
			SMSSDK.unregisterEventHandler(eventHandler);
		}
		
		EventBus.getDefault().postSticky(new MessageEvent.LoginFinishEvent());

		super.onDestroy();
	}
    
    public static boolean emailFormat(String email){
        boolean tag = true;
        if (!email.matches("[\\w\\.\\-]+@([\\w\\-]+\\.)+[\\w\\-]+")) {
            tag = false;
        }
        return tag;
    }
    
}
