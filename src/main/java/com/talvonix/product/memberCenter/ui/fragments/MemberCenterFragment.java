/*
 * Drives the member center screen: it fills four lists of columns, shows the logged-in account's
 * name, department and avatar, and reacts to taps on the header, name, settings, invite and logout
 * views. Login state is held in ReaderApplication.isLogins, in AppContext.user and in a cached
 * JSON account under the key "login_siteID_" plus the site id. loginComplete writes that key,
 * getAccountInfo reads it and cleanAccount removes it. Account changes arrive as EventBus events
 * that call refreashAccount, and LoginPresenterImpl reports login results through the LoginView
 * callbacks. Changing the avatar runs from the header tap through a picker popup, onActivityResult
 * and a crop screen to createImageView and uploadImage.
 */
package com.talvonix.product.memberCenter.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.google.GooglePlus;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.galvovex.mobile.common.StringUtils;
import com.google.gson.Gson;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.activity.SelectPicPopupWindow;
import com.talvonix.product.activity.SelectPictureActivity;
import com.talvonix.product.bean.Column;
import com.talvonix.product.common.FileUtils;
import com.talvonix.product.common.AppContext;
import com.talvonix.product.common.MapUtils;
import com.talvonix.product.core.network.service.BaseService;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.memberCenter.adapter.MemberColumnAdapter;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.memberCenter.model.ApiMemberCenter;
import com.talvonix.product.memberCenter.model.MessageEvent;
import com.talvonix.product.memberCenter.model.TypeMessageEvent;
import com.talvonix.product.memberCenter.presenter.LoginPresenterImpl;
import com.talvonix.product.memberCenter.presenter.PersonnalInfoPrensenterImpl;
import com.talvonix.product.memberCenter.ui.NewLoginActivity;
import com.talvonix.product.memberCenter.ui.NewRegisterActivity2;
import com.talvonix.product.memberCenter.ui.PersonalInfoActivity;
import com.talvonix.product.memberCenter.ui.SettingActivity;
import com.talvonix.product.memberCenter.view.LoginView;
import com.talvonix.product.memberCenter.view.PersonalInfoView;
import com.talvonix.product.newsdetail.LinkWebViewActivity;
import com.talvonix.product.util.ColumnUtils;
import com.talvonix.product.util.FontChangeUtil;
import com.talvonix.product.util.MD5Util;
import com.talvonix.product.util.PermisionUtils;
import com.talvonix.product.util.ToastUtils;
import com.talvonix.product.util.VertifyUtils;
import com.talvonix.product.util.multiplechoicealbun.util.ImageUtils;
import com.talvonix.product.view.NewUIRoundImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements LoginView for the login presenter, PlatformActionListener for ShareSDK third-party
 * authorization, and PersonalInfoView for the personal info presenter created by uploadImage.
 */
public class MemberCenterFragment extends MemberCenterBaseFragment implements LoginView, PlatformActionListener, PersonalInfoView {
    /**
     * Split sizes used by showColumns: the first 4 columns fill group 1, the next 7 fill group 2
     * and the next 4 fill group 3. Every column after index 14 goes to group 4.
     */
    public static final int GROUP1_COUNT = 4;
    public static final int GROUP2_COUNT = 7;
    public static final int GROUP3_COUNT = 4;
    /**
     * Each list is handed to the matching adapter in initViewsAndEvents. showColumns refills them
     * in place with clear and add, and the item click listeners read items from them by position.
     */
    List<Column> mMemberColumnsG1;
    List<Column> mMemberColumnsG2;
    List<Column> mMemberColumnsG3;
    List<Column> mMemberColumnsG4;
    MemberColumnAdapter mAdapterG1;
    MemberColumnAdapter mAdapterG2;
    MemberColumnAdapter mAdapterG3;
    MemberColumnAdapter mAdapterG4;
    /**
     * These fields are package-visible because the generated ViewBinder assigns them directly.
     * They are null before bind and after unbind.
     */
    @Bind(R.id.membercenter_login)
    NewUIRoundImageView loginHeader;
    @Bind(R.id.membercenter_title)
    TextView membercenter_title;
    @Bind(R.id.membercenter_name)
    TextView name;
    @Bind(R.id.membercenter_member)
    RelativeLayout member;
    @Bind(R.id.department)
    TextView departmentTxtView;
    @Bind(R.id.membercenter_group1)
    ListView vMember_group1;
    @Bind(R.id.membercenter_group2)
    ListView vMember_group2;
    @Bind(R.id.membercenter_group3)
    ListView vMember_group3;
    @Bind(R.id.membercenter_group4)
    ListView vMember_group4;

    @Bind(R.id.layout_member) LinearLayout rootView;
    /**
     * Created in initViewsAndEvents. refreashAccount, loginPost and the third-party login path all
     * call it, so none of them may run before that method.
     */
    private LoginPresenterImpl loginPresenterImpl;
    /**
     * Progress dialog shared by showMdDialog, loginComplete and resetAuthorizing.
     */
    private MaterialDialog materialDialog;
    public static final int LOGIN_SUCCESS = 12;

    private final String TAG             = MemberCenterFragment.class.getSimpleName();
    /**
     * Message codes 1 to 13 form one numbering, with LOGIN_SUCCESS as 12. Each MessageEvent posted
     * by loginPost, loginComplete, onComplete, onError or onCancel therefore carries a distinct
     * code together with its text.
     */
    private final int    MSG_USERID_FOUND    = 1;
    private final int    MSG_LOGIN           = 2;
    private final int    MSG_AUTH_CANCEL     = 3;
    private final int    MSG_AUTH_ERROR      = 4;
    private final int    MSG_AUTH_COMPLETE   = 5;

    private final int SERVER_ERROR = 6;//服务器连接错误
    private final int NET_ERROR = 7;//网络错误
    private final int USERNAME_ISNULL = 8;//账号为空
    private final int USERNAME_FORMATE_ERROR = 9;//账号格式错误
    private final int PASSWORD_ISNULL = 10;//密码为空
    private final int USER_PROTOCOL = 11;//用户服务协议
    private final int LOGIN_FAIL = 13;//登录失败
    /**
     * Set to true by loginPost once the login form passes validation.
     */
    private boolean isLogin = false;
    private PersonnalInfoPrensenterImpl personnalInfoPrensenterImpl = null;

    private final int LOG_IN = 14;

    private final int LOG_OUT = 15;

    private final int REGIST = 16;

    /**
     * The login dialog built by login(). loginComplete hides it, so login() must have run before a
     * login result arrives.
     */
    AlertDialog show;

    /**
     * Platform key chosen in onComplete from the platform's toString and passed to
     * dealThirdPartyLoginSuccess. It keeps its earlier value when no branch matches.
     */
    private String flag = "";

    private  final String SERVER_ERROR_INFO = "服务器连接失败";
    private  final String NET_ERROR_INFO = "网络连接失败";
    private final String USERNAME_ISNULL_INFO = "请输入您的手机号";
    private final String PASSWORD_ISNULL_INFO = "请输入密码";
    private final String USERNAME_FORMATE_INFO = "手机号码格式错误";
    private final String USER_PROTOCOL_INFO = "请勾选用户服务协议，再登录";

    private final String PWD_ERROR = "登录失败，密码不正确";

    /**
     * authorize sets one of these for the platform being authorized, so a second tap on that
     * button shows a wait toast instead of starting another authorization. Only resetAuthorizing,
     * reached on error or cancel, clears them.
     */
    private boolean isAuthorizeFacebook = false;
    private  boolean isAuthorizeWechat = false;
    private boolean isAuthorizeGoogle = false;

    @OnClick({R.id.membercenter_login, R.id.membercenter_name, R.id.membercenter_member, R.id.membercenter_setting, R.id.invite,R.id.personal_info_btn_logout})
    public void onClick(final View view) {
        // Guards against repeated taps on top of the binder's debouncing. A fast second tap
        // returns before any intent is built.
        if (ColumnUtils.isFastClick()) return;

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.membercenter_login:
                // When logged out, the header opens the login screen. When logged in, the stored
                // token is first checked with a base-info request, and only a successful reply
                // opens the photo popup.
                if (!ReaderApplication.isLogins) {
                    intent.setClass(activity, NewLoginActivity.class);
                    activity.startActivity(intent);
                }else {
                    Call call = ApiMemberCenter.getInstance().getRequest(ApiMemberCenter.getInstance().getReqquestBaseInfo(ReaderApplication.getInstace().getAccountInfo().getMember().getToken()));
                    call.enqueue(new Callback() {
                        @Override
                        public void onResponse(Call call, Response response) {
                            if (response == null || !response.isSuccess()) {
                                // A failed response whose status message is exactly "Unauthorized"
                                // sends the user to log in again. Any other failure, and
                                // onFailure, end without feedback.
                                if (response.raw().message().equals("Unauthorized")) {
                                    Intent intent = new Intent();
                                    intent.setClass(activity, NewLoginActivity.class);
                                    mContext.startActivity(intent);
                                }
                                return;
                            }
                            // The soft keyboard is hidden with the tapped view's window token
                            // before the popup appears. This runs only when the activity already
                            // has a decor view.
                            if (activity.getWindow().peekDecorView() != null) {
                                InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            }
                            //绘制popupWindow
                            mPopupwindow = new SelectPicPopupWindow(activity, itemsOnClick);
                            // The popup is anchored at the bottom center of the window through the
                            // header view, and its item clicks go to itemsOnClick.
                            mPopupwindow.showAtLocation((View) activity.findViewById(R.id.membercenter_login), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        }

                        @Override
                        public void onFailure(Call call, Throwable t) {

                        }
                    });

                }
                break;

            case R.id.membercenter_name:
                // The name opens the personal info screen only when logged in; otherwise it opens
                // the login screen.
                if (ReaderApplication.isLogins) {
                    intent.setClass(activity, PersonalInfoActivity.class);
                    activity.startActivity(intent);
                } else {
                    intent.setClass(activity, NewLoginActivity.class);
                    activity.startActivity(intent);
                }
                break;
            // The bundle put on the settings intent is empty.
            case R.id.membercenter_setting:
                intent.setClass(activity, SettingActivity.class);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                break;
            case R.id.personal_info_btn_logout:
                // The action follows the button text rather than isLogins. logOut sets the text
                // this branch compares with, and refreashAccount sets the other text when an
                // account is shown.
                if(loginButton.getText().toString().equals("点击登录")){
                    intent.setClass(activity, NewLoginActivity.class);
                    activity.startActivity(intent);
                }else {
                    logOut();
                }

                break;

            case R.id.invite:
                if (ReaderApplication.isLogins) {
                    // The invite URL is amucUrl followed by invite/inviteIndex.html with the user
                    // id and device id as query parameters. When logged out, the same
                    // startActivity call opens the login screen instead.
                    account = readApp.getAccountInfo();
                    intent.setClass(activity, LinkWebViewActivity.class);
                    String server = ReaderApplication.getInstace().amucUrl;
                    intent.putExtra("URL", server + "invite/inviteIndex.html?uid=" + account.getMember().getUserid() + "&deviceID="
                            + readApp.deviceId);
                } else {
                    intent.setClass(activity, NewLoginActivity.class);
                }
                activity.startActivity(intent);
                break;
        }
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        refreashAccount(getAccount());
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected int getContentViewLayoutID() {

        return R.layout.membercenter;
    }

    /**
     * Builds the four item click listeners, then gives each ListView an empty list and an adapter,
     * and finally creates and initializes the login presenter. The lists must exist before
     * showColumns runs, because it clears them.
     */
    @Override
    protected void initViewsAndEvents() {

        // 初始化会员专栏1的列表
        AdapterView.OnItemClickListener itemClickListener1 = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // Index GROUP1_COUNT-1, which is 3 and the last slot of group 1, opens its column
                // directly. It skips the login check and the server request used for the other
                // items.
                if(position==GROUP1_COUNT-1){
                    Column c = mMemberColumnsG1.get(position);
                    c.setLinkUrl(c.getLinkUrl());
                    startColumnActiity(c);
                    return;
                }

                // Other group 1 items need a login and a successful base-info request with the
                // stored token. On success, the item at the same position is read from the list
                // when the reply arrives and opened.
                if (!ReaderApplication.isLogins) {
                    Intent intent = new Intent();
                    intent.setClass(activity, NewLoginActivity.class);
                    mContext.startActivity(intent);
                } else {
                    Call call=    ApiMemberCenter.getInstance().getRequest(ApiMemberCenter.getInstance().getReqquestBaseInfo(ReaderApplication.getInstace().getAccountInfo().getMember().getToken()));
                    call.enqueue(new Callback() {
                                     @Override
                                     public void onResponse(Call call, Response response) {

                                         if (response == null || !response.isSuccess()) {
                                             // Only a status message of exactly "Unauthorized"
                                             // leads to the login screen. Other failures return
                                             // without feedback.
                                             if(response.raw().message().equals("Unauthorized")){
                                                 Intent intent = new Intent();
                                                 intent.setClass(activity, NewLoginActivity.class);
                                                 mContext.startActivity(intent);
                                                 return;
                                             }else {
                                                 return;
                                             }
                                         }
                                         Column c = mMemberColumnsG1.get(position);
                                         startColumnActiity(c);
                                     }

                                     @Override
                                     public void onFailure(Call call, Throwable t) {
                                     }
                                 });
                }


            }
        };
        // 初始化会员专栏2的列表
        AdapterView.OnItemClickListener itemClickListener2 = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // Group 2 is the only list that drops fast repeat taps.
                if (ColumnUtils.isFastClick()) return;

                if (!ReaderApplication.isLogins) {
                    Intent intent = new Intent();
                    intent.setClass(activity, NewLoginActivity.class);
                    mContext.startActivity(intent);
                } else {
                    Call call=    ApiMemberCenter.getInstance().getRequest(ApiMemberCenter.getInstance().getReqquestBaseInfo(ReaderApplication.getInstace().getAccountInfo().getMember().getToken()));
                    call.enqueue(new Callback() {
                        @Override
                        public void onResponse(Call call, Response response) {

                            if (response == null || !response.isSuccess()) {
                                if(response.raw().message().equals("Unauthorized")){
                                    Intent intent = new Intent();
                                    intent.setClass(activity, NewLoginActivity.class);
                                    mContext.startActivity(intent);
                                    return;
                                }else {
                                    return;
                                }

                            }
                            Column c = mMemberColumnsG2.get(position);
                            // A link that does not start with http is treated as relative and
                            // prefixed with columnServer, so "col/a.html" becomes columnServer
                            // plus "col/a.html". The change is stored in the Column, so a later
                            // tap finds the link already absolute.
                            if (!c.getLinkUrl().startsWith("http")) {
                                c.setLinkUrl(readApp.columnServer + c.getLinkUrl());
                            }
                            startColumnActiity(c);
                        }

                        @Override
                        public void onFailure(Call call, Throwable t) {
                        }
                    });
                }



            }
        };
        // 初始化会员专栏3的列表
        AdapterView.OnItemClickListener itemClickListener3 = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // account is reloaded from the application before the login check, so the username
                // appended below is the current one.
                account = readApp.getAccountInfo();
                if (!ReaderApplication.isLogins) {
                    Intent intent = new Intent();
                    intent.setClass(activity, NewLoginActivity.class);
                    mContext.startActivity(intent);
                } else {
                    Call call=    ApiMemberCenter.getInstance().getRequest(ApiMemberCenter.getInstance().getReqquestBaseInfo(ReaderApplication.getInstace().getAccountInfo().getMember().getToken()));
                    call.enqueue(new Callback() {
                        @Override
                        public void onResponse(Call call, Response response) {

                            if (response == null || !response.isSuccess()) {
                                if(response.raw().message().equals("Unauthorized")){
                                    Intent intent = new Intent();
                                    intent.setClass(activity, NewLoginActivity.class);
                                    mContext.startActivity(intent);
                                    return;
                                }else {
                                    return;
                                }

                            }
                            Column c = mMemberColumnsG3.get(position);
                            // Columns 509 and 510 get the username appended once. 509 starts a
                            // query with ?loginName= and 510 adds &loginName= to an existing one.
                            // Because the Column keeps the edited link, the contains check stops a
                            // second append on later taps.
                            if (c.getColumnId() == 509 && !c.getLinkUrl().contains("loginName")) {
                                c.setLinkUrl(c.getLinkUrl() + "?loginName=" + account.getMember().getUsername());
                            }
                            if (c.getColumnId() == 510 && !c.getLinkUrl().contains("loginName")) {
                                c.setLinkUrl(c.getLinkUrl() + "&loginName=" + account.getMember().getUsername());
                            }
                            // The relative-link prefix is added after the username. For example,
                            // "p.html" in column 509 becomes columnServer plus "p.html?loginName="
                            // plus the username.
                            if (!c.getLinkUrl().startsWith("http")) {
                                c.setLinkUrl(readApp.columnServer + c.getLinkUrl());
                            }
                            startColumnActiity(c);
                        }

                        @Override
                        public void onFailure(Call call, Throwable t) {
                        }
                    });
                }



            }
        };

        // 初始化会员专栏4的列表
        AdapterView.OnItemClickListener itemClickListener4 = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Group 4 opens its column without the base-info request the other groups make;
                // only the login flag is checked.
                account = readApp.getAccountInfo();
                if (!ReaderApplication.isLogins) {
                    Intent intent = new Intent();
                    intent.setClass(activity, NewLoginActivity.class);
                    mContext.startActivity(intent);
                } else {

                    Column c = mMemberColumnsG4.get(position);
                    if (c.getColumnId() == 509) {
                        // The column is shared, so a name added by an earlier click is replaced.
                        String link = c.getLinkUrl().split("\\?loginName=")[0];
                        c.setLinkUrl(link + "?loginName=" + account.getMember().getUsername());
                    }
                    if (!c.getLinkUrl().startsWith("http")) {
                        c.setLinkUrl(readApp.columnServer + c.getLinkUrl());
                    }
                    startColumnActiity(c);
                }


            }
        };

        // 绑定会员专栏1的列表
        mMemberColumnsG1 = new ArrayList<Column>();
        // Every adapter gets false as its third argument, and each list stays empty until
        // showColumns fills it.
        mAdapterG1 = new MemberColumnAdapter(mContext, mMemberColumnsG1,false);
        vMember_group1.setAdapter(mAdapterG1);
        vMember_group1.setOnItemClickListener(itemClickListener1);

        // 绑定会员专栏2的列表
        mMemberColumnsG2 = new ArrayList<Column>();
        mAdapterG2 = new MemberColumnAdapter(mContext, mMemberColumnsG2,false);
        vMember_group2.setAdapter(mAdapterG2);
        vMember_group2.setOnItemClickListener(itemClickListener2);

        // 绑定会员专栏3的列表
        mMemberColumnsG3 = new ArrayList<Column>();
        mAdapterG3 = new MemberColumnAdapter(mContext, mMemberColumnsG3,false);
        vMember_group3.setAdapter(mAdapterG3);
        vMember_group3.setOnItemClickListener(itemClickListener3);

        // 绑定会员专栏4的列表
        mMemberColumnsG4 = new ArrayList<Column>();
        mAdapterG4 = new MemberColumnAdapter(mContext, mMemberColumnsG4,false);
        vMember_group4.setAdapter(mAdapterG4);
        vMember_group4.setOnItemClickListener(itemClickListener4);

        // The presenter is created after the lists and adapters, and initialized() is the first
        // call made on it.
        loginPresenterImpl = new LoginPresenterImpl(this);
        loginPresenterImpl.initialized();
    }

    /**
     * Clears the stored login through cleanAccount, then resets the department text and the button
     * text that onClick checks. The nickname and avatar are not reset here.
     */
    private void logOut() {
        cleanAccount();
        departmentTxtView.setText("");
        ToastUtils.showLong(mContext, "退出登录成功!");
        loginButton.setText("点击登录");
    }

    @Override
    public void cleanAccount() {
        // Removes the same cache key that loginComplete writes and getAccountInfo reads.
        mCache.remove("login_siteID_" + ReaderApplication.siteid);
        ReaderApplication.isLogins=false ;
        AppContext.user = new Account.MemberEntity();
        // The sticky event carries a null account. refreshLoginInfo ignores such events, so this
        // fragment's header is left as it was.
        EventBus.getDefault().postSticky(new MessageEvent.LoginInfoMessageEvent(null));
    }

    @Override
    public void updateBindInfo(String result) {

    }

    @Override
    public void reloadAccountInfo(String result) {

    }

    /**
     * Toggles fake bold on the view's paint. A null view or paint is skipped, and any Throwable
     * from the call is swallowed.
     */
    public static void setTextBold(final TextView textView, final boolean isBold) {
        if (textView != null) {
            try {
                Paint paint = textView.getPaint();
                if (paint != null) {
                    paint.setFakeBoldText(isBold);
                }
            } catch (Throwable e) {
                // ignor
            }
        }
    }

    private ProgressDialog vProgressDialog;

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        // Cancels the upload progress dialog created in uploadImage's onStart. Before any upload
        // there is none, and nothing happens.
        if (vProgressDialog != null) {
            vProgressDialog.cancel();
        }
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

    /**
     * Fills the header for a logged-in account, or shows the logged-out prompt. A null account or
     * a null member counts as logged out.
     */
    private void refreashAccount(Account account) {

        //判断是否存在缓存 为null就是没有登录，
        if(account != null && account.getMember() != null ){
            name.setText(account.getMember().getNickname());


            if (account.getMember().getDepartment() != null) {
                // Double quotes are stripped from the department, then a dash and the school are
                // appended. A department stored as Math in quote characters with school North
                // gives Math-North. A null department leaves the previous text.
                departmentTxtView.setText(account.getMember().getDepartment().replaceAll("\"","") + "-" + account.getMember().getSchool());
            }

            // The avatar is loaded from the head URL unless the setting flag is on and there is no
            // WiFi. In that case the default head drawable is shown.
            if (!readApp.appConfigBean.isSetOpen) {
                Glide.with(activity).load(account.getMember().getHeadUrl()).asBitmap().placeholder(R.drawable.membercenter_head).into(loginHeader);
            } else {
                if (readApp.appConfigBean.isConnWIFI) {
                    Glide.with(activity).load(account.getMember().getHeadUrl()).asBitmap().placeholder(R.drawable.membercenter_head).into(loginHeader);
                } else {
                    loginHeader.setImageResource(R.drawable.membercenter_head);
                }
            }
            // Score and grade are requested on every logged-in refresh. The button text set here
            // is the one onClick treats as logged in.
            getScore();
            loginPresenterImpl.getGrade();
            loginButton.setText("退出登录");

        } else {
            // The logged-out branch does not change loginButton's text.
            membercenter_title.setText("登录后更加精彩");
            name.setText("点击登录");
            loginHeader.setImageResource(R.drawable.membercenter_head);
        }
    }

    /**
     * Distributes the columns by position into the four groups and redraws all lists. A null list
     * keeps the current groups, while an empty list clears all of them. With 17 columns, indices
     * 0-3 go to group 1, 4-10 to group 2, 11-14 to group 3 and 15-16 to group 4.
     */
    @Override
    public void showColumns(ArrayList<Column> columns) {
        super.showColumns(columns);

        if (columns == null) {
            return;
        }

        // The groups are cleared first, so repeated calls do not add duplicates.
        mMemberColumnsG1.clear();
        mMemberColumnsG2.clear();
        mMemberColumnsG3.clear();
        mMemberColumnsG4.clear();
        for (int i = 0; i < columns.size(); i++) {
            if (i < GROUP1_COUNT) {
                mMemberColumnsG1.add(columns.get(i));
            } else if (i < GROUP1_COUNT + GROUP2_COUNT) {
                mMemberColumnsG2.add(columns.get(i));
            } else if (i < GROUP1_COUNT + GROUP2_COUNT + GROUP3_COUNT) {
                mMemberColumnsG3.add(columns.get(i));
            } else {
                mMemberColumnsG4.add(columns.get(i));
            }
        }
        mAdapterG1.notifyDataSetChanged();
        mAdapterG2.notifyDataSetChanged();
        mAdapterG3.notifyDataSetChanged();
        mAdapterG4.notifyDataSetChanged();
    }

    /**
     * Follows the same avatar rules as refreashAccount. It clears the title instead of setting the
     * logout button text, and it leaves the department untouched.
     */
    @Override
    public void refreashUserInfo(Account account) {
        if (account != null) {
            name.setText(account.getMember().getNickname());
            if (!readApp.appConfigBean.isSetOpen) {
                Glide.with(activity).load(account.getMember().getHeadUrl()).asBitmap().placeholder(R.drawable.membercenter_head).into(loginHeader);
            } else {
                if (readApp.appConfigBean.isConnWIFI) {
                    Glide.with(activity).load(account.getMember().getHeadUrl()).asBitmap().placeholder(R.drawable.membercenter_head).into(loginHeader);
                } else {
                    loginHeader.setImageResource(R.drawable.membercenter_head);
                }
            }
            membercenter_title.setText("");
            getScore();
            loginPresenterImpl.getGrade();
        } else {
            membercenter_title.setText("登录后更加精彩");
            name.setText("点击登录");
            loginHeader.setImageResource(R.drawable.membercenter_head);
        }
    }



    @Override
    public void refreashScore(String score) {
    }

    /**
     * Redraws all four lists. Unlike refreshAdapter, it does not null-check the adapters, so it
     * needs initViewsAndEvents to have run. With the default thread mode it runs on the posting
     * thread.
     */
    @Subscribe
    public void refreshRedDoc(MessageEvent.RedDocRefreashMessageEvent event){
        mAdapterG1.notifyDataSetChanged();
        mAdapterG2.notifyDataSetChanged();
        mAdapterG3.notifyDataSetChanged();
        mAdapterG4.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fonts are applied to the whole layout on every resume, so a typeface changed while the
        // fragment was paused takes effect on return.
        if(rootView!=null)
            FontChangeUtil.applyFonts(mContext,rootView,readApp.getTypeface());
    }


    /**
     * 更新listview的
     * @param typeMessageEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshAdapter(TypeMessageEvent typeMessageEvent){
        // Only FONT_TYPE events refresh the lists. Each adapter is null-checked, so an event posted
        // before initViewsAndEvents skips the adapters that do not exist yet.
        if(typeMessageEvent.type== TypeMessageEvent.FONT_TYPE){
            if (mAdapterG1 != null){
                mAdapterG1.notifyDataSetChanged();
            }
            if (mAdapterG2 != null){
                mAdapterG2.notifyDataSetChanged();
            }
            if (mAdapterG3 != null){
                mAdapterG3.notifyDataSetChanged();
            }
            if (mAdapterG4 != null){
                mAdapterG4.notifyDataSetChanged();
            }
        }
    }
    /***
     * 监听并响应登陆信息发生改变的消息
     * @param event
     */
    @Subscribe(sticky =  true,threadMode = ThreadMode.MAIN)
    public void refreshLoginInfo(MessageEvent.LoginInfoMessageEvent event){
        // Because the subscription is sticky, it also receives the latest LoginInfoMessageEvent
        // posted before this fragment subscribed. Events without an account are ignored.
        if(event!=null&&event.account!=null) {
            refreashAccount(event.account);
        }
    }

    /**
     * 更新详细信息
     * @param event
     */
    @Subscribe(sticky =  true,threadMode = ThreadMode.MAIN)
    public void refreshAccountInfo(MessageEvent.AccountInfoMessageEvent event){
        if(event!=null&&event.account!=null) {
            refreashAccount(event.account);
        }
    }

    /**
     * 更新等级
     * @param event
     */
    @Subscribe(sticky =  true,threadMode = ThreadMode.MAIN)
    public void refreshGrade(MessageEvent.RefreshGradeEvent event){
        if(event!=null&&event.account!=null) {
            // The grade replaces the title text. refreashUserInfo clears the title, and the
            // logged-out branches put the prompt there.
            membercenter_title.setText(event.account.getMember().getGrade());
        }
    }

    /**
     * Builds and shows the phone login dialog. It stores the two EditTexts that loginPost and
     * getLoginMap read, so it must run before either of them.
     */
    private void login() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        View loginView = View.inflate(getActivity(), R.layout.newlogin, null);

        edtLoginPhone = (EditText) loginView.findViewById(R.id.edt_login_phone);
        edtLoginPassword = (EditText) loginView.findViewById(R.id.edt_login_password);
        loginView.findViewById(R.id.txtlogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, NewRegisterActivity2.class);
                // Registration starts with request code 100, which onActivityResult does not
                // match, so its result reaches only the superclass.
                startActivityForResult(intent, 100);

            }
        });
        //登陆按钮
        loginView.findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, NewRegisterActivity2.class);

                loginPost();
            }
        });
        //facebook
        loginView.findViewById(R.id.ll_newlogin_facebook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The progress dialog opens before the flag check. A repeat tap during
                // authorization shows the toast, and showMdDialog keeps the dialog already on
                // screen.
                showMdDialog("授权中...");
                if (isAuthorizeFacebook) {
                    Toast.makeText(mContext, "正在登录请稍后", Toast.LENGTH_SHORT).show();
                } else {
                    authorize(new Facebook(), "isAuthorizeFacebook");
                }

            }
        });

        loginView.findViewById(R.id.ll_newlogin_googleplus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMdDialog("授权中...");

                if (isAuthorizeGoogle) {
                    Toast.makeText(mContext, "正在登录请稍后", Toast.LENGTH_SHORT).show();
                } else {
                    authorize(new GooglePlus(), "isAuthorizeGoogle");

                }
            }
        });
        //将自定义View填入对话框
        alertDialogBuilder.setView(loginView).create();
        //显示对话框
        show = alertDialogBuilder.show();

        WindowManager m = getActivity().getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = show.getWindow().getAttributes();  //获取对话框当前的参数值
        // The dialog is widened to 80% of the display width after it is shown; on a 1080 px wide
        // screen that is 864 px.
        p.width = (int) (d.getWidth() * 0.8);    //宽度设置为屏幕的0.8
        show.getWindow().setAttributes(p);

    }

    /**
     * @param plat      需要授权的平台
     * @param authorize 平台对应的授权标记
     */
    private void authorize(Platform plat, String authorize) {
        Log.i(TAG, "authorize执行了");
        Log.i(TAG, "plat==" + plat.toString() + "-authorize-" + authorize);

        Platform platform = ShareSDK.getPlatform(GooglePlus.NAME);

        // The string argument picks which in-progress flag to raise. An unknown or null string
        // raises none.
        if (authorize != null && authorize.equals("isAuthorizeFacebook")) {
            isAuthorizeFacebook = true;
        } else if (authorize != null && authorize.equals("isAuthorizeGoogle")) {
            isAuthorizeGoogle = true;
        } else if (authorize != null && authorize.equals("isAuthorizeWechat")) {
            isAuthorizeWechat = true;
        }

        // If an earlier authorization is still valid and has a user id, the profile is requested
        // again right away, so onComplete follows that tap.
        if (platform.isAuthValid()) {
            String userId = platform.getDb().getUserId();
            if (userId != null) {
                platform.setPlatformActionListener(this);
                platform.showUser(null);
                return;
            }
        }
        // Otherwise web authorization is used with SSO off. Results reach onComplete, onError or
        // onCancel through this listener.
        platform.setPlatformActionListener(this);
        // false使用web授权登录
        platform.SSOSetting(false);
        //获取用户资料
        platform.showUser(null);
    }

    private void loginPost() {
        // Checks run in order: empty phone, phone format, then empty password. The first failure
        // posts its code and text and stops, and only a fully valid form reaches the presenter.
        if (edtLoginPhone.getText().toString().equals("")) {
            EventBus.getDefault().post(new MessageEvent(USERNAME_ISNULL, USERNAME_ISNULL_INFO));
        } else if (!VertifyUtils.IsMobileFormat(edtLoginPhone.getText().toString())) {
            EventBus.getDefault().post(new MessageEvent(USERNAME_FORMATE_ERROR, USERNAME_FORMATE_INFO));
        } else if (edtLoginPassword.getText().toString().equals("")) {
            EventBus.getDefault().post(new MessageEvent(PASSWORD_ISNULL, PASSWORD_ISNULL_INFO));
        } else {
            isLogin = true;
            showMdDialog("登录中");
            // The presenter gets the ordered login map and the app version. loginComplete later
            // dismisses the dialog shown just above.
            loginPresenterImpl.login(getLoginMap(), ReaderApplication.versionName);
        }
    }



    /**
     * Creates and shows the progress dialog when none is showing. A call while one is showing
     * reuses that instance, which keeps its content text.
     */
    private void showMdDialog(String content) {
        if (materialDialog == null || !materialDialog.isShowing()) {
            materialDialog = new MaterialDialog.Builder(mContext).content(content)
                    .canceledOnTouchOutside(false)
                    .progress(true, 0).show();
        }

    }

    private String pwdMd5;

    /**
     * Builds the ordered form phone, password, devid. The password is sent only as its MD5 digest,
     * which is also kept in pwdMd5.
     */
    private LinkedHashMap<String, String> getLoginMap() {

        pwdMd5 = MD5Util.md5(edtLoginPassword.getText().toString());
        LinkedHashMap<String, String> loginInfo = new LinkedHashMap<>();
        loginInfo.put("phone", StringUtils.StringToString(edtLoginPhone.getText().toString()));
        loginInfo.put("password", pwdMd5);
        loginInfo.put("devid", readApp.deviceId);
        return loginInfo;
    }

    @Override
    public void loginComplete(Account account, boolean isLoginOthers) {
        // isLogins becomes true for any non-null third-party account, or for an own login whose
        // code is "0". An own login with code "1" leaves it false.
        this.account = account;
        readApp.isLoginOthers = isLoginOthers;
        ReaderApplication.isLogins = account != null && (isLoginOthers || "0".equals(account.getCode()));
        if (!isLoginOthers) {
            // Only code "0" caches the account and posts LOGIN_SUCCESS. Any other code still posts
            // the login info event but stores nothing.
            if (account != null && account.getCode().equals("0")) {
                mCache.put("login_siteID_" + ReaderApplication.siteid, new Gson().toJson(account));
                AppContext.user = account.getMember();
                EventBus.getDefault().post(new MessageEvent(LOGIN_SUCCESS, "登录成功"));
                EventBus.getDefault().postSticky(new MessageEvent.LoginInfoMessageEvent(account));
            }else {
                // This non-sticky event reaches refreshLoginInfo, which refreshes the header from
                // the account it carries or ignores it when the account is null.
                EventBus.getDefault().post(new MessageEvent.LoginInfoMessageEvent(account));
            }
        } else {
            // A third-party login caches and announces any non-null account without checking its
            // code. It also refreshes the header directly and shows a toast.
            if (account != null) {
                mCache.put("login_siteID_" + ReaderApplication.siteid, new Gson().toJson(account));
                AppContext.user = account.getMember();
                EventBus.getDefault().postSticky(new MessageEvent.LoginInfoMessageEvent(account));
                refreashAccount(account);
                ToastUtils.showShort(mContext, "登录成功");
            }
        }
        // Both dialogs are closed for every outcome. showMdDialog and login must therefore have
        // created materialDialog and show before this callback.
        materialDialog.dismiss();
        show.hide();
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {

        // Only the user-info action posts the auth-complete and logging-in messages. plantName
        // maps the platform's internal name to a display name and falls back to the internal name.
        if (action == Platform.ACTION_USER_INFOR) {
            EventBus.getDefault().post(new MessageEvent(MSG_AUTH_COMPLETE, getResources().getString(R.string.auth_complete)));

            String plantName;
            if(QZone.NAME.equals(platform.getName())){
                plantName ="QQ";
            }else if (SinaWeibo.NAME.equals(platform.getName())) {
                plantName ="新浪微博";
            }else if(Wechat.NAME.equals(platform.getName())){
                plantName ="微信";
            }else if(Facebook.NAME.equals(platform.getName())){
                plantName ="Facebook";
            }else if(GooglePlus.NAME.equals(platform.getName())){
                plantName ="Googleplus";
            }else {
                plantName = platform.getName();
            }
            EventBus.getDefault().post(new MessageEvent(MSG_LOGIN, getResources().getString(R.string.logining,plantName)));
        }
        Log.i(TAG, "res===" + res);
        Log.i(TAG, "User Name===" + platform.getDb().getUserName());
        Log.i(TAG, "User ID===" + platform.getDb().getUserId());

        // flag is derived from toString, not getName. A platform matching none of these keeps the
        // previous flag, and the login continues whatever the action was.
        if (platform.toString().contains("SinaWeibo")) {
            flag = "SinaWeibo";
        } else if (platform.toString().contains("QZone")) {
            flag = "QZone";
        } else if (platform.toString().contains("Wechat")) {
            flag = "Wechat";
        } else if (platform.toString().contains("Google")) {
            flag = "Gooleplus";
        }
        // 发送成功的通知消息
        dealThirdPartyLoginSuccess(flag, res, platform.getDb().getUserId());
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {

        if (action == Platform.ACTION_USER_INFOR) {
            EventBus.getDefault().post(new MessageEvent(MSG_AUTH_ERROR, getResources().getString(R.string.auth_error)));
        }
        resetAuthorizing();
        t.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int action) {

        if (action == Platform.ACTION_USER_INFOR) {
            EventBus.getDefault().post(new MessageEvent(MSG_AUTH_CANCEL, getResources().getString(R.string.auth_cancel)));

        }
        resetAuthorizing();
    }

    /**
     * Clears all three flags at once, whichever platform failed, and closes the progress dialog if
     * one exists.
     */
    private void resetAuthorizing() {
        isAuthorizeFacebook = false;
        isAuthorizeGoogle = false;
        isAuthorizeWechat = false;
        if (materialDialog != null) {
            materialDialog.dismiss();
        }
    }

    /**
     * 处理第三方登录成功的业务逻辑（在onComplete当中）
     */
    private String userPhoto = "";

    private void dealThirdPartyLoginSuccess(String flag, HashMap<String, Object> res, String userId) {
        // The login flags are set before the empty check. A null or empty profile map therefore
        // returns with both flags already true and no server login.
        ReaderApplication.isLogins = true;
        ReaderApplication.isThirdParyLogin = true;
        String NICKNAME = "";
        String type ="";
        userPhoto = "";
        if (res == null || res.size() <= 0) {
            return;
        }
        // Each platform stores the nickname and avatar under its own keys. For any other flag,
        // type, nickname and photo stay empty strings and are sent that way.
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

        Log.i(TAG, "NICKNAME===" + NICKNAME + ",userPhoto===" + userPhoto + ",userId===" + userId);
        // loginOthers receives provider, oid, nickname, head and devid, with the platform user id
        // as oid.
        loginPresenterImpl.loginOthers(getLoginOthersInfo(type, 	NICKNAME, userPhoto, userId), ReaderApplication.versionName);
    }


    /**
     * The LinkedHashMap keeps the keys in insertion order.
     */
    private LinkedHashMap getLoginOthersInfo(String type, String nickName, String userPhoto, String userId) {
        LinkedHashMap params = new LinkedHashMap();
        params.put("provider", type);
        params.put("oid", userId);
        params.put("nickname", nickName);
        params.put("head", userPhoto);
        params.put("devid", readApp.deviceId);
        return params;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both image sources end in SelectPictureActivity for cropping,
        // and its result returns as REQUEST_CODE_GETIMAGE_CLIP.
        if (requestCode == REQUEST_CODE_GETIMAGE_BYSDCARD && resultCode == Activity.RESULT_OK && data != null) {
            Uri selectedImage = data.getData();
            String otherAddress = getAbsoluteImagePath(selectedImage);
            fileType = FileUtils.getFileFormat(otherAddress);

            // A URI that gives no row with a file path is dropped. The file name is the part
            // after the last "/".
            String picturePath = otherAddress;
            Log.i("test", "从图库中的图片路径===" + picturePath);
            if (StringUtils.isBlank(picturePath)) {
                return;
            }
            String fileName = picturePath.substring(picturePath.lastIndexOf("/") + 1);
            Intent intent = new Intent(activity, SelectPictureActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("picturePath", picturePath);
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_CODE_GETIMAGE_CLIP);
        } else if (requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA && resultCode == Activity.RESULT_OK) {

            // The camera branch needs mounted external storage and returns silently otherwise. It
            // does not check data, because the photo was written to cameraUri.
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                return;
            }
            Log.e("AAA", "AAA-camera-time-0:" + System.currentTimeMillis());

            // The photo is read back from cameraUri with bounds of 400 by 400 and saved as the
            // current time in milliseconds plus .jpg. That saved path goes on to cropping.
            fileName = String.valueOf(System.currentTimeMillis()) + ".jpg";
            Bitmap bitmap = ImageUtils.getUriBitmap(activity, cameraUri, 400, 400);
            photoPath = FileUtils.saveBitToSD(bitmap, fileName);

            Log.i("test", "从照相机中图片的路径===" + picturePath);
            Intent intent = new Intent(activity, SelectPictureActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("picturePath", photoPath);
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_CODE_GETIMAGE_CLIP);
        } else if (requestCode == REQUEST_CODE_GETIMAGE_CLIP && resultCode == Activity.RESULT_OK && data != null) {
            HashMap<String, Object> imageMap = new HashMap<>();
            // The cropped file's path comes back in the clip_img extra. It is wrapped under the
            // JPG key, which createImageView decodes from a file.
            picturePath = data.getExtras().getString("clip_img");
            imageMap.put("JPG", picturePath);
            createImageView(imageMap);
        }
    }


    /**
     * Decodes each image in the map, corrects its rotation from EXIF data, shows it in the header
     * and uploads it. A failed decode shows a toast and stops. Only a JPG entry sets picturePath,
     * which both the EXIF reader and the upload use.
     */
    private void createImageView(HashMap<String, Object> imageMap) {
        // 正常显示图片；imageMap的键为类别,值为路径
        if (imageMap != null && imageMap.size() > 0) {
            Bitmap bitMap = null;
            String picturePath = null;
            options = new BitmapFactory.Options();
            // Sampling by 4 keeps a quarter of each side, so a 4000 x 3000 photo decodes to 1000 x
            // 750. ARGB_4444 stores 2 bytes per pixel, which is 1.5 MB for that size.
            options.inSampleSize = 4;					// 设置缩放比例
            options.inPreferredConfig = Bitmap.Config.ARGB_4444;
            options.inPurgeable = true;					// 设置图片是否可清除
            options.inInputShareable = true; 			// 设置图片是否可以共享
            Set<Map.Entry<String, Object>> set = imageMap.entrySet();
            Iterator<Map.Entry<String, Object>> iterator = set.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                System.out.println(entry.getKey() + ":" + entry.getValue() + ":" + entry.hashCode());
                String key = entry.getKey();
                Object value = entry.getValue();
                if (key.equals("JPG")) {
                    picturePath = (String) value;
                    Log.i("test", "picturePath===" + picturePath);
                    bitMap = BitmapFactory.decodeFile(picturePath, options);
                } else if (key.equals("Camera")) {
                    bitMap = (Bitmap) value;
                } else if (key.equals("Video")) {
                    bitMap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.movie_player);
                }
                if (bitMap == null) {
                    Toast.makeText(activity, "图片创建失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                ExifInterface exif = null;
                int digree = 0;

                // If ExifInterface cannot be created, exif stays null and the image keeps its
                // decoded orientation.
                try {
                    exif = new ExifInterface(picturePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (exif != null) {
                    // 读取图片中相机方向信息
                    int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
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
                    }
                }

                // ORIENTATION_ROTATE_90, for example, gives 90 degrees, and a 1000 x 750 bitmap
                // becomes 750 x 1000 after rotation.
                if (digree != 0) {
                    // 旋转图片
                    Matrix m = new Matrix();
                    m.postRotate(digree);

                    bitMap = Bitmap.createBitmap(bitMap, 0, 0, bitMap.getWidth(),
                            bitMap.getHeight(), m, true);
                }

                // The upload runs only while the header view is still bound. It uses the file
                // path, not the rotated bitmap.
                if (loginHeader != null) {
                    loginHeader.setImageBitmap(bitMap);
                    loginHeader.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    uploadImage(picturePath);
                }
            }
        }
    }

    /**
     * Launches the system camera with read and write URI grants. When a URI is given, the full
     * image is written there, and the result returns to onActivityResult under the given request
     * code.
     */
    public void takePhoto(Activity context, int token, Uri uri) {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (uri != null) { // 如果传递Uri对象，那么图片完整保存
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1); // 设置视频录制的画质
        }
        startActivityForResult(intent, token);
    }


    /**
     * Returns "" when the query gives no cursor, no rows or no DATA column.
     */
    protected String getAbsoluteImagePath(Uri uri) {
        String imagePath = "";
        String[] proj = {MediaStore.Images.Media.DATA};
        // The query asks only for the DATA column, and any returned cursor is closed before the
        // method returns.
        Cursor cursor = activity.getContentResolver().query(uri, proj, null, null, null);
        if (cursor != null) {
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (column_index >= 0 && cursor.getCount() > 0 && cursor.moveToFirst()) {
                imagePath = cursor.getString(column_index);
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        return imagePath;
    }

    /**
     * Reads the cached account JSON under the same key loginComplete writes. A missing, empty or
     * whitespace-only value gives null.
     */
    public Account getAccountInfo() {
        Account account = null;
        final String account_str = mCache.getAsString("login_siteID_" + ReaderApplication.siteid);
        Log.i(TAG_LOG, TAG_LOG + "-getAccountInfo-" + account_str);
        if (account_str != null && !account_str.trim().equals("")) {
            account = Account.objectFromData(account_str);
        }
        return account;
    }


    @Override
    public void modifyInfo(String result) {

    }

    @Override
    public void uploadImage(final String filePath) {
        // The upload goes to the head URL built from the current account's token, so account must
        // be set before a photo is chosen. A new personal info presenter is made for each upload.
        personnalInfoPrensenterImpl = new PersonnalInfoPrensenterImpl(this);
        BaseService.getInstance().uploadOneFile(ApiMemberCenter.getInstance().getHeadUrl(account.getMember().getToken()), filePath, new CallBackListener<String>() {
            @Override
            public void onStart() {
                // onStart opens the progress dialog that hideLoading and onFail close.
                vProgressDialog = new ProgressDialog(activity);
                vProgressDialog.setMessage("正在提交...请稍后");
                vProgressDialog.setCanceledOnTouchOutside(false);
                vProgressDialog.show();
            }

            @Override
            public void onSuccess(String result) {
                Log.i(TAG_LOG, TAG_LOG+"-uploadImage-"+result);
                // A blank result skips the whole update, and the progress dialog stays open.
                if (!StringUtils.isBlank(result)) {
                    // account is reloaded from the cache, and its member gets the returned id as
                    // head. The profile sent to the server combines this cached member with the
                    // application's account.
                    account = getAccountInfo();
                    try {
                        JSONObject jsonObj = new JSONObject(result);
                        Account.MemberEntity mMemberEntity = account.getMember();
                        mMemberEntity.setHead(jsonObj.getString("id"));
                        String logo = jsonObj.getString("id");
                        LinkedHashMap modifyInfo = new LinkedHashMap();
                        modifyInfo.put("id", account.getMember().getUserid());
                        modifyInfo.put("loginName", ReaderApplication.getInstace().getAccountInfo().getMember().getUsername());
                        mNickname = ReaderApplication.getInstace().getAccountInfo().getMember().getNickname();
                        modifyInfo.put("nickname", mNickname);
                        modifyInfo.put("sex", ReaderApplication.getInstace().getAccountInfo().getMember().getSex());
                        modifyInfo.put("birthdate", ReaderApplication.getInstace().getAccountInfo().getMember().getBirthday());
                        modifyInfo.put("major", ReaderApplication.getInstace().getAccountInfo().getMember().getMajor());
                        modifyInfo.put("tel", ReaderApplication.getInstace().getAccountInfo().getMember().getSchool());
                        modifyInfo.put("address", ReaderApplication.getInstace().getAccountInfo().getMember().getAddress());
                        modifyInfo.put("department", ReaderApplication.getInstace().getAccountInfo().getMember().getDepartment().replaceAll("\"",""));
                        modifyInfo.put("logo", logo);
                        modifyInfo.put("note", ReaderApplication.getInstace().getAccountInfo().getMember().getNote().replaceAll("\"",""));
                        modifyInfo.put("sysCreated", account.getMember().getSysCreated());
                        modifyInfo.put("sysLastmodified", account.getMember().getSysLastmodified());
                        modifyInfo.put("fileId", account.getMember().getFileId());
                        personnalInfoPrensenterImpl.modifyLoginInfoOnly(modifyInfo, ReaderApplication.versionName);
                        // After the modify request, the cache is updated with the edited account
                        // and the cropped file is deleted. A sticky login event then refreshes the
                        // header from that account.
                        updateAccountInfo(new Gson().toJson(account));
                        deleteClipImage(filePath);
                        EventBus.getDefault().postSticky(new MessageEvent.LoginInfoMessageEvent(account));
                        ToastUtils.showShort(activity, "更新头像成功");
                        hideLoading();

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        hideLoading();
                        ToastUtils.showShort(activity, "更新头像失败，请稍后再试");
                    }
                }
            }

            @Override
            public void onFail(String result) {

                // On failure the header shows the last known head photo, or the default drawable,
                // in place of the locally decoded image.
                if (mHeadPhoto != null && !mHeadPhoto.equals("")) {
                    Glide.with(mContext).load(mHeadPhoto).asBitmap().placeholder(R.drawable.me_icon_head).into(loginHeader);
                } else {
                    loginHeader.setImageResource(R.drawable.me_icon_head);
                }

                Log.e("uploadUserHeadImage", "upload user head image failed : " + result);
                ToastUtils.showShort(activity, "更新头像失败，请稍后再试");
                vProgressDialog.dismiss();

                deleteClipImage(filePath);
            }
        });
    }

    /**
     * Deletes the file, then tries its parent directory. File.delete removes a directory only when
     * it is empty, so a folder still holding other files stays.
     */
    private void deleteClipImage(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
            if (file.getParentFile().exists())
                file.getParentFile().delete();
        }
    }

    /**
     * Bound like the other views. Its text doubles as the login state that onClick reads.
     */
    @Bind(R.id.personal_info_btn_logout)
    Button loginButton;
    /**
     * Set only by login() and read by loginPost and getLoginMap.
     */
    EditText edtLoginPhone, edtLoginPassword;

    private String fileName;
    private String photoPath;
    protected String picturePath;
    private String fileType;
    private BitmapFactory.Options options;
    /**
     * Static, so every instance of the fragment shares it. itemsOnClick stores the MediaStore
     * entry created for the camera, and onActivityResult reads it back.
     */
    private static Uri cameraUri;
    private String mUserId;
    private String mHeadPhoto;
    private String mSex;
    private String mNickname;
    private String mEmail;
    private String mBirthDay;
    private String mPhone;

    private SelectPicPopupWindow mPopupwindow;
    /**
     * Request codes that route onActivityResult to the camera, gallery and crop branches. The
     * register request uses 100 and matches none of them.
     */
    protected int REQUEST_CODE_GETIMAGE_BYCAMERA = 1000;
    protected int REQUEST_CODE_GETIMAGE_BYSDCARD = 1001;
    protected int REQUEST_CODE_GETIMAGE_CLIP = 1002;

    /**
     * 底部弹出页面  拍照or从相册选取
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        // The popup closes before either action runs, and a tap on any other view only closes it.
        @Override
        public void onClick(View v) {
            // 隐藏弹出窗口
            mPopupwindow.dismiss();
            switch (v.getId()) {

                case R.id.modify_userinfo_take_photo:
                    // 拍照
                    try {
                        // Without camera permission, the tap only asks for it, and the user must
                        // tap again after granting. With permission, a new image row with MIME
                        // type image/jpg is inserted and its URI is handed to the camera.
                        if (!PermisionUtils.isHasCameraPession(activity)) {
                            PermisionUtils.verifyCame(activity);
                        } else {
                            ContentValues values = new ContentValues(1);
                            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
                            cameraUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            takePhoto(activity, REQUEST_CODE_GETIMAGE_BYCAMERA, cameraUri);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

                case R.id.modify_userinfo_pick_photo:
                    // 从图库中选取图片路径
                    Intent getImgSD = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    getImgSD.setType("image/*");
                    startActivityForResult(getImgSD, REQUEST_CODE_GETIMAGE_BYSDCARD);

                    break;

                default:
                    break;
            }

        }

    };
}
