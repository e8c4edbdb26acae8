/*
 * Runs the settings screen, which loads saved preferences into its switches and labels and writes
 * each change back as soon as the user makes it. Push, connection and night-mode state live in
 * SharedPreferences, and font size and login data live in ACache under keys suffixed with the site
 * id. Taps go through one click dispatcher, which opens other screens or starts the font-size,
 * cache-clearing or logout flows. Cache clearing and font-type changes arrive as EventBus events;
 * the activity registers for these in initView and unregisters in onDestroy. Logging out goes
 * through the member-center SSO service, then clears local account state and refreshes the column
 * permission list.
 */
package com.talvonix.product.memberCenter.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.base.BaseActivity;
import com.talvonix.product.common.AppContext;
import com.talvonix.product.common.FileUtils;
import com.talvonix.product.core.cache.ACache;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.home.ui.ColumnFragmentActivity;
import com.talvonix.product.home.ui.HomeServiceWebViewActivity;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.memberCenter.model.ApiMemberCenter;
import com.talvonix.product.memberCenter.model.MemberCenterService;
import com.talvonix.product.memberCenter.model.MessageEvent;
import com.talvonix.product.memberCenter.model.SettingMessageEvent;
import com.talvonix.product.memberCenter.model.TypeMessageEvent;
import com.talvonix.product.newsdetail.NewsDetailService;
import com.talvonix.product.nightmode.util.NightModelManager;
import com.talvonix.product.util.FontChangeUtil;
import com.talvonix.product.util.ToastUtils;
import com.talvonix.product.welcome.model.WelcomeService;
import com.talvonix.product.widget.ShSwitchView;
import com.talvonix.product.zxing.MipcaActivityCapture;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 标题: 设置首页
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = "SettingActivity";
    /**
     * Font-size labels in dialog order: small, medium, large, extra large. They are filled at the
     * end of initData, and nIndexParent indexes into them.
     */
    private ArrayList<String> areas = new ArrayList<String>();
    @Bind(R.id.setting_layout)
    LinearLayout rootView;// 根视图
    @Bind(R.id.tv_home_title)
    TextView tvtile;
    /*------------设置---------------*/
    @Bind(R.id.push_wiperswitch)
    ShSwitchView pushWiperswitch;
    @Bind(R.id.night_wiperswitch)
    ShSwitchView nightMode;
    @Bind(R.id.mysetting_clear_tv)
    TextView mysettingClearTv;
    @Bind(R.id.setting_version)
    TextView settingVersion;
    @Bind(R.id.btn_setting_conn)
    RelativeLayout btnSettingConn;
    @Bind(R.id.btn_night_mode)
    RelativeLayout btnNightMode;
    @Bind(R.id.btn_setting_fontsize)
    RelativeLayout btnSettingFontsize;
    @Bind(R.id.btn_setting_font_type)
    RelativeLayout btnFontType;
    @Bind(R.id.btn_setting_push)
    RelativeLayout btnSettingPush;
    @Bind(R.id.btn_setting_zxing)
    RelativeLayout btnSettingZxing;
    @Bind(R.id.btn_setting_invitation)
    RelativeLayout btnSettingInvitation;
    @Bind(R.id.btn_setting_feedback)
    RelativeLayout btnSettingFeedback;
    @Bind(R.id.btn_setting_mine)
    RelativeLayout btnSettingMine;
    @Bind(R.id.btn_setting_clean)
    RelativeLayout btnSettingClean;
    @Bind(R.id.btn_setting_exit_text)
    LinearLayout btn_setting_exit_text;
    @Bind(R.id.conn_wiperswitch)
    ShSwitchView connWiperSwitch;
    private ProgressDialog vProgressDialog;
    /*----------变量--------------*/
    private String versionName = "";// 版本号

    private boolean pushState;
    private boolean connState;
    private boolean nightState;

    @Bind(R.id.font_type)
    TextView fontType;
    private int contentSize = 0;// 0标准字号，负数是小字体号，正数是大字体号
    @Bind(R.id.fonstsize)
    TextView fonstsize;
    /**
     * Label of the chosen font size; saveSetting turns it into a numeric offset.
     */
    String fontsize = "中";
    /**
     * Preselected row of the font-size dialog, from 0 to 3. initData derives it from the stored
     * size, and each dialog choice updates it.
     */
    int nIndexParent = 0;

    /**
     * Opened in initData (checkStateMsg) and getFontName (changeFontMsg); the save methods need
     * them opened first.
     */
    private SharedPreferences checkStateMsg, changeFontMsg;
    protected SharedPreferences readerMsg;
    /**
     * Readable size of the Glide image cache, written by getFileSize and shown in the clear-cache
     * row.
     */
    private String length;

    /**
     * Drives logout: a loading dialog while the SSO call runs, then local account cleanup whether
     * the server call succeeds or fails.
     */
    CallBackListener<String> logOutListener = new CallBackListener<String>() {
        @Override
        public void onStart() {
            showLoading();
        }

        @Override
        public void onSuccess(String result) {
            // The account is cleared before the permission request, so the column list is fetched
            // as a logged-out user (id -1).
            cleanAccount();
            WelcomeService.getInstance().getPermissionColumnIdList(-1, new CallBackListener<String>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // The permission list is cached only on code "0001". The sticky event lets
                        // screens that register later still see that columns must be refreshed.
                        if (jsonObject.optString("code").equals("0001")) {
                            WelcomeService.getInstance().mCache.put("cache_Permission_Column_Id__siteID_" + ReaderApplication.siteid, jsonObject.optString("ColumnId"));
                            EventBus.getDefault().postSticky(new MessageEvent.RefreashLoginColumnEvent());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // cleanAccount has already dismissed the dialog, so this call finds null and
                    // does nothing.
                    hideLoading();
                }

                @Override
                public void onFail(String result) {
                    Log.i(TAG, TAG + " Column Permission failed");
                    hideLoading();
                }
            });
        }

        @Override
        public void onFail(String result) {
            // Even when the server call fails, the user is logged out locally.
            cleanAccount();
            hideLoading();
        }
    };

    @Override
    @OnClick({R.id.view_btn_left, R.id.btn_setting_clean, R.id.btn_setting_exit_text, R.id.btn_setting_userinfo, R.id.btn_setting_fontsize, R.id.btn_setting_font_type, R.id.btn_setting_offline, R.id.btn_setting_feedback,
            R.id.btn_setting_invitation, R.id.btn_setting_splash, R.id.btn_setting_zxing, R.id.btn_setting_mine, R.id.btn_setting_push})// 点击事件
    public void onClick(View view) {
        // Each bound id in the annotation maps to one case. Ids with no case are ignored.
        switch (view.getId()) {
            case R.id.view_btn_left:
                finish();
                break;
            case R.id.btn_setting_clean:// 清理缓存
                clearCache();
                break;
            case R.id.btn_setting_exit_text:
                logOut();
                break;
            case R.id.btn_setting_userinfo:
                Intent userIntent = new Intent();
                // Logged-in users go to their profile; everyone else goes to the login screen.
                if (ReaderApplication.isLogins) {
                    userIntent.setClass(mContext, PersonalInfoActivity.class);
                } else {
                    userIntent.setClass(mContext, NewLoginActivity2.class);
                }
                mContext.startActivity(userIntent);
                break;
            case R.id.btn_setting_fontsize:// 字体设置
                setFontSize();

                break;
            case R.id.btn_setting_font_type:
                Intent intent_type = new Intent(this, FontTypeActivity.class);
                startActivity(intent_type);
                break;
            case R.id.btn_setting_offline:
                // Opens the offline-download column through the shared column host.
                ColumnFragmentActivity.startActivity(mContext, 308, "离线下载");
                break;
            case R.id.btn_setting_feedback:
                Intent intent = new Intent(this, FeedBackActivity.class);
                Bundle bundle = new Bundle();
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.btn_setting_invitation:
                Intent invitaIntent = new Intent(this, HomeServiceWebViewActivity.class);
                bundle = new Bundle();
                // The invite page URL keeps the member-center address up to the first "amuc" and
                // appends the invite path. The address must contain "amuc", or indexOf returns -1
                // and substring throws.
                bundle.putString("url", readApp.memberCenterServer.substring(0, readApp.memberCenterServer.indexOf("amuc")) + "amucsite/invite/invite.html");
                bundle.putString("title", "输入邀请码");
                invitaIntent.putExtras(bundle);
                startActivity(invitaIntent);
                break;
            case R.id.btn_setting_splash:

                Intent splashIntent = new Intent(mContext, CoverNewsActivity.class);
                startActivity(splashIntent);
                break;
            case R.id.btn_setting_zxing:// 扫一扫
                Intent zxingIntent = new Intent(this, MipcaActivityCapture.class);
                startActivity(zxingIntent);
                break;
            case R.id.btn_setting_mine:
                Intent intent_about = new Intent(this, AboutActivity.class);
                startActivity(intent_about);
                break;
        }
    }

    private void logOut() {
        // Sends uid, device id and token in insertion order, which LinkedHashMap keeps, along with
        // the app version.
        Account account = readApp.getAccountInfo();
        String devid = readApp.deviceId;
        String version = ReaderApplication.versionName;
        LinkedHashMap<String, String> logoutPara = new LinkedHashMap<>();
        logoutPara.put("uid", account.getMember().getUid());
        logoutPara.put("devid", devid);
        logoutPara.put("token", account.getMember().getToken());
        MemberCenterService.getInstance().ssoService(ApiMemberCenter.getInstance().getLogOut(), logoutPara, logOutListener, version);
    }

    public void showLoading() {
        Log.e("TAG", "showLoading~~~~~~~~~~~<><><><<><><><~~~~~~~~~~~~");
        // A new dialog is built on every call and kept in vProgressDialog so hideLoading can
        // dismiss it.
        vProgressDialog = new ProgressDialog(this);
        vProgressDialog.setMessage("正在提交...请稍后");
        vProgressDialog.setCanceledOnTouchOutside(false);
        vProgressDialog.show();
    }

    public void hideLoading() {
        Log.e("TAG", "hideLoading~~~~~~~~~~~~~~~~~~~~~~~");
        // The null check and reset let several callers hide the dialog in turn; only the first
        // call dismisses it.
        if (vProgressDialog != null) {
            vProgressDialog.dismiss();
            vProgressDialog = null;
        }
    }

    /**
     * Clears the cached login for this site and resets the global login flag and user. The sticky
     * null login event reaches subscribers that register later, and the exit button is hidden.
     */
    public void cleanAccount() {
        mCache.remove("login_siteID_" + ReaderApplication.siteid);
        ReaderApplication.isLogins = false;
        AppContext.user = new Account.MemberEntity();
        EventBus.getDefault().postSticky(new MessageEvent.LoginInfoMessageEvent(null));
        SettingActivity.this.hideLoading();
        btn_setting_exit_text.setVisibility(View.GONE);
    }

    /**
     * 设置字体
     */
    private void setFontSize() {
        Log.e("setFontSize : ", areas.toString() + ":" + nIndexParent + fontsize);
        // The dialog opens on the current nIndexParent. Selecting a row saves right away; the
        // positive button only closes the dialog.
        new MaterialDialog.Builder(this)
                .title("正文字号")
                .items(R.array.preference_values)
                .itemsCallbackSingleChoice(
                        nIndexParent,
                        new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog,
                                                       View view, int which, CharSequence text) {
                                nIndexParent = which;
                                // The selected index maps straight into areas, so areas must
                                // already be filled and in the same order as the dialog items.
                                fontsize = areas.get(which);
                                Log.i(TAG_LOG, TAG_LOG + "-fontsize-"
                                        + fontsize);
                                saveSetting();
                                // Returning true accepts the selection, so the dialog marks the
                                // new row.
                                return true;
                            }
                        }).positiveText("确定").show();
    }

    private void clearCache() {
        new MaterialDialog.Builder(this)
                .content("您需要清除缓存吗?")
                .negativeText("取消")
                .positiveText("确定").onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                // The activity receives this event itself in clearCacheEvent on a background
                // thread, because Glide's disk clear must run off the main thread.
                EventBus.getDefault().post(new SettingMessageEvent(SettingMessageEvent.CLEAR_CACHE, "清理缓存"));
            }
        }).show();
    }

    /**
     * 获取软件本地保存的设置
     */
    private void getSetting() {
        // 阅读界面的
        contentSize = readerMsg.getInt("contentViewFontSize", 0);
        // 设置界面的
        pushState = checkStateMsg.getBoolean("pushState", true);
        // Defaults are push on, connection off and night mode off. contentSize is replaced later
        // in initData with the ACache value.
        pushState = checkStateMsg.getBoolean("pushState", true);
        connState = checkStateMsg.getBoolean("connState", false);
        // Reads the same preference file that saveNightModeState writes.
        SharedPreferences isnightMsg = readApp.getSharedPreferences("NightModeMsg", Context.MODE_PRIVATE);
        nightState = isnightMsg.getBoolean("nightState", false);
    }

    /**
     * 保存软件的设置
     */
    private void saveSetting() {
        TextView tv = (TextView) findViewById(R.id.fonstsize);
        // Small, medium, large and extra large map to -1, 0, 1 and 2 times fontSizeZoomRange. An
        // unknown label leaves contentSize unchanged, and that value is still saved.
        if ("小".equals(fontsize)) {
            contentSize =
                    -1 * NewsDetailService.NewsDetailActivity.fontSizeZoomRange;
            tv.setText("小");
        } else if ("中".equals(fontsize)) {
            contentSize = 0;
            tv.setText("中");
        } else if ("大".equals(fontsize)) {
            contentSize = 1 * NewsDetailService.NewsDetailActivity.fontSizeZoomRange;
            tv.setText("大");
        } else if ("超大".equals(fontsize)) {
            contentSize = 2 * NewsDetailService.NewsDetailActivity.fontSizeZoomRange;
            tv.setText("超大");
        }
        Log.i(TAG, "Setting:saveSetting: contentSize:" + contentSize);
        saveContentFontSize(contentSize);
    }

    @Override
    protected void saveContentFontSize(int fontSize) {
        // Stored as a string under the site-specific key that initData parses back into
        // contentSize.
        ACache.get(this).put("detailFontSize_siteID_" + ReaderApplication.siteid, "" + fontSize);
    }

    /**
     * Static so any BaseActivity can switch modes. It updates the in-memory flag, persists the
     * flag to NightModeMsg, then applies the theme and card background colour for that mode.
     */
    public static void saveNightModeState(BaseActivity activity, boolean isOn) {
        ReaderApplication readApp = (ReaderApplication) activity.getApplication();
        readApp.isNight = isOn;
        SharedPreferences isnightMsg = readApp.getSharedPreferences("NightModeMsg", Context.MODE_PRIVATE);
        SharedPreferences.Editor isnightMsgEditor = isnightMsg.edit();
        isnightMsgEditor.putBoolean("nightState", isOn);
        isnightMsgEditor.apply();

        if (isOn) {
            NightModelManager.getInstance().applyNightModel(activity);
            readApp.appConfigBean.setCardBgColor(activity.getResources().getColor(R.color.card_bg_night));
        } else {
            readApp.appConfigBean.setCardBgColor(activity.getResources().getColor(R.color.card_bg_day));
            NightModelManager.getInstance().applyDayModel(activity);
        }
    }

    /**
     * Only persists the flag; nothing else on this screen reacts to it.
     */
    protected void savePushState(boolean isChecked) {
        SharedPreferences.Editor checkStateMsgEditor = checkStateMsg.edit();
        checkStateMsgEditor.putBoolean("pushState", isChecked);
        checkStateMsgEditor.apply();
    }

    /**
     * Persists the flag and mirrors it into appConfigBean.isSetOpen. initData calls it with the
     * loaded value so the in-memory config matches storage from the start.
     */
    protected void saveConnState(boolean isChecked) {
        SharedPreferences.Editor checkStateMsgEditor = checkStateMsg.edit();
        checkStateMsgEditor.putBoolean("connState", isChecked);
        checkStateMsgEditor.apply();
        if (isChecked) {
            readApp.appConfigBean.isSetOpen = true;
        } else {
            readApp.appConfigBean.isSetOpen = false;
        }
    }

    private void getFileSize() {
        // Only the Glide photo cache is measured; the offline keys cleared from mCache are not
        // counted.
        File glideCache = Glide.getPhotoCacheDir(mContext);
        long glideCacheSize = FileUtils.getFilesAndFolderSize(glideCache);
        length = FileUtils.getFileSize(glideCacheSize);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void clearCacheEvent(SettingMessageEvent settingMessageEvent) {
        if (settingMessageEvent.type == SettingMessageEvent.CLEAR_CACHE) {
            Glide.get(mContext).clearDiskCache();
            // The offline-download key list names cache entries to drop. Each entry is removed,
            // but the list itself stays. A missing list means nothing to remove.
            List<String> cacheKeyList = mCache.getAsList("offlineDownloadKey" + ReaderApplication.siteid);
            if (cacheKeyList != null) {
                for (String key : cacheKeyList) {
                    mCache.remove(key);
                }
            }
        }
        // Runs for any SettingMessageEvent type. Only CLEAR_CACHE clears anything above. The size is
        // measured again after clearing, and the label is null-checked because the event may
        // arrive after views are unbound.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showShort(mContext, "缓存清理成功");
                getFileSize();
                SharedPreferences.Editor settingMsgEditor = readerMsg.edit();
                // Records in readerMsg that a cache clear has happened.
                settingMsgEditor.putBoolean("isClearCache", true);
                settingMsgEditor.apply();
                if (mysettingClearTv != null) {
                    mysettingClearTv.setText(length);
                }
            }
        });
    }

    @Override
    protected boolean ActivityIsBackUp() {
        return false;
    }

    @Override
    protected String ActivityTitle() {
        return "设置";
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        // Every @Bind id above must exist in this layout.
        return R.layout.activity_setting;
    }

    @Override
    protected boolean isHideNavigation() {
        return false;
    }

    @Override
    protected void initView() {
        // The subscription feeds clearCacheEvent and refreshType until onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // The exit button shows only while logged in; cleanAccount hides it again after logout.
        if (readApp.isLogins) {
            btn_setting_exit_text.setVisibility(View.VISIBLE);
        } else {
            btn_setting_exit_text.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initData() {
        // The preference files are opened first because getSetting reads them right after.
        readerMsg = getSharedPreferences("readerMsg", Context.MODE_PRIVATE);
        checkStateMsg = getSharedPreferences("checkStateMsg", Context.MODE_PRIVATE);
        tvtile.setText(ActivityTitle());
        getSetting();
        getFileSize();
        getFontName();
        // getFileSize has just set length, so the label shows the current cache size.
        mysettingClearTv.setText(length);
        saveConnState(connState);//更新到readerApplication中的appConfigBean
        String contentSizeStr = ACache.get(this).getAsString("detailFontSize_siteID_" + ReaderApplication.siteid);
        // Null, empty or "null" strings fall back to 0 (medium); anything else must parse as an
        // integer. For example, "-2" gives small and index 0, "3" gives large and index 2, and "8"
        // gives extra large and index 3.
        if (contentSizeStr != null && !"".equalsIgnoreCase(contentSizeStr) && !"null".equalsIgnoreCase(contentSizeStr)) {
            contentSize = Integer.parseInt(contentSizeStr);
        } else {
            contentSize = 0;
        }
        if (contentSize == 0) {
            fonstsize.setText("中");
            nIndexParent = 1;
        } else if (contentSize < 0) {
            fonstsize.setText("小");
            nIndexParent = 0;
        } else if (contentSize > 0 && contentSize < 6) {
            fonstsize.setText("大");
            nIndexParent = 2;
        } else if (6 < contentSize
                && contentSize < 11) {
            fonstsize.setText("超大");
            nIndexParent = 3;
        }
        /*------------setting-------------*/
        pushWiperswitch.setOn(pushState);
        pushWiperswitch
                .setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {

                    @Override
                    public void onSwitchStateChange(boolean isOn) {
                        savePushState(isOn);
                    }
                });

        connWiperSwitch.setOn(connState);
        connWiperSwitch
                .setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {

                    @Override
                    public void onSwitchStateChange(boolean isOn) {
                        saveConnState(isOn);
                    }
                });
        nightMode.setOn(nightState);
        nightMode.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
                // Calls the static helper with this activity so the theme is applied here at once.
                saveNightModeState(SettingActivity.this, isOn);
            }
        });

        try {
            String pkName = this.getPackageName();
            // If the package lookup fails, versionName stays empty and the label reads just "V".
            versionName =
                    this.getPackageManager().getPackageInfo(pkName, 0).versionName;
            readApp.versionName=versionName;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Filled here, after the font index is set; setFontSize reads this list when a row is
        // chosen.
        areas.add("小");
        areas.add("中");
        areas.add("大");
        areas.add("超大");
        settingVersion.setText("V" + versionName);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView so the dead activity gets no more events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取保存的字体类型
     */
    public void getFontName() {
        changeFontMsg = getSharedPreferences("changeFontMsg", Context.MODE_PRIVATE);
        // If no font has been chosen, the label falls back to the system-default text.
        String typeName = changeFontMsg.getString("fontName", "系统默认");
        fontType.setText(typeName);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshType(TypeMessageEvent event) {
        // Only FONT_TYPE carries a font change. rootView is checked because a bound view can be null
        // once the activity is torn down.
        if (event.type == TypeMessageEvent.FONT_TYPE && rootView != null) {
            // Re-applies the current typeface to the whole view tree, then shows the new font name
            // from the event.
            FontChangeUtil.applyFonts(this, rootView, readApp.getTypeface());
            fontType.setText(event.message);
        }

    }
}
