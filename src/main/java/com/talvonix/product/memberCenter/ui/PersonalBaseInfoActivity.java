/*
 * Shows the signed-in member's profile, sends edits of it, and manages links to three third-party
 * accounts, acting as the view for the profile presenter. initData registers with EventBus, opens
 * the user_info preferences, creates the presenter, asks it to load account data and then attaches
 * the switch listeners. Results come back through the view-interface methods such as
 * updateBindInfo, reloadAccountInfo, modifyInfo, cleanAccount and the loading methods. The shared
 * state is the account field, the three bind flags, and the cache entries keyed by
 * ReaderApplication.siteid. updateBindInfo fills the flags, and the bind clicks and switches pass
 * those flags on together with the oid from getOid.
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
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galvovex.mobile.common.StringUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.activity.SelectPicPopupWindow;
import com.talvonix.product.base.BaseActivity;
import com.talvonix.product.common.AppContext;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.memberCenter.model.MessageEvent;
import com.talvonix.product.memberCenter.presenter.LoginPresenterImpl;
import com.talvonix.product.memberCenter.presenter.PersonnalInfoPrensenterImpl;
import com.talvonix.product.memberCenter.view.LoginView;
import com.talvonix.product.memberCenter.view.PersonalInfoView;
import com.talvonix.product.util.ToastUtils;
import com.talvonix.product.util.VertifyUtils;
import com.talvonix.product.widget.ShSwitchView;
import com.talvonix.product.widget.TypefaceEditText;
import com.talvonix.product.widget.TypefaceTextView;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户资料activity界面
 */

public class PersonalBaseInfoActivity extends BaseActivity implements PersonalInfoView, LoginView {

    @Bind(R.id.img_right_submit)
    View imgRightSubmit;
    @Bind(R.id.personal_info_et_username)
    TypefaceEditText personalInfoEtUserName;

    /******************第三方账号登录********************/
    @Bind(R.id.personal_info_btn_bind_qq)
    View personalInfoBtnBindQQ;
    @Bind(R.id.personal_info_btn_bind_wechat)
    View personalInfoBtnBindWechat;
    @Bind(R.id.personal_info_btn_bind_weibo)
    View personalInfoBtnBindWeibo;
    @Bind(R.id.et_mobilephone)
    TypefaceEditText personalInfoEtMoilephone;
    @Bind(R.id.personal_info_btn_bind_third_account)
    View personal_info_btn_bind_third_account;

    @Bind(R.id.personal_info_et_favorite)
    TypefaceEditText personalInfofavorite;

    @Bind(R.id.sns_layout)
    LinearLayout snsLayout;

    @Bind(R.id.personal_info_btn_bind_qq_img)
    ImageView img_qq;
    @Bind(R.id.personal_info_btn_bind_wechat_img)
    ImageView img_wechat;
    @Bind(R.id.personal_info_btn_bind_weibo_img)
    ImageView img_weibo;

    @Bind(R.id.personal_info_btn_logout)
    Button personalInfoLogout;

    @Bind(R.id.wechant_switch)
    ShSwitchView wechatSwitch;
    @Bind(R.id.qq_switch)
    ShSwitchView qqSwitch;
    @Bind(R.id.sina_switch)
    ShSwitchView SinaSwitch;

    @Bind(R.id.personal_info_et_nickname)
    TypefaceTextView personalInfoEtNickname;
    @Bind(R.id.personal_info_et_email)
    TypefaceEditText personalInfoEtEmail;
    @Bind(R.id.personal_info_et_address)
    TypefaceEditText personalInfoAddress;
    @Bind(R.id.personal_info_et_majar)
    TypefaceEditText personalInfoMajor;
    @Bind(R.id.personal_info_et_department)
    TypefaceEditText personalInfoDepartment;

    /**
     * Popup for choosing a photo source; itemsOnClick dismisses it first, so it must be assigned
     * before any of its items can be clicked.
     */
    private SelectPicPopupWindow mPopupwindow;
    /**
     * submitAccountInfo maps 1 to the code "201" and any other value, including the default 0, to
     * "200".
     */
    private int sexIndex;

    /**
     * 截取头像后的图像地址
     */
    protected String picturePath;
    /**
     * Copies of member fields filled by getUserInfo; the nickname dialog also writes mNickname and
     * the date listener writes mBirthDay.
     */
    private String mUserId, mHeadPhoto, mNickname, mEmail, mPhone, mBirthDay, mSex;
    /**
     * Date picker state; after onDateSet, mMonth holds the 0-based month again.
     */
    private int mYear, mMonth, mDay;
    protected String pictureName;
    private String fileName;
    private String fileType; // 图片类型
    private String photoPath;
    private BitmapFactory.Options options;

    private ProgressDialog vProgressDialog;
    private MaterialDialog nickDialog;

    /**
     * Set lazily from the cache in updateBindInfo and replaced in reloadAccountInfo; the click
     * handlers, modifyInfo and the submit methods dereference it directly, so it must be loaded
     * before they run.
     */
    private Account account = null;
    private PersonnalInfoPrensenterImpl personnalInfoPrensenterImpl = null;
    private LoginPresenterImpl loginPresenterImpl = null;
    private SharedPreferences user_info = null;

    /**
     * Link state per provider, set from key presence in the cached provider JSON by updateBindInfo
     * and passed unchanged to bindOtherAccount.
     */
    private boolean isBindQQ = false;
    private boolean isBindWECHAT = false;
    private boolean isBindWEIBO = false;

    private static final int maxPixel = 300;
    /**
     * Request codes for startActivityForResult: the photo popup launches the camera with 1000 and
     * the gallery pick with 1001.
     */
    protected int REQUEST_CODE_GETIMAGE_BYCAMERA = 1000;
    protected int REQUEST_CODE_GETIMAGE_BYSDCARD = 1001;
    protected int REQUEST_CODE_GETIMAGE_CLIP = 1002;


    /**
     * One dispatcher for all ten ids in the annotation, the same ids the view binder wires;
     * personal_info_btn_bind_main_account has no case and falls through to default without action.
     */
    @OnClick({R.id.img_right_submit, R.id.personal_info_et_nickname, R.id.et_mobilephone,
            R.id.personal_info_btn_bind_qq_img, R.id.personal_info_btn_bind_wechat_img,
            R.id.personal_info_btn_bind_weibo_img, R.id.personal_info_btn_logout,
            R.id.personal_info_btn_edit_password, R.id.personal_info_btn_bind_main_account, R.id.view_btn_left})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.view_btn_left:

                finish();

                break;
            case R.id.img_right_submit:

                // Submits only while the button is visible; initView sets it to GONE, so this
                // branch does nothing until other code makes the button visible.
                if (imgRightSubmit.getVisibility() == View.VISIBLE) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // Closes the soft keyboard first, using the token of the window that holds the
                    // clicked view.
                    inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);   //强制隐藏键盘

                    submitAccountInfo();
                }

                break;
            case R.id.personal_info_btn_logout:
                submitAccountInfo();

                break;
            case R.id.personal_info_et_nickname:

                //判断是不是第三方登录的，第三方登录屏蔽掉
                boolean loginState = getAccountInfo().getIsThirdPartyLogin();

                if (loginState) {
                    ToastUtils.showShort(PersonalBaseInfoActivity.this, "三方登录无法修改");
                    return;
                }
                ShowNickDialog();
                break;
            case R.id.et_mobilephone:

                // Reads the account field rather than getAccountInfo(): third-party logins go to
                // main-account binding and all others go to phone binding.
                if (account.getIsThirdPartyLogin()) {
                    Intent intentBind = new Intent(this, BindMainAccountActivity.class);
                    startActivity(intentBind);
                } else {
                    Intent intentBindPhone = new Intent(this, BindPhoneActivity.class);
                    startActivity(intentBindPhone);
                }

                break;
            case R.id.personal_info_btn_edit_password:

                //判断是不是第三方登录的，第三方登录屏蔽掉
                boolean loginState_pass = getAccountInfo().getIsThirdPartyLogin();

                if (loginState_pass) {
                    ToastUtils.showShort(PersonalBaseInfoActivity.this, "三方登录无法修改");
                    return;
                } else {
                    Intent intent = new Intent(PersonalBaseInfoActivity.this, EditPasswoedActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.personal_info_btn_bind_qq_img:
                //捆绑QQ账号
                personnalInfoPrensenterImpl.bindOtherAccount("tencent_QQ", account, isBindQQ, getOid("tencent_QQ"), readApp.versionName);
                break;
            case R.id.personal_info_btn_bind_wechat_img:
                //捆绑微信账号
                personnalInfoPrensenterImpl.bindOtherAccount("tencent_wechat", account, isBindWECHAT, getOid("tencent_wechat"), readApp.versionName);
                break;
            case R.id.personal_info_btn_bind_weibo_img:
                //捆绑微博账号
                personnalInfoPrensenterImpl.bindOtherAccount("sina_weibo", account, isBindWEIBO, getOid("sina_weibo"), readApp.versionName);
                break;
            default:
                break;
        }
    }

    /**
     * Each switch is set to its flag before its listener is attached, so the initial setOn cannot
     * reach a listener from this method. The listeners ignore isOn and send the stored flag, so
     * the presenter gets the state from before the toggle. With flags left at their default, every
     * switch starts off.
     */
    private void addListener() {

        qqSwitch.setOn(isBindQQ);
        qqSwitch.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
                //捆绑QQ账号
                personnalInfoPrensenterImpl.bindOtherAccount("tencent_QQ", account, isBindQQ, getOid("tencent_QQ"), readApp.versionName);
            }
        });

        wechatSwitch.setOn(isBindWECHAT);
        wechatSwitch.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
                //捆绑微信账号
                personnalInfoPrensenterImpl.bindOtherAccount("tencent_wechat", account, isBindWECHAT, getOid("tencent_wechat"), readApp.versionName);
            }
        });

        SinaSwitch.setOn(isBindWEIBO);
        SinaSwitch.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
                //捆绑微博账号
                personnalInfoPrensenterImpl.bindOtherAccount("sina_weibo", account, isBindWEIBO, getOid("sina_weibo"), readApp.versionName);
            }
        });

    }

    /**
     * Reads the site's cached provider JSON and returns value.<provider>.oid. For a cache of
     * {"value":{"sina_weibo":{"oid":"42"}}} it returns "42" for sina_weibo and null for
     * tencent_QQ, because getJSONObject throws on the missing key and the catch leaves oid null. A
     * blank cache also gives null.
     */
    private String getOid(String provider) {
        String bindInfo = mCache.getAsString("other_accounts_siteID_" + ReaderApplication.siteid);
        String oid = null;
        if (!StringUtils.isBlank(bindInfo)) {
            try {
                JSONObject value = new JSONObject(bindInfo).getJSONObject("value");
                oid = value.getJSONObject(provider).getString("oid");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return oid;
    }

    /**
     * 退出登录
     */
    private void logOut() {

        cleanAccount();
    }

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
     * 是否有绑定第三方账号
     *
     * @param QQ
     * @param WEIBO
     * @param WECHAT
     */
    public void setOtherLogo(boolean QQ, boolean WEIBO, boolean WECHAT) {

        if (QQ) {
            personalInfoBtnBindQQ.setAlpha(1.0f);
        } else {
            personalInfoBtnBindQQ.setAlpha(0.3f);
        }
        if (WEIBO) {
            personalInfoBtnBindWeibo.setAlpha(1.0f);
        } else {
            personalInfoBtnBindWeibo.setAlpha(0.3f);
        }
        if (WECHAT) {
            personalInfoBtnBindWechat.setAlpha(1.0f);
        } else {
            personalInfoBtnBindWechat.setAlpha(0.3f);
        }

    }


    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        // This layout must contain every id the view binder requires, or binding fails.
        return R.layout.setting_personal_base_info;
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
    protected void initView() {


        // Hidden from the start, which makes onClick skip submission for this button.
        imgRightSubmit.setVisibility(View.GONE);
        personalInfofavorite.setEnabled(true);

    }

    @Override
    protected void initData() {

        // Registration is paired with unregister in onDestroy. Because refreshLoginInfo is a
        // sticky subscriber, any LoginInfoMessageEvent already posted is delivered to it on
        // registration.
        EventBus.getDefault().register(this);
        // getLoginMap reads the stored password from these preferences.
        user_info = getSharedPreferences("user_info", Context.MODE_PRIVATE);

        personnalInfoPrensenterImpl = new PersonnalInfoPrensenterImpl(this);
        personnalInfoPrensenterImpl.initAccontInfo();
        // addListener reads the bind flags, so it runs after the presenter has been asked to load
        // the account.
        addListener();

        personalInfoLogout.requestFocus();

    }

    @Override
    protected void initListener() {


    }

    @Override
    public void updateBindInfo(String result) {

        // Loads the account from the site's login cache when none is held yet; if that also yields
        // null, the whole method does nothing.
        if (account == null) {
            String account_str = mCache.getAsString("login_siteID_" + ReaderApplication.siteid);
            account = Account.objectFromData(account_str);
        }

        if (account != null) {

            //第三方登录隐藏“绑定第三方账号”栏目
            if (account.getIsThirdPartyLogin()) {
                snsLayout.setVisibility(View.GONE);
            } else {
                snsLayout.setVisibility(View.GONE);
                try {

                    if (result == null) {
                        result = mCache.getAsString("other_accounts_siteID_" + ReaderApplication.siteid);
                    } else {
                        mCache.put("other_accounts_siteID_" + ReaderApplication.siteid, result);
                    }

                    if (!StringUtils.isBlank(result)) {

                        JSONObject value = new JSONObject(result).getJSONObject("value");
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

        Log.e("TAG", "showLoading~~~~~~~~~~~<><><><<><><><~~~~~~~~~~~~");
        // Builds a new dialog on each call; touching outside does not close it, and only
        // hideLoading dismisses it.
        vProgressDialog = new ProgressDialog(PersonalBaseInfoActivity.this);
        vProgressDialog.setMessage("正在提交...请稍后");
        vProgressDialog.setCanceledOnTouchOutside(false);
        vProgressDialog.show();

    }

    @Override
    public void hideLoading() {
        Log.e("TAG", "hideLoading~~~~~~~~~~~~~~~~~~~~~~~");

        // The null check and reset let cleanAccount, loginComplete, updateBindInfo and onDestroy
        // call this when no dialog is open.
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

        ToastUtils.showShort(PersonalBaseInfoActivity.this, msg);

    }

    @Override
    public void loginComplete(Account account, boolean isLoginOthers) {
        // Publishes the new account as a sticky event so later subscribers receive it, then closes
        // the dialog and the screen.
        EventBus.getDefault().postSticky(new MessageEvent.LoginInfoMessageEvent(account));

        hideLoading();
        finish();


    }

    @Override
    public void modifyInfo(String result) {
        // Any non-blank result is shown as a toast. Only the exact success text copies the phone
        // field, and the address-id field as real name, into the in-memory account. A blank result
        // gets a generic failure toast.
        if (!StringUtils.isBlank(result)) {
            ToastUtils.showShort(mContext, result);

            if (!"修改资料成功！".equals(result)) {
                return;
            }

            account.getMember().setPhone(personalInfoEtMoilephone.getText().toString());
            account.getMember().setRealName(personalInfoAddress.getText().toString());

        } else {
            ToastUtils.showShort(mContext, "修改失败！");
        }
    }

    @Override
    public void uploadImage(String result) {
    }


    @Override
    public void reloadAccountInfo(String result) {

        // Expects result to be a JSON object with an email key; mobileNo and realName may be
        // absent.
        JsonObject returnData = new JsonParser().parse(result).getAsJsonObject();

        account = readApp.getAccountInfo();

        String email, mobileNo, realName;

        // JsonElement.toString keeps JSON quoting, so these member setters receive forms such as
        // "\"abc\"" or "null"; only the stripped copies below reach the text fields.
        account.getMember().setEmail(returnData.get("email").toString());
        account.getMember().setPhone(returnData.get("mobileNo") != null ? returnData.get("mobileNo").toString() : "");
        account.getMember().setRealName(returnData.get("realName") != null ? returnData.get("realName").toString() : "");
        email = returnData.get("email").toString();
        // Turns each raw value into plain text: a blank value or "null" becomes "" and quotes are
        // removed. For example, "\"abc\"" becomes abc, and a missing mobileNo becomes "".
        if (!StringUtils.isBlank(email) && !email.equals("null")) {
            email = email.replaceAll("\"", "");
        } else {
            email = "";
        }
        mobileNo = returnData.get("mobileNo") != null ? returnData.get("mobileNo").toString() : "";
        if (!StringUtils.isBlank(mobileNo) && !mobileNo.equals("null")) {
            mobileNo = mobileNo.replaceAll("\"", "");
        } else {
            mobileNo = "";
        }
        realName = returnData.get("realName") != null ? returnData.get("realName").toString() : "";
        if (!StringUtils.isBlank(realName) && !realName.equals("null")) {
            realName = realName.replaceAll("\"", "");
        } else {
            realName = "";
        }
        personalInfoEtNickname.setText(account.getMember().getUsername());
        // The nickname view shows the username and is disabled.
        personalInfoEtNickname.setEnabled(false);
        personalInfoEtEmail.setText(email);
        personalInfoEtMoilephone.setText(mobileNo);
        personalInfoAddress.setText(realName);

    }

    private void deleteClipImage(String filePath) {

        // Deletes the file, then tries its parent directory; File.delete removes a directory only
        // when it is empty, so a folder with other files stays.
        File file = new File(filePath);

        if (file.exists()) {
            file.delete();
            if (file.getParentFile().exists()) {
                file.getParentFile().delete();
            }
        }

    }

    private void setLoginInfo() {
        account = readApp.getAccountInfo();
    }

    private HashMap<String, String> getLoginMap() {
        String pwdMd5 = user_info.getString("password", "");

        // Keeps insertion order. Putting "nickname" a second time replaces its value without
        // moving it, so the map has one nickname entry, first. The phone fills nickname, loginName
        // and mobile, and the password defaults to "" when none is stored.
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

    private boolean checkInfo() {

        // The nickname is required, while the email is checked only when present: "" passes, and a
        // value that fails EmailFormat returns false with the email field focused and selected.
        if (StringUtils.isBlank(mNickname)) {
            ToastUtils.showShort(PersonalBaseInfoActivity.this, "昵称不能为空");
            personalInfoEtNickname.requestFocus();
            return false;
        }

        if (!StringUtils.isBlank(mEmail) && !VertifyUtils.EmailFormat(mEmail)) {
            ToastUtils.showShort(PersonalBaseInfoActivity.this, "邮箱格式不正确");
            personalInfoEtEmail.requestFocus();
            personalInfoEtEmail.selectAll();
            return false;
        }
        return true;
    }

    private void submitAccountInfoNich() {

        // Starts from the account's update map and overrides only nickname; if the dialog text was
        // empty, mNickname keeps its previous value.
        LinkedHashMap<String, String> modifyInfo = Account.getAccountInfoForUpdate();
        modifyInfo.put("nickname", mNickname);

        personnalInfoPrensenterImpl.modifyLoginInfo(modifyInfo, readApp.versionName);
    }


    private void submitAccountInfo() {

        if (sexIndex == 1) {
            mSex = "201";
        } else {
            mSex = "200";
        }

        if (!StringUtils.isBlank(account.getMember().getHead()) && account.getMember().getHead().equals("null")) {

        }
        mEmail = account.getMember().getEmail();

        // The map is filled in this order: the stored member's id, login name, timestamps and file
        // id, then the current text of the email, phone and address-id fields. id and loginName
        // come from readApp.getAccountInfo(), the other member values from the account field.
        LinkedHashMap modifyInfo = new LinkedHashMap<>();
        modifyInfo.put("id", readApp.getAccountInfo().getMember().getUid());
        modifyInfo.put("loginName", readApp.getAccountInfo().getMember().getUsername());
        modifyInfo.put("sysCreated", account.getMember().getSysCreated());
        modifyInfo.put("sysLastmodified", account.getMember().getSysLastmodified());
        modifyInfo.put("fileId", account.getMember().getFileId());
        modifyInfo.put("email", personalInfoEtEmail.getText().toString());
        modifyInfo.put("mobileNo", personalInfoEtMoilephone.getText().toString());
        modifyInfo.put("realName", personalInfoAddress.getText() != null ? personalInfoAddress.getText().toString() : "");

        personnalInfoPrensenterImpl.modifyLoginBaseInfo(modifyInfo, readApp.versionName);

    }

    private void getUserInfo(Account account) {

        // Copies member fields in order; if one getter throws, it is printed and the fields after
        // it keep their previous values.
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

    protected String getAbsoluteImagePath(Uri uri) {
        String imagePath = "";
        String[] proj = {MediaStore.Images.Media.DATA};
        // Queries only the DATA column; the result is "" when the resolver returns no cursor or an
        // empty one, and a returned cursor is closed before returning.
        Cursor cursor = getContentResolver().query(uri, proj, null, null, null);

        if (cursor != null) {
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {

                imagePath = cursor.getString(column_index);
            }
        }

        if (cursor != null)
            cursor.close();

        return imagePath;
    }

    /**
     * Receives login events on the main thread, including the latest sticky one at registration,
     * and takes no action on them.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshLoginInfo(MessageEvent.LoginInfoMessageEvent event) {
    }

    private void ShowBirthDialog() {

        // Opens the picker on today's date; the max date set below stops a future date from being
        // chosen.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            String dd = null;
            String mm = null;
            // Callbacks from a picker that is not on screen are ignored.
            if (view.isShown()) {
                mYear = year;
                // DatePicker months are 0-based, so monthOfYear below 9 means a displayed month
                // below 10 that needs a leading zero. For example, year 2001, monthOfYear 2 and
                // day 5 give "2001-03-05".
                if (monthOfYear < 9) {
                    mMonth = monthOfYear + 1;
                    mm = "0" + mMonth;
                } else {
                    mMonth = monthOfYear + 1;
                    mm = String.valueOf(mMonth);
                }
                if (dayOfMonth < 10) {
                    mDay = dayOfMonth;
                    dd = "0" + mDay;
                } else {
                    mDay = dayOfMonth;
                    dd = String.valueOf(mDay);
                }
                // Puts the 0-based month back into mMonth, after the padded 1-based value has
                // already gone into mm.
                mMonth = monthOfYear;
                mBirthDay = mYear + "-" + mm + "-" + dd;
                submitAccountInfo();

            }
        }

    };


    /*******
     * 拍照方法
     **********/
    public static void takePhoto(Activity context, int token, Uri uri) {
        // token is the request code the result returns with. The URI grants let the camera app
        // write to uri, which becomes the capture output only when it is non-null.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (uri != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        }
        context.startActivityForResult(intent, token);
    }

    /**
     * Static, so it is shared by every instance; it is set just before the camera launches.
     */
    private static Uri cameraUri; // 相机拍照所得数据存储地址
    protected Uri outputFileUri;  // 剪切后数据存储地址


    /********
     * 头像选择弹窗的点击监听：拍照或从相册选取
     **************/
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            // The popup is dismissed before either action starts.
            mPopupwindow.dismiss();
            switch (v.getId()) {
                case R.id.modify_userinfo_take_photo:
                    try {
                        // Inserts a MediaStore row for a JPEG and uses its URI as the camera
                        // output; any exception from the insert or the launch is printed, and the
                        // camera is not opened.
                        ContentValues values = new ContentValues(1);
                        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
                        cameraUri = getContentResolver().insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        takePhoto(PersonalBaseInfoActivity.this, REQUEST_CODE_GETIMAGE_BYCAMERA,
                                cameraUri);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.modify_userinfo_pick_photo:
                    // The chosen image returns under request code 1001.
                    Intent getImgSD = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(getImgSD,
                            REQUEST_CODE_GETIMAGE_BYSDCARD);
                    break;
                default:
                    break;
            }
        }
    };

    private void ShowNickDialog() {

        nickDialog = new MaterialDialog.Builder(this)
                .customView(R.layout.view_personal_change_nick, false)
                .show();
        View mView = nickDialog.getCustomView();
        final TypefaceEditText nickEditText = (TypefaceEditText) mView.findViewById(R.id.et_nick);

        // Preloads the current nickname and puts the caret at its end.
        nickEditText.setText(personalInfoEtNickname.getText());
        nickEditText.setSelection(personalInfoEtNickname.getText().length());
        TypefaceTextView cancel = (TypefaceTextView) mView.findViewById(R.id.tv_cancel);
        TypefaceTextView ok = (TypefaceTextView) mView.findViewById(R.id.tv_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input leaves mNickname unchanged, yet the update is still submitted before
                // the dialog closes.
                if (!TextUtils.isEmpty(nickEditText.getText()))
                    mNickname = nickEditText.getText().toString().trim();

                submitAccountInfoNich();
                if (nickDialog.isShowing()) {
                    nickDialog.dismiss();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (nickDialog.isShowing()) {
                    nickDialog.dismiss();
                }
            }
        });
    }

    class EditChangedListener implements TextWatcher {

        private CharSequence temp;//监听前的文本
        private int editStart;//光标开始位置
        private int editEnd;//光标结束位置
        private final int charMaxNum = 13;//最大输入长度

        EditChangedListener() {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Keeps the text as it was before each change; the other two callbacks do nothing.
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, and dismisses any open progress dialog so it does
        // not outlive the activity's window.
        EventBus.getDefault().unregister(this);
        hideLoading();
        super.onDestroy();
    }
}
