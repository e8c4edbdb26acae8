/*
 * Shows and edits the signed-in member's profile (nickname, sex, birthday, address, department,
 * school, major, note and avatar) and the state of linked social accounts. The account arrives
 * through a sticky EventBus login event, whose handler copies member fields into the mirror fields
 * and fills the views. Edits made in dialogs only change the views until submitAccountInfo gathers
 * every field into an ordered map for the info presenter. An avatar change runs as a chain of
 * activity results (camera or gallery, then a crop screen) that ends in createImageView and
 * uploadImage. Presenter callbacks report results, refresh the bind flags and show or hide one
 * shared progress dialog.
 */
package com.talvonix.product.memberCenter.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.galvovex.mobile.common.StringUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.activity.SelectPicPopupWindow;
import com.talvonix.product.activity.SelectPictureActivity;
import com.talvonix.product.base.BaseActivity;
import com.talvonix.product.common.AppContext;
import com.talvonix.product.common.FileUtils;
import com.talvonix.product.core.network.service.BaseService;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.memberCenter.model.ApiMemberCenter;
import com.talvonix.product.memberCenter.model.MessageEvent;
import com.talvonix.product.memberCenter.presenter.LoginPresenterImpl;
import com.talvonix.product.memberCenter.presenter.PersonnalInfoPrensenterImpl;
import com.talvonix.product.memberCenter.view.LoginView;
import com.talvonix.product.memberCenter.view.PersonalInfoView;
import com.talvonix.product.util.DateUtils;
import com.talvonix.product.util.ToastUtils;
import com.talvonix.product.util.VertifyUtils;
import com.talvonix.product.util.multiplechoicealbun.util.ImageUtils;
import com.talvonix.product.view.CircleImageView;
import com.talvonix.product.widget.ShSwitchView;
import com.talvonix.product.widget.TypefaceEditText;
import com.talvonix.product.widget.TypefaceTextView;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料界面
 */
public class PersonalInfoActivity extends BaseActivity implements PersonalInfoView, LoginView {
	@Bind(R.id.personal_info_et_birthday)
	TypefaceEditText personalBirthday;
	@Bind(R.id.personal_info_et_sex)
	TypefaceEditText personalSex;
	@Bind(R.id.personal_info_et_address)
	TypefaceEditText personalInfoAddress;
	@Bind(R.id.personal_info_et_department)
	TypefaceEditText personalInfoDepartment;
	@Bind(R.id.personal_info_et_email)
	TypefaceEditText personalInfoEtEmail;
	@Bind(R.id.personal_info_et_username)
	TypefaceTextView personalInfoEtUserName;
	@Bind(R.id.et_mobilephone)
	TypefaceEditText personalInfoEtMoilephone;
	@Bind(R.id.personal_info_et_nickname)
	TypefaceEditText personalInfoEtNickname;

	@Bind(R.id.personal_info_et_favorite)
	TypefaceEditText personalInfofavorite;
	@Bind(R.id.personal_info_et_school)
	TypefaceEditText personalInfoSchool;
	@Bind(R.id.personal_info_et_majar)
	TypefaceEditText personalInfoMajor;
	@Bind(R.id.personal_info_btn_logout)
	Button personalInfoLogout;

	@Bind(R.id.personal_info_btn_bind_weibo)
	View personalInfoBtnBindWeibo;
	@Bind(R.id.personal_info_btn_bind_wechat)
	View personalInfoBtnBindWechat;
	@Bind(R.id.personal_info_btn_bind_qq)
	View personalInfoBtnBindQQ;

	@Bind(R.id.img_right_submit)
	View imgRightSubmit;
	@Bind(R.id.personal_info_head)
	CircleImageView personalInfoHead;
	@Bind(R.id.personal_info_change_head)
	RelativeLayout personalInfoChangeHead;

	@Bind(R.id.qq_switch)
	ShSwitchView qqSwitch;
	@Bind(R.id.wechant_switch)
	ShSwitchView wechatSwitch;
	@Bind(R.id.sina_switch)
	ShSwitchView SinaSwitch;

	@Bind(R.id.sns_layout)
	LinearLayout snsLayout;
	@Bind(R.id.personal_info_btn_bind_third_account)
	View personal_info_btn_bind_third_account;
	@Bind(R.id.personal_info_btn_bind_weibo_img)
	ImageView img_weibo;
	@Bind(R.id.personal_info_btn_bind_wechat_img)
	ImageView img_wechat;
	@Bind(R.id.personal_info_btn_bind_qq_img)
	ImageView img_qq;
	/**
	 * Member uid copied from the account by getUserInfo; sent as the "id" key on every profile
	 * update.
	 */
	private String mUserId;

	// 修改后的参数
	private String mNickname;
	private String mEmail;
	private String mHeadPhoto;
	private String mPhone;
	private String mBirthDay;
	private String mSex;

	/**
	 * Current account shown on screen. It is replaced from the application by updateUserInfo,
	 * loaded from the cache by updateBindInfo when still null, and re-read after an avatar upload.
	 */
	private Account account = null;
	private PersonnalInfoPrensenterImpl personnalInfoPrensenterImpl = null;
	private LoginPresenterImpl loginPresenterImpl = null;

	private  SharedPreferences user_info = null;
	/**
	 * Bind flags are set only by updateBindInfo, from the presence of each provider key in the
	 * bind JSON. They decide the switch states in addListener and the logo alpha in setOtherLogo.
	 */
	private boolean isBindQQ = false;
	private boolean isBindWECHAT = false;
	private boolean isBindWEIBO = false;

	/**
	 * Static, so the MediaStore row created for a camera shot is shared by every instance of this
	 * activity. The camera result branch decodes from it because the capture intent returns no
	 * data of its own.
	 */
	private static Uri cameraUri;

	// 性别选择
	private int sexIndex;

	// 修改昵称
	private MaterialDialog nickDialog;

	/**
	 * The three request codes must stay distinct: onActivityResult routes gallery, camera and crop
	 * results by comparing against them.
	 */
	protected int REQUEST_CODE_GETIMAGE_BYCAMERA = 1000;
	protected int REQUEST_CODE_GETIMAGE_BYSDCARD = 1001;
	protected int REQUEST_CODE_GETIMAGE_CLIP = 1002;

	/**
	 * A single dialog reference is shared by showLoading, hideLoading and the upload callbacks.
	 * Each new dialog replaces the reference, so hideLoading dismisses only the most recent one.
	 */
	private ProgressDialog vProgressDialog;
	private SelectPicPopupWindow mPopupwindow;
	protected String picturePath;
	protected String pictureName;

	private BitmapFactory.Options options;
	private int mYear;

	private int mMonth;
	private int mDay;

	protected Uri outputFileUri;

	// 拍摄或通过相册选取照片
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The popup is dismissed first, so it closes whichever item was tapped.
			mPopupwindow.dismiss();
			switch (v.getId()) {
			case R.id.modify_userinfo_take_photo:

				try {
					// 启动系统相机
					ContentValues values = new ContentValues(1);
					// A new MediaStore row gives the camera a content URI to write into. If the
					// insert or the launch throws, the exception is printed and nothing starts.
					values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
					cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							values);
					takePhoto(PersonalInfoActivity.this, REQUEST_CODE_GETIMAGE_BYCAMERA, cameraUri);
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;

			case R.id.modify_userinfo_pick_photo:
				// 启动sd卡系统相册
				Intent getImgSD = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(getImgSD, REQUEST_CODE_GETIMAGE_BYSDCARD);
				break;

			default:
				break;
			}
		}

	};

	@OnClick({ R.id.view_btn_left, R.id.img_right_submit, R.id.personal_info_btn_logout, R.id.personal_info_et_nickname,
			R.id.personal_info_btn_edit_password, R.id.personal_info_btn_bind_qq_img, R.id.personal_info_btn_bind_weibo_img,
			R.id.personal_info_btn_bind_wechat_img, R.id.personal_info_change_head, R.id.personal_info_et_sex,
			R.id.personal_info_et_birthday, R.id.et_mobilephone,R.id.right_img1,R.id.right_img2
			,R.id.right_img3})

	public void onClick(View view) {
		// Every edit entry point except the bind buttons and the phone entry first checks
		// getIsThirdPartyLogin. A third-party account gets a toast and no dialog, so its profile
		// can't be edited here.
		switch (view.getId()) {
		case R.id.view_btn_left:
			// The current account is posted as a sticky event before finishing, so a subscriber
			// that registers later still receives the latest profile.
			EventBus.getDefault().postSticky(new MessageEvent.AccountInfoMessageEvent(account));
			finish();
			break;
		case R.id.img_right_submit:
			// initView hides this button with GONE, so a click only submits when something has
			// made it visible again. The keyboard is closed before the request starts.
			if (imgRightSubmit.getVisibility() == View.VISIBLE) {
				InputMethodManager inputmanger = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
				submitAccountInfo();
			}
			break;
		case R.id.personal_info_btn_logout:
			submitAccountInfo();
			break;
		case R.id.personal_info_et_nickname:
			//如果是三方登陆不可修改。
			if (getAccountInfo().getIsThirdPartyLogin()) 
			{
				ToastUtils.showShort(this,"三方登录无法修改");
				return;
			}else {
				ShowNickDialog();
			}
			break;
			case R.id.right_img1:
				if (getAccountInfo().getIsThirdPartyLogin()) 
				{
					ToastUtils.showShort(this,"三方登录无法修改");
					return;
				}else {
					ShowNickDialog();
			}
				break;
		case R.id.et_mobilephone:
			// 三方登陆
			if (this.account.getIsThirdPartyLogin()) {
				Intent intentBind = new Intent(this, BindMainAccountActivity.class);
				startActivity(intentBind);
			} else {
				Intent intentBindPhone = new Intent(this, BindPhoneActivity.class);
				startActivity(intentBindPhone);
			}
			break;
		case R.id.personal_info_btn_edit_password:
			//如果是三方登陆不可修改。
			if (getAccountInfo().getIsThirdPartyLogin()) 
			{
				ToastUtils.showShort(this,"三方登录无法修改");
				return;
			}else {
				Intent intent = new Intent(this, EditPasswoedActivity.class);
				startActivity(intent);
			}
			
			break;
		
		case R.id.personal_info_btn_bind_qq_img:
			// The current bound flag and the cached oid are passed along, so the presenter
			// receives the provider's present state. getOid returns null when nothing is cached
			// for that provider.
			personnalInfoPrensenterImpl.bindOtherAccount("tencent_QQ", this.account, isBindQQ,
					getOid("tencent_QQ"),readApp.versionName);
			break;
		case R.id.personal_info_btn_bind_wechat_img:
			personnalInfoPrensenterImpl.bindOtherAccount("tencent_wechat", this.account, isBindWECHAT,
					getOid("tencent_wechat"),readApp.versionName);
			break;
		case R.id.personal_info_btn_bind_weibo_img:
			personnalInfoPrensenterImpl.bindOtherAccount("sina_weibo", this.account, isBindWEIBO,
					getOid("sina_weibo"),readApp.versionName);
			break;
		case R.id.personal_info_change_head:
			//如果是三方登陆不可修改。
			if (getAccountInfo().getIsThirdPartyLogin()) 
			{
				ToastUtils.showShort(this,"三方登录无法修改");
				return;
			}else {
				// peekDecorView returns null while the window has no decor yet; the keyboard is
				// only hidden when it exists.
				View viewWindown = getWindow().peekDecorView();
				if (viewWindown != null) {
					InputMethodManager inputmangers = (InputMethodManager) getSystemService(
							Context.INPUT_METHOD_SERVICE);
					inputmangers.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
				// The popup is built fresh on each tap with itemsOnClick, so its take-photo and
				// pick-photo items lead into the result chain in onActivityResult.
				mPopupwindow = new SelectPicPopupWindow(PersonalInfoActivity.this, itemsOnClick);
				mPopupwindow.showAtLocation((View) findViewById(R.id.personal_info_change_head),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
			break;
		case R.id.personal_info_et_sex:
			if (getAccountInfo().getIsThirdPartyLogin()) 
			{
				ToastUtils.showShort(this,"三方登录无法修改");
				return;
			}else {
				ShowSexDialog();
			}
			break;
			case R.id.right_img2:
				if (getAccountInfo().getIsThirdPartyLogin()) 
				{
					ToastUtils.showShort(this,"三方登录无法修改");
					return;
				}else {
					ShowSexDialog();
				}
				break;
		case R.id.personal_info_et_birthday:
			
			if (getAccountInfo().getIsThirdPartyLogin()) 
			{
				ToastUtils.showShort(this,"三方登录无法修改");
				return;
			}else {
				// 出生年月
				ShowBirthDialog();
			}
			break;
			case R.id.right_img3:
				if (getAccountInfo().getIsThirdPartyLogin()) 
				{
					ToastUtils.showShort(this,"三方登录无法修改");
					return;
				}else {
					// 出生年月
					ShowBirthDialog();
				}
			break;
		default:
			break;
		}

	}

	/**
	 * Starts each switch from the bind flag current at this call; addListener runs once from
	 * initData. A change passes the stored flag rather than isOn, so the presenter sees the state
	 * held before the toggle.
	 */
	private void addListener() {
		qqSwitch.setOn(isBindQQ);
		qqSwitch.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
			@Override
			public void onSwitchStateChange(boolean isOn) {

				personnalInfoPrensenterImpl.bindOtherAccount("tencent_QQ", PersonalInfoActivity.this.account,
						PersonalInfoActivity.this.isBindQQ, getOid("tencent_QQ"),readApp.versionName);

			}
		});

		wechatSwitch.setOn(isBindWECHAT);
		wechatSwitch.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
			@Override
			public void onSwitchStateChange(boolean isOn) {
				
				personnalInfoPrensenterImpl.bindOtherAccount("tencent_wechat",
						PersonalInfoActivity.this.account, PersonalInfoActivity.this.isBindWECHAT,
						getOid("tencent_wechat"),readApp.versionName);

			}
		});

		SinaSwitch.setOn(isBindWEIBO);
		SinaSwitch.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
			@Override
			public void onSwitchStateChange(boolean isOn) {

				personnalInfoPrensenterImpl.bindOtherAccount("sina_weibo",
						PersonalInfoActivity.this.account, PersonalInfoActivity.this.isBindWEIBO,
						getOid("sina_weibo"), readApp.versionName);

			}
		});

	}

	/**
	 * Reads the cached bind JSON, expected as {"value":{provider:{"oid":...}}}, and returns that
	 * provider's oid. A blank cache, a missing key or any parse error gives null; the exception is
	 * only printed.
	 */
	private String getOid(String provider) {

		// The cache key includes the site id, so each site keeps its own bind record.
		// updateBindInfo writes the same key.
		String bindInfo = mCache.getAsString("other_accounts_siteID_" + ReaderApplication.siteid);

		String oid = null;
		if (StringUtils.isBlank(bindInfo))
			return oid;
		else
			try {
				JSONObject returnObj = new JSONObject(bindInfo);
				JSONObject value = returnObj.getJSONObject("value");
				oid = value.getJSONObject(provider).getString("oid");
			} catch (Exception e) {
				e.printStackTrace();
			}

		return oid;
	}

	private void logOut() {

		cleanAccount();
	}

	/**
	 * Removing the cached login, clearing the global flag and member, then posting a sticky null
	 * login event signs the user out for every screen that reads these. The activity then closes.
	 */
	@Override
	public void cleanAccount() {
		mCache.remove("login_siteID_" + ReaderApplication.siteid);
		ReaderApplication.isLogins = false;
		AppContext.user = new Account.MemberEntity();
		EventBus.getDefault().postSticky(new MessageEvent.LoginInfoMessageEvent(null));
		hideLoading();
		finish();
	}

	/**
	 * A bound provider shows at full opacity and an unbound one at 0.3.
	 */
	public void setOtherLogo(boolean QQ, boolean WEIBO, boolean WECHAT) {

		if (QQ) {
			personalInfoBtnBindQQ.setAlpha(1);
		} else {
			personalInfoBtnBindQQ.setAlpha((float) 0.3);
		}
		if (WEIBO) {
			personalInfoBtnBindWeibo.setAlpha(1);
		} else {
			personalInfoBtnBindWeibo.setAlpha((float) 0.3);
		}
		if (WECHAT) {
			personalInfoBtnBindWechat.setAlpha(1);
		} else {
			personalInfoBtnBindWechat.setAlpha((float) 0.3);
		}

	}



	@Override
	protected int getContentViewLayoutID() {
		return R.layout.setting_personal_info;
	}

	@Override
	protected boolean ActivityIsBackUp() {
		return false;
	}

	@Override
	protected String ActivityTitle() {
		return "个人资料";
	}


	@Override
	protected boolean isHideNavigation() {
		return false;
	}

	@Override
	protected void getBundleExtras(Bundle extras) {

	}

	@Override
	protected void initView() {
		// The submit button starts hidden; see the guard in onClick.
		imgRightSubmit.setVisibility(View.GONE);
		personalInfofavorite.setEnabled(true);

	}

	@Override
	protected void initData() {

		// Registering with EventBus delivers any sticky LoginInfoMessageEvent already posted, so
		// refreshLoginInfo can fill the screen before the presenter below exists.
		EventBus.getDefault().register(this);
		user_info = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		personnalInfoPrensenterImpl = new PersonnalInfoPrensenterImpl(this);
		// initialized is called right after construction so the presenter can start its work
		// against this view; its callbacks arrive through the PersonalInfoView methods.
		personnalInfoPrensenterImpl.initialized();
		addListener();
		// Focus goes to the logout button so no text field takes focus and opens the keyboard on
		// entry.
		personalInfoLogout.requestFocus();
	}

	@Override
	protected void initListener() {
	}

	/**
	 * 更新用户信息
	 */
	private void updateUserInfo() {
		// The account is re-read from the application on every login event, so the screen follows
		// the latest account.
		account = readApp.getAccountInfo();

		getUserInfo(account);
		// 设置头像
		if (mHeadPhoto != null && !mHeadPhoto.equals("")) {
			// When the app config's isSetOpen is on, the avatar is downloaded only on Wi-Fi and
			// otherwise shows the default head. When it is off, the avatar always loads.
			if (readApp.appConfigBean.isSetOpen) {
				if (readApp.appConfigBean.isConnWIFI) {
					Glide.with(mContext).load(mHeadPhoto).asBitmap().placeholder(R.drawable.me_icon_head)
							.into(personalInfoHead);
				} else {
					personalInfoHead.setImageResource(R.drawable.me_icon_head);
				}
			} else {
				Glide.with(mContext).load(mHeadPhoto).asBitmap().placeholder(R.drawable.me_icon_head)
						.into(personalInfoHead);
			}
		} else {
			// With no head URL, the default head is set as the background rather than the image.
			personalInfoHead.setBackgroundResource(R.drawable.me_icon_head);
		}

		setLoginInfo();

	}

	@Override
	public void updateBindInfo(String result) {

		// The account may still be null if no login event has arrived yet; it is then rebuilt from
		// the cached login JSON for this site.
		if (account == null) {
			String account_str = mCache.getAsString("login_siteID_" + ReaderApplication.siteid);
			account = Account.objectFromData(account_str);
		}
		if (account != null) {

			// Both branches hide the social layout. Only non-third-party accounts go on to refresh
			// the bind flags, the logos and the loading dialog.
			if (account.getIsThirdPartyLogin()) {
				snsLayout.setVisibility(View.GONE);
			} else {
				snsLayout.setVisibility(View.GONE);
				try {
					// A null result means "show what is cached"; a non-null result is a fresh
					// server answer and overwrites the cache first, so getOid reads the same data
					// afterwards.
					if (result == null) {
						String bindInfo = mCache
								.getAsString("other_accounts_siteID_" + ReaderApplication.siteid);
						result = bindInfo;
					} else {
						// 绑定结果改变后刷新状态，同时缓存
						
						mCache.put("other_accounts_siteID_" + ReaderApplication.siteid, result);
					}
					// A blank result leaves all three flags as they were.
					if (StringUtils.isBlank(result)) {
					} else {
						JSONObject returnObj = new JSONObject(result);
						JSONObject value = returnObj.getJSONObject("value");
						// Only the presence of a provider key matters here. For example, a value
						// object with only "tencent_QQ" sets isBindQQ and clears the other two
						// flags.
						if (value.has("sina_weibo")) {
							isBindWEIBO = true;
						} else {
							isBindWEIBO = false;
						}

						if (value.has("tencent_wechat")) {
							isBindWECHAT = true;
						} else {
							isBindWECHAT = false;
						}

						if (value.has("tencent_QQ")) {
							isBindQQ = true;
						} else {
							isBindQQ = false;
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				setOtherLogo(isBindQQ, isBindWEIBO, isBindWECHAT);
				hideLoading();
			}
		}
	}

	@Override
	public void showLoading() {
		// Each call builds a new dialog. Touching outside does not cancel it; it stays until
		// hideLoading or a dismiss in the upload callbacks.
		Log.e("TAG", "showLoading~~~~~~~~~~~<><><><<><><><~~~~~~~~~~~~");
		vProgressDialog = new ProgressDialog(this);
		vProgressDialog.setMessage("正在提交...请稍后");
		vProgressDialog.setCanceledOnTouchOutside(false);
		vProgressDialog.show();
	}

	@Override
	public void hideLoading() {

		Log.e("TAG", "hideLoading~~~~~~~~~~~~~~~~~~~~~~~");
		// Safe to call when no dialog is open, which cleanAccount, loginComplete and onDestroy
		// rely on.
		if (vProgressDialog != null) {
			vProgressDialog.dismiss();
			vProgressDialog = null;
		}
	}

	@Override
	public void showException(String msg) {

	}

	@Override
	public void showNetError() {

	}

	@Override
	public void showError(String msg) {
		ToastUtils.showShort(this, msg);

	}

	@Override
	public void loginComplete(Account account, boolean isLoginOthers) {
		// The logged-in account is shared as a sticky event, so screens opened later also pick it
		// up.
		EventBus.getDefault().postSticky(new MessageEvent.LoginInfoMessageEvent(account));
		hideLoading();
		finish();
	}

	@Override
	public void modifyInfo(String result) {
		// A non-blank server message is always shown. Only the exact success text continues past
		// the check, though nothing follows it. A blank message gets the generic failure toast.
		if (!StringUtils.isBlank(result)) {
			ToastUtils.showShort(mContext, result);
			if (!"修改资料成功！".equals(result)) {
				return;
			}
		} else {
			ToastUtils.showShort(mContext, "修改失败！");
		}
	}

	@Override
	public void reloadAccountInfo(String result) {
		// Only the keys present in the response overwrite member fields, and the rest keep their
		// values. toString plus stripping quotes turns a JSON string into its text. An explicit
		// JSON null is not Java null, so it is stored as the text null.
		JsonObject returnData = new JsonParser().parse(result).getAsJsonObject();
		if (returnData.get("birthdate") != null) {
			String value = returnData.get("birthdate").toString().replace("\"", "");
			account.getMember().setBirthday(DateUtils.getFormatTime3(value));
		}
		if (returnData.get("nickname") != null) {
			String value = returnData.get("nickname").toString().replace("\"", "");
			account.getMember().setNickname(value);
		}
		if (returnData.get("sex") != null) {
			String value = returnData.get("sex").toString().replace("\"", "");
			account.getMember().setSex(value);
		}
		if (returnData.get("major") != null) {
			String value = returnData.get("major").toString().replace("\"", "");
			account.getMember().setMajor(value);
		}
		// The "tel" key is stored through setSchool. submitAccountInfo sends the school field's
		// text as "tel", so the two stay consistent with each other.
		if (returnData.get("tel") != null) {
			String value = returnData.get("tel").toString().replace("\"", "");
			account.getMember().setSchool(value);
		}
		if (returnData.get("address") != null) {
			String value = returnData.get("address").toString().replace("\"", "");
			account.getMember().setAddress(value);
		}
		if (returnData.get("department") != null) {
			String value = returnData.get("department").toString().replace("\"", "");
			account.getMember().setDepartment(value);
		}
		if (returnData.get("logo") != null) {
			String value = returnData.get("logo").toString().replace("\"", "");
			account.getMember().setHead(value);
		}
		if (returnData.get("note") != null) {
			String value = returnData.get("note").toString().replace("\"", "");
			account.getMember().setNote(value);
		}

		// The views are redrawn from the updated account after all keys are applied.
		setLoginInfo();
	}

	@Override
	public void uploadImage(String filePath) {

		// The upload URL carries the member token, so account must be set before this runs.
		BaseService.getInstance().uploadOneFile(
				ApiMemberCenter.getInstance().getHeadUrl(account.getMember().getToken()), filePath,
				new CallBackListener<String>() {

					@Override
					public void onStart() {
						vProgressDialog = new ProgressDialog(PersonalInfoActivity.this);
						vProgressDialog.setMessage("正在提交...请稍后");
						vProgressDialog.setCanceledOnTouchOutside(false);
						vProgressDialog.show();
					}

					@Override
					public void onSuccess(String result) {
						Log.i(TAG_LOG, TAG_LOG + "-uploadImage-" + result);
						if (!StringUtils.isBlank(result)) {
							// On success the server's "id" becomes the member head. The account is
							// saved through updateAccountInfo and broadcast as a sticky login
							// event, and the cropped file is removed.
							account = getAccountInfo();
							JSONObject jsonObj;
							try {
								jsonObj = new JSONObject(result);
								Account.MemberEntity mMemberEntity = account.getMember();
								mMemberEntity.setHead(jsonObj.getString("id"));
								updateAccountInfo(new Gson().toJson(account));
								deleteClipImage(filePath);
								EventBus.getDefault().postSticky(new MessageEvent.LoginInfoMessageEvent(account));
								ToastUtils.showShort(PersonalInfoActivity.this, "更新头像成功");
								hideLoading();
							} catch (Exception e) {

								e.printStackTrace();
								hideLoading();
								ToastUtils.showShort(PersonalInfoActivity.this, "更新头像失败，请稍后再试");
								return;
							}

							// Runs only once the result has been parsed and stored.
							finish();
						}

					}

					@Override
					public void onFail(String result) {
						// A failed upload puts back the previous avatar from mHeadPhoto, since
						// createImageView already showed the new bitmap before uploading.
						if (mHeadPhoto != null && !mHeadPhoto.equals("")) {
							Glide.with(mContext).load(mHeadPhoto).asBitmap().placeholder(R.drawable.me_icon_head)
									.into(personalInfoHead);
						} else {
							personalInfoHead.setBackgroundResource(R.drawable.me_icon_head);
						}
						Log.e("uploadUserHeadImage", "upload user head image failed : " + result);
						ToastUtils.showShort(PersonalInfoActivity.this, "更新头像失败，请稍后再试");
						vProgressDialog.dismiss();
						deleteClipImage(filePath);

					}
				});
	}

	/**
	 * Deletes the cropped file and then tries its parent folder. File.delete on a folder only
	 * succeeds when it is empty, so a shared folder holding other files stays.
	 */
	private void deleteClipImage(String filePath) {

		File file = new File(filePath);
		if (file.exists()) {
			file.delete();
			if (file.getParentFile().exists())
				file.getParentFile().delete();
		}

	}

	private void setLoginInfo() {
		// Username and email are shown read-only; submitAccountInfo takes the email from the
		// account, not from this field.
		personalInfoEtUserName.setText(account.getMember().getUsername());
		personalInfoEtUserName.setEnabled(false);
		personalInfoEtNickname.setText(account.getMember().getNickname());
		personalInfoEtEmail.setText(account.getMember().getEmail());
		personalInfoEtEmail.setEnabled(false);
		if (!StringUtils.isBlank(account.getMember().getBirthday())) {
			personalBirthday.setText(DateUtils.transRelativeTimeXzShort(account.getMember().getBirthday()));
		}

		personalInfoAddress.setText(account.getMember().getAddress());
		// getDepartment must not return null here, since replaceAll is called on it directly.
		// Stray double quotes are stripped before display.
		personalInfoDepartment.setText(account.getMember().getDepartment().replaceAll("\"", ""));
		personalInfoMajor.setText(account.getMember().getMajor());
		if (!StringUtils.isBlank(account.getMember().getNote())) {
			personalInfofavorite.setText(account.getMember().getNote().replaceAll("\"", ""));
		}

		// 手机号隐藏中间4位
		String phone = account.getMember().getPhone();
		if (!TextUtils.isEmpty(phone)) {
			// Masks the middle four digits of an 11-digit run, for example 12345678901 becomes
			// 123****8901. A phone without such a run is shown unchanged.
			phone = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
		}
		personalInfoEtMoilephone.setText(phone);

		// 性别
		String sex = account.getMember().getSex();
		if (!TextUtils.isEmpty(sex)) {
			personalSex.setText(sex);
			// The stored codes "200" and "201" display as 男 and 女 and set sexIndex 0 and 1. Any
			// other value is shown as stored.
			if (sex.equals("200")) {
				personalSex.setText("男");
				sexIndex = 0;
			} else if (sex.equals("201")) {
				sexIndex = 1;
				personalSex.setText("女");
			}
		}

		personalInfoSchool.setText(account.getMember().getSchool());
		personalInfoMajor.setText(account.getMember().getMajor());
	}

	private HashMap<String, String> getLoginMap() {
		// Builds an ordered login map from the member's phone and the saved password, which
		// defaults to "" when none is stored.
		String pwdMd5 = user_info.getString("password","");
		HashMap<String, String> loginInfo = new LinkedHashMap<>();

		loginInfo.put("nickname", StringUtils.StringToString(account.getMember().getPhone()));
		loginInfo.put("nickname", StringUtils.StringToString(account.getMember().getPhone()));
		loginInfo.put("loginName", StringUtils.StringToString(account.getMember().getPhone()));
		loginInfo.put("mobile", StringUtils.StringToString(account.getMember().getPhone()));
		loginInfo.put("password", StringUtils.StringToString(pwdMd5));
		loginInfo.put("customerId", ReaderApplication.CustomerId);
		loginInfo.put("deviceType", "2");
		loginInfo.put("deviceId", readApp.deviceId);
		loginInfo.put("appId", ReaderApplication.appID);
		loginInfo.put("siteId", String.valueOf(ReaderApplication.siteid));
		return loginInfo;
	}

	/**
	 * The nickname must be non-blank. The email is only checked when present, so an empty email
	 * passes. A failure toasts and focuses the offending field.
	 */
	private boolean checkInfo() {
		if (StringUtils.isBlank(mNickname)) {
			ToastUtils.showShort(this, "昵称不能为空");
			personalInfoEtNickname.requestFocus();
			return false;
		}
		if (!StringUtils.isBlank(mEmail)) {

			if (!VertifyUtils.EmailFormat(mEmail)) {
				ToastUtils.showShort(this, "邮箱格式不正确");
				personalInfoEtEmail.requestFocus();
				personalInfoEtEmail.selectAll();
				return false;
			}

		}
		return true;
	}

	// 单独提交修改的昵称
	private void submitAccountInfoNich() {
		// 修改用户信息
		LinkedHashMap modifyInfo = Account.getAccountInfoForUpdate();
		modifyInfo.put("nickname", mNickname);
		personnalInfoPrensenterImpl.modifyLoginInfo(modifyInfo,readApp.versionName);
	}

	private void submitAccountInfo() {
		// 修改用户信息
		String logo = "";
		// A head stored as blank or as the text null (see reloadAccountInfo) is sent as an empty
		// logo.
		if (StringUtils.isBlank(account.getMember().getHead()) ||
				account.getMember().getHead().equals("null")) {
			logo = "";
		} else {
			logo = account.getMember().getHead();
		}
		mEmail = account.getMember().getEmail();
		// A LinkedHashMap keeps the keys in insertion order in the request.
		LinkedHashMap modifyInfo = new LinkedHashMap<>();
		modifyInfo.put("id", mUserId);
		modifyInfo.put("loginName", ReaderApplication.getInstace().getAccountInfo().getMember().getUsername());
		// 昵称
		mNickname = personalInfoEtNickname.getText().toString();
		if (!checkInfo()) {
			return;
		}
		modifyInfo.put("nickname", mNickname);
		// 性别
		if (!StringUtils.isBlank(personalSex.getText().toString())) {
			// Sex and birthdate are sent as displayed (男 or 女, and the shown date text), and only
			// when non-blank.
			modifyInfo.put("sex", personalSex.getText().toString());
		}
		// 生日
		if (!StringUtils.isBlank(personalBirthday.getText().toString())) {
			modifyInfo.put("birthdate", personalBirthday.getText().toString());
		}

		modifyInfo.put("major", personalInfoMajor.getText() != null ? personalInfoMajor.getText().toString() : "");
		modifyInfo.put("tel", personalInfoSchool.getText() != null ? personalInfoSchool.getText().toString() : "");
		modifyInfo.put("address",
				personalInfoAddress.getText() != null ? personalInfoAddress.getText().toString() : "");
		modifyInfo.put("department",
				personalInfoDepartment.getText() != null ? personalInfoDepartment.getText().toString() : "");
		modifyInfo.put("logo", logo);
		// 备注
		modifyInfo.put("note", personalInfofavorite.getText().toString());
		modifyInfo.put("sysCreated", account.getMember().getSysCreated());
		modifyInfo.put("sysLastmodified", account.getMember().getSysLastmodified());
		modifyInfo.put("fileId", account.getMember().getFileId());


		personnalInfoPrensenterImpl.modifyLoginInfo(modifyInfo,readApp.versionName);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if ((requestCode == REQUEST_CODE_GETIMAGE_BYSDCARD) && (resultCode == Activity.RESULT_OK)
				&& (data != null)) {

			// Gallery path: the picked URI is resolved to a file path and handed to the crop
			// screen. A blank path ends the chain quietly.
			Uri selectedImage = data.getData();
			String otherAddress = getAbsoluteImagePath(selectedImage);
			fileType = FileUtils.getFileFormat(otherAddress);
			// This local picturePath shadows the field of the same name. A URI that gives no row
			// with a file path is dropped.
			String picturePath = otherAddress;

			Log.i("test", "从图库中的图片路径===" + picturePath);
			if (StringUtils.isBlank(picturePath)) {
				return;
			}

			picturePath.substring(picturePath.lastIndexOf("/") + 1);
			Intent intent = new Intent(this, SelectPictureActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("picturePath", picturePath);
			intent.putExtras(bundle);
			startActivityForResult(intent, REQUEST_CODE_GETIMAGE_CLIP);

		} else if ((requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA) && (resultCode == Activity.RESULT_OK)) {
			// Camera path: the capture result carries no data, so data is not checked; the image
			// comes from cameraUri. Without mounted external storage nothing happens.
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				return;
			}
			Log.e("AAA", "AAA-camera-time-0:" + System.currentTimeMillis());

			// The camera image is decoded with 400 by 400 passed to ImageUtils, saved under a
			// millisecond-timestamp name, and that saved path goes to the crop screen.
			fileName = String.valueOf(System.currentTimeMillis()) + ".jpg";
			Bitmap bitmap = ImageUtils.getUriBitmap(this, cameraUri, 400, 400);
			photoPath = FileUtils.saveBitToSD(bitmap, fileName);
			Log.i("test", "从照相机中图片的路径===" + picturePath);
			Intent intent = new Intent(this, SelectPictureActivity.class);
			Bundle bundle = new Bundle();

			bundle.putString("picturePath", photoPath);
			intent.putExtras(bundle);
			startActivityForResult(intent, REQUEST_CODE_GETIMAGE_CLIP);

		} else if ((requestCode == REQUEST_CODE_GETIMAGE_CLIP) && (resultCode == Activity.RESULT_OK)
				&& (data != null)) {

			HashMap<String, Object> imageMap = new HashMap<>();
			// Crop result: the cropped file path arrives as the "clip_img" extra and is wrapped as
			// a single "JPG" entry for createImageView.
			picturePath = data.getExtras().getString("clip_img");

			imageMap.put("JPG", picturePath);
			createImageView(imageMap);
		}
	}

	/**
	 * 生成显示图片
	 */
	private void createImageView(HashMap<String, Object> imageListHashMap) {

		// For each entry, decodes or takes a bitmap, rotates it by the file's EXIF orientation,
		// shows it in the avatar and uploads the file at picturePath. A null or empty map does
		// nothing.
		if (null != imageListHashMap && imageListHashMap.size() > 0) {
			Bitmap bitMap = null;
			String type = null;
			String picturePath = null;
			options = new BitmapFactory.Options();
			// inSampleSize 4 shrinks each side by four, so 2000 by 1600 decodes to 500 by 400.
			// With ARGB_4444 that preview takes two bytes per pixel.
			options.inSampleSize = 4;
			options.inPreferredConfig = Bitmap.Config.ARGB_4444;
			// 当系统内存不够时候图片自动被回收
			options.inPurgeable = true;
			options.inInputShareable = true;
			Set<Map.Entry<String, Object>> set = imageListHashMap.entrySet();
			for (Iterator<Map.Entry<String, Object>> it = set.iterator(); it.hasNext();) {
				Map.Entry<String, Object> me = it.next();
				System.out.println(me.getKey() + ":" + me.getValue() + ":" + me.hashCode());
				type = me.getKey();
				Object obj = me.getValue();
				if (type.equals("JPG")) {
					picturePath = (String) obj;

					Log.i("test", "picturePath===" + picturePath);
					bitMap = BitmapFactory.decodeFile(picturePath, options);

				} else if (type.equals("Camera")) {

					bitMap = (Bitmap) obj;

				} else if (type.equals("Video")) {
					bitMap = BitmapFactory.decodeResource(getResources(), R.drawable.movie_player);

				}
				// A failed decode stops the whole loop with a toast, so later entries are not
				// shown or uploaded.
				if (null == bitMap) {
					Toast.makeText(this, "图片创建失败", Toast.LENGTH_SHORT).show();
					return;
				}
				ExifInterface exif = null;
				// EXIF is read from picturePath, which is only set for "JPG" entries. If
				// ExifInterface can't be built the exception is printed and the bitmap is not
				// rotated.
				try {
					exif = new ExifInterface(picturePath);

				} catch (Exception e) {
					e.printStackTrace();
				}

				int digree = 0;
				if (exif != null) {
					int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
					switch (ori) {
					case ExifInterface.ORIENTATION_ROTATE_90:
						digree = 90;
						break;
					case ExifInterface.ORIENTATION_ROTATE_180:
						digree = 180;
						break;
					case ExifInterface.ORIENTATION_ROTATE_270:
						digree = 270;
						break;
					default:
						digree = 0;
						break;
					}
				}
				if (digree != 0) {
					// 旋转图片
					Matrix m = new Matrix();
					m.postRotate(digree);
					// For example, a 500 by 400 bitmap tagged ROTATE_90 becomes 400 by 500. Only
					// the preview is rotated; the upload sends the file as it is on disk.
					bitMap = Bitmap.createBitmap(bitMap, 0, 0, bitMap.getWidth(), bitMap.getHeight(), m, true);
				}

				if (personalInfoHead != null) {
					personalInfoHead.setImageBitmap(bitMap);

					personalInfoHead.setScaleType(ImageView.ScaleType.CENTER_CROP);
					// The upload sends the file path, not the bitmap shown, so the server receives
					// the cropped file.
					uploadImage(picturePath);
				}

			}
		}
	}

	private void getUserInfo(Account account) {
		// Copies the member fields into the mirror fields. An exception, such as a null member, is
		// printed, and fields not yet copied keep their old values.
		try {
			mUserId = account.getMember().getUid();
			mHeadPhoto = account.getMember().getHeadUrl();
			mNickname = account.getMember().getNickname();
			mEmail = account.getMember().getEmail();

			mPhone = account.getMember().getPhone();
			mBirthDay = account.getMember().getBirthday();
			mSex = account.getMember().getSex();

			if (account.getIsThirdPartyLogin()) {
				snsLayout.setVisibility(View.GONE);
			} else {

				snsLayout.setVisibility(View.GONE);

			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns "" when the query yields no cursor, no rows or no DATA column.
	 */
	protected String getAbsoluteImagePath(Uri uri) {
		// Queries only the DATA column, which holds a file path for MediaStore images. The cursor
		// is closed in every case before returning.
		String imagePath = "";
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(uri, proj, // Which
																// columns to
																// return
				null, // WHERE clause; which rows to return (all rows)
				null, // WHERE clause selection arguments (none)
				null); // Order-by clause (ascending by name)

		if (cursor != null) {
			int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			// Checks the column index, the row count and moveToFirst, so an absent column or an
			// empty result leaves the "" default.
			if (column_index >= 0 && cursor.getCount() > 0 && cursor.moveToFirst()) {
				imagePath = cursor.getString(column_index);

			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return imagePath;
	}

	private static final int maxPixel = 300;
	private String fileType;
	private String fileName;
	private String photoPath;

	/**
	 * EXTRA_OUTPUT makes the camera write its full image into pictureUri, and the grant flags let
	 * it write there. With a null URI the intent still starts, without an output target.
	 */
	public static void takePhoto(Activity context, int resultCode, Uri pictureUri) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		if (pictureUri != null) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		}
		context.startActivityForResult(intent, resultCode);
	}

	/**
	 * Sticky delivery on the main thread lets an event posted before registration, or during it,
	 * fill the screen. The event's own account is ignored: updateUserInfo re-reads from the
	 * application.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	public void refreshLoginInfo(MessageEvent.LoginInfoMessageEvent event) {
		updateUserInfo();
	}


	/**
	 * 出生年月选择框
	 */
	private void ShowBirthDialog() {
		// The picker opens on today's date, and setMaxDate on the current time blocks future
		// birthdays.
		Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog datePickerDialog = new DatePickerDialog(PersonalInfoActivity.this, mDateSetListener, mYear, mMonth,
				mDay);
		datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
		datePickerDialog.show();
	}

	/**
	 * 性别选择框
	 */
	private void ShowSexDialog() {
		// The preselected item follows the shown text: 女 selects index 1, anything else, including
		// empty, selects index 0.
		String sex = personalSex.getText().toString();
		if (TextUtils.isEmpty(sex)) {
			sexIndex = 0;
		} else if ("女".equals(sex)) {
			sexIndex = 1;
		} else {
			sexIndex = 0;
		}
		new MaterialDialog.Builder(this).title("修改性别").items(R.array.sex_values)
				.itemsCallbackSingleChoice(sexIndex, new MaterialDialog.ListCallbackSingleChoice() {

					@Override
					public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
						// Index 1 writes 女 and any other index writes 男. Only the view changes;
						// the value is sent on the next submit.
						sexIndex = which;
						if (sexIndex == 1) {
							personalSex.setText("女");
						} else {
							personalSex.setText("男");
						}

						return true; // allow selection
					}
				}).positiveText("确定").negativeText("取消").show();
	}

	/**
	 * 昵称修改对话框
	 */
	private void ShowNickDialog() {

		// The dialog is shown first so its custom view exists before the fields are looked up.
		nickDialog = new MaterialDialog.Builder(this).customView(R.layout.view_personal_change_nick, false).show();

		View mView = nickDialog.getCustomView();

		final TypefaceEditText nickEditText = (TypefaceEditText) mView.findViewById(R.id.et_nick);
		nickEditText.setText(personalInfoEtNickname.getText());
		// The caret goes to the end of the current nickname.
		nickEditText.setSelection(personalInfoEtNickname.getText().length());

		TypefaceTextView cancel = (TypefaceTextView) mView.findViewById(R.id.tv_cancel);
		TypefaceTextView ok = (TypefaceTextView) mView.findViewById(R.id.tv_ok);

		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty entry keeps the old nickname. Text of only spaces passes this check and
				// is trimmed to an empty nickname, which checkInfo then rejects at submit.
				if (!TextUtils.isEmpty(nickEditText.getText())) {
					mNickname = nickEditText.getText().toString().trim();
					personalInfoEtNickname.setText(mNickname);
				}
				if (nickDialog.isShowing())
					nickDialog.dismiss();
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (nickDialog.isShowing())
					nickDialog.dismiss();
			}
		});

	}

	@Override
	protected void onDestroy() {
		// Unregistering pairs with the register in initData. The loading dialog is dismissed
		// before the window is destroyed.
		EventBus.getDefault().unregister(this);
		hideLoading();
		super.onDestroy();
	}

	class EditChangedListener implements TextWatcher {
		/**
		 * Holds the text from before each change; only beforeTextChanged sets it.
		 */
		private CharSequence temp; // 监听前的文本
		private int editStart; // 光标开始位置
		private int editEnd; // 光标结束位置
		/**
		 * Fixed at 13, the length limit named by its comment.
		 */
		private final int charMaxNum = 13; // 最大输入长度

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			temp = s;
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		public void afterTextChanged(Editable s) {

		}

	}

	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// 显示所选的出生日期
			if (view.isShown()) {
				mYear = year;
				String mm;
				// monthOfYear is zero-based. Index 8 becomes "09" and index 9 becomes "10"; a day
				// of 7 becomes "07".
				if (monthOfYear < 9) {
					mMonth = monthOfYear + 1;
					mm = "0" + mMonth;
				} else {
					mMonth = monthOfYear + 1;
					mm = String.valueOf(mMonth);
				}

				String dd;
				if (dayOfMonth < 10) {
					mDay = dayOfMonth;
					dd = "0" + mDay;
				} else {
					mDay = dayOfMonth;
					dd = String.valueOf(mDay);
				}
				// After this line mMonth holds the zero-based month, while the text uses the
				// one-based padded value.
				mMonth = monthOfYear;
				// The result has the form year-MM-dd and is written to the birthday field, which
				// submitAccountInfo sends as "birthdate".
				mBirthDay = mYear + "-" + mm + "-" + dd;
				personalBirthday.setText(mBirthDay);
			}
		}
	};
}
