/*
 * 设置页 logic: font size and font type, push, data and night-mode switches, cache clearing, version
 * display and links to other screens. initData reads saved states, shows them, and attaches a save
 * method to each switch, so every toggle is written to preferences at once. The body font size is
 * stored in ACache under a per-site key instead. Cache clearing goes through EventBus: the confirm
 * dialog posts an event, and clearCacheEvent clears disk on a background thread, then updates the
 * label on the UI thread.
 */
package com.talvonix.product.memberCenter.ui;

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
import com.talvonix.product.common.FileUtils;
import com.talvonix.product.core.cache.ACache;
import com.talvonix.product.home.ui.ColumnFragmentActivity;
import com.talvonix.product.home.ui.HomeServiceWebViewActivity;
import com.talvonix.product.memberCenter.model.SettingMessageEvent;
import com.talvonix.product.memberCenter.model.TypeMessageEvent;
import com.talvonix.product.newsdetail.NewsDetailService;
import com.talvonix.product.nightmode.util.NightModelManager;
import com.talvonix.product.util.FontChangeUtil;
import com.talvonix.product.util.ToastUtils;
import com.talvonix.product.widget.ShSwitchView;
import com.talvonix.product.zxing.MipcaActivityCapture;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设置页
 */
public class GuanzhuActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used only by the saveSetting log line; setFontSize logs with TAG_LOG, which this class does
     * not declare.
     */
    private String TAG = "SettingActivity";

    //清理缓存
    @Bind(R.id.mysetting_clear_tv)
    TextView mysettingClearTv;

    //推送按钮
    @Bind(R.id.push_wiperswitch)
    ShSwitchView pushWiperswitch;

    //流量按钮
    @Bind(R.id.conn_wiperswitch)
    ShSwitchView connWiperSwitch;

    //正文字号
    @Bind(R.id.fonstsize)
    TextView fonstsize;

    //标题
    @Bind(R.id.tv_home_title)
    TextView tvtile;

    //正文字号
    @Bind(R.id.btn_setting_fontsize)
    RelativeLayout btnSettingFontsize;

    //推送设置
    @Bind(R.id.btn_setting_push)
    RelativeLayout btnSettingPush;

    //流量设置
    @Bind(R.id.btn_setting_conn)
    RelativeLayout btnSettingConn;

    //清理缓存
    @Bind(R.id.btn_setting_clean)
    RelativeLayout btnSettingClean;

    //意见反馈
    @Bind(R.id.btn_setting_feedback)
    RelativeLayout btnSettingFeedback;

    //二维码
    @Bind(R.id.btn_setting_zxing)
    RelativeLayout btnSettingZxing;

    //输入邀请码
    @Bind(R.id.btn_setting_invitation)
    RelativeLayout btnSettingInvitation;


    /**
     * Row that opens AboutActivity through onClick.
     */
    @Bind(R.id.btn_setting_mine)
    RelativeLayout btnSettingMine;

    //夜间模式
    @Bind(R.id.btn_night_mode)
    RelativeLayout btnNightMode;
    //夜间模式switch
    @Bind(R.id.night_wiperswitch)
    ShSwitchView nightMode;

    //字体类型
    @Bind(R.id.btn_setting_font_type)
    RelativeLayout btnFontType;
    //切换字体的根布局
    @Bind(R.id.setting_layout)
    LinearLayout rootView;



    //展示版本号
    @Bind(R.id.setting_version)
    TextView settingVersion;

    /**
     * Shows the current font name; set from changeFontMsg at start and replaced on each FONT_TYPE
     * event.
     */
    @Bind(R.id.font_type)
    TextView fontType;

    /**
     * 检查状态的缓存
     */
    private SharedPreferences checkStateMsg;
    /**
     * 阅读相关参数
     */
    protected SharedPreferences readerMsg;

    /**
     * Opened in getFontName and read only for the saved fontName.
     */
    private SharedPreferences changeFontMsg;

    /**
     * Size labels by dialog index: 0 小, 1 中, 2 大, 3 超大. setFontSize looks up the picked index
     * here, so the order must match R.array.preference_values, and the list is only filled near
     * the end of initData.
     */
    private ArrayList<String> areas = new ArrayList<String>();

    /*
     * 开启推送状态
     */
    private boolean pushState;

    /**
     * 流量状态
     */
    private boolean connState;

    /**
     * 开启夜间模式
     */
    private boolean nightState;

    /**
     * Readable size of Glide's disk cache, set by getFileSize and shown in mysettingClearTv.
     */
    private String length;

    /**
     * Stays empty if the package lookup fails, so the version label then reads just "V".
     */
    private String versionName = "";

    /**
     * Font size offset: 0 for 中, negative for 小, positive for the larger sizes.
     */
    private int contentSize = 0;

    /**
     * Label of the last chosen size; saveSetting turns it back into an offset.
     */
    String fontsize = "中";

    /**
     * Index preselected in the font-size dialog, matching the positions in areas.
     */
    int nIndexParent = 0;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_setting;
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
        return "设置";
    }

    @Override
    protected boolean ActivityIsBackUp() {
        return false;
    }

    @Override
    protected void initView() {
        // Registers both @Subscribe methods of this class; onDestroy unregisters them.
        EventBus.getDefault().register(this);
    }
    @Override
    protected void initData() {
        // Both preference files must be opened before getSetting, which reads from each.
        readerMsg = getSharedPreferences("readerMsg", MODE_PRIVATE);
        checkStateMsg = getSharedPreferences("checkStateMsg", MODE_PRIVATE);
        tvtile.setText(ActivityTitle());
        getSetting();
        // getFileSize fills length before it is put into the label below.
        getFileSize();
        getFontName();
        mysettingClearTv.setText(length);
        // Writes the loaded data state back so appConfigBean.isSetOpen matches the stored
        // preference as soon as the screen opens.
        saveConnState(connState);

        // This ACache value replaces the offset getSetting read from readerMsg; it is stored as a
        // string under a key that includes the site id.
        String contentSizeStr = ACache.get(this).getAsString("detailFontSize_siteID_"
                + ReaderApplication.siteid);
        // A missing value, an empty string or the text "null" counts as 0; any other non-numeric
        // text would make parseInt throw.
        if (contentSizeStr != null && !"".equalsIgnoreCase(contentSizeStr) && !"null".equalsIgnoreCase(contentSizeStr)) {
            contentSize = Integer.parseInt(contentSizeStr);
        } else {
            contentSize = 0;
        }
        // Maps the offset to a label and a dialog index: 0 gives 中 (1), negatives 小 (0), 1 to 5 大
        // (2), 7 to 10 超大 (3). For example a stored "3" shows 大 and preselects index 2; any other
        // value leaves both as they were.
        if (contentSize == 0) {
            fonstsize.setText("中");
            nIndexParent = 1;
        } else if (contentSize < 0) {
            fonstsize.setText("小");
            nIndexParent = 0;
        } else if (contentSize > 0 && contentSize < 6) {
            fonstsize.setText("大");
            nIndexParent = 2;
        } else if (6 < contentSize && contentSize < 11) {
            fonstsize.setText("超大");
            nIndexParent = 3;
        }
        // setOn runs before the listener is attached, so showing the stored state does not write
        // it back.
        pushWiperswitch.setOn(pushState);
        pushWiperswitch.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
                savePushState(isOn);
            }
        });
        connWiperSwitch.setOn(connState);
        connWiperSwitch.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
                saveConnState(isOn);
            }
        });

        nightMode.setOn(nightState);
        nightMode.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
                // Goes through the static helper so this screen switches theme the same way other
                // screens would.
                saveNightModeState(GuanzhuActivity.this, isOn);
            }
        });

        // readApp.versionName is updated only when the lookup succeeds.
        try {
            String pkName = getPackageName();
            versionName = getPackageManager().getPackageInfo(
                    pkName, 0).versionName;
            readApp.versionName = versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        areas.add("小");
        areas.add("中");
        areas.add("大");
        areas.add("超大");

        settingVersion.setText("V" + versionName);

    }

    @Override
    protected void initListener() {

    }

    @OnClick({R.id.view_btn_left, R.id.btn_setting_clean, R.id.btn_setting_userinfo, R.id.btn_setting_fontsize, R.id.btn_setting_font_type, R.id.btn_setting_offline
            , R.id.btn_setting_feedback, R.id.btn_setting_invitation, R.id.btn_setting_splash, R.id.btn_setting_zxing, R.id.btn_setting_mine, R.id.btn_setting_push})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_btn_left:
                finish();
                break;
            case R.id.btn_setting_clean:
                clearCache();
                break;
            case R.id.btn_setting_userinfo:
                Intent userIntent = new Intent();
                // Logged-in users go to their profile and everyone else goes to the login screen.
                if (readApp.isLogins) {
                    userIntent.setClass(mContext, PersonalInfoActivity.class);
                } else {
                    userIntent.setClass(mContext, NewLoginActivity.class);
                }
                mContext.startActivity(userIntent);
                break;
            case R.id.btn_setting_fontsize:
                setFontSize();
                break;
            case R.id.btn_setting_font_type:
                Intent intent_type = new Intent(this, FontTypeActivity.class);
                startActivity(intent_type);
                break;
            case R.id.btn_setting_offline:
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
                Bundle mbundle = new Bundle();
                // Keeps the part of memberCenterServer before the first "amuc" and appends the
                // invite page path, so x/amuc/y becomes x/amucsite/invite/invite.html. The server
                // string must contain "amuc": indexOf returning -1 makes substring throw.
                mbundle.putString("url", readApp.memberCenterServer.substring(0, readApp.memberCenterServer.indexOf("amuc")) + "amucsite/invite/invite.html");
                mbundle.putString("title", "输入邀请码");
                invitaIntent.putExtras(mbundle);
                startActivity(invitaIntent);
                break;
            case R.id.btn_setting_splash:
                Intent splashIntent = new Intent(mContext, CoverNewsActivity.class);
                startActivity(splashIntent);
                break;
            case R.id.btn_setting_zxing:
                Intent zxingIntent = new Intent(this, MipcaActivityCapture.class);
                startActivity(zxingIntent);
                break;
            case R.id.btn_setting_mine:
                Intent intent_about = new Intent(this, AboutActivity.class);
                startActivity(intent_about);
                break;
        }
    }
    
    /**
     * 设置字号大小
     */
    private void setFontSize() {
        Log.e("setFontSize : ", areas.toString() + ":" + nIndexParent + fontsize);

        new MaterialDialog.Builder(this)
                .title("正文字号")
                .items(R.array.preference_values)
                .itemsCallbackSingleChoice(nIndexParent, new MaterialDialog.ListCallbackSingleChoice() {

                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // Stores the index first so the next time the dialog opens it shows this
                        // choice; returning true accepts the selection.
                        nIndexParent = which;
                        fontsize = areas.get(which);
                        Log.i(TAG_LOG, TAG_LOG + "-fontsize-" + fontsize);
                        // Saves right away on selection, without waiting for 确定.
                        saveSetting();
                        return true;
                    }
                })
                .positiveText("确定")
                .show();
    }
    
    /**
     * 清除缓存
     */
    private void clearCache() {
        new MaterialDialog.Builder(this)
                .content("您需要清除缓存吗?")
                .negativeText("取消")
                .positiveText("确定")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        // Only posts the event; clearCacheEvent receives it on a background
                        // thread, so this callback does no disk work.
                        EventBus.getDefault().post(new SettingMessageEvent(SettingMessageEvent.CLEAR_CACHE,"清理缓存"));
                    }
                })
                .show();
    }
    
    /**
     * 获取设置
     *
     */
    private void getSetting() {
        // initData replaces this value with the ACache offset, and that offset is the one shown.
        contentSize = readerMsg.getInt("contentViewFontSize", 0);
        pushState = checkStateMsg.getBoolean("pushState", true);
        pushState = checkStateMsg.getBoolean("pushState", true);
        connState = checkStateMsg.getBoolean("connState", false);
        // Read from the application's NightModeMsg preferences, the same file saveNightModeState
        // writes.
        nightState = readApp.getSharedPreferences("NightModeMsg", MODE_PRIVATE).getBoolean("nightState", false);
    }
    
    /**
     * 存储正文字号设置
     */
    private void saveSetting() {
        // Looks the label up by id; it is the same view as the fonstsize field.
        TextView tv = (TextView) findViewById(R.id.fonstsize);
        if ("小".equals(fontsize)) {
            // Offsets are -1, 0, 1 and 2 times
            // NewsDetailService.NewsDetailActivity.fontSizeZoomRange for 小, 中, 大 and 超大.
            contentSize = -1 * NewsDetailService.NewsDetailActivity.fontSizeZoomRange;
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
        // Goes through the override below, so the key matches the one initData reads back.
        this.saveContentFontSize(contentSize);
    }
    
    /**
     * 存储模式下字号
     *
     * @param fontSize
     */
    @Override
    protected void saveContentFontSize(int fontSize) {
        // Stores the offset as a decimal string, which initData turns back into a number with
        // Integer.parseInt.
        ACache.get(this).put("detailFontSize_siteID_" + ReaderApplication.siteid,
                "" + fontSize);
    }

    /**
     * Static so any BaseActivity can use it: it sets readApp.isNight, saves nightState, then
     * applies the day or night model to the given activity and sets the matching card background
     * on appConfigBean.
     */
    public static void saveNightModeState(BaseActivity activity, boolean isOn) {

        ReaderApplication readApp = (ReaderApplication) activity.getApplication();
        readApp.isNight = isOn;
        SharedPreferences NightModeMsg = readApp.getSharedPreferences(
                "NightModeMsg", MODE_PRIVATE);
        SharedPreferences.Editor editor = NightModeMsg.edit();
        editor.putBoolean("nightState", isOn);
        editor.apply();

        // Night mode applies the model before it sets the card color; day mode sets the color
        // first and applies the model after.
        if (isOn) {
            NightModelManager.getInstance().applyNightModel(activity);
            readApp.appConfigBean.setCardBgColor(activity.getResources().getColor(R.color.card_bg_night));
        } else {
            readApp.appConfigBean.setCardBgColor(activity.getResources().getColor(R.color.card_bg_day));
            NightModelManager.getInstance().applyDayModel(activity);
        }

    }
    
    /**
     * 存储推送设置
     *
     * @param isChecked
     */
    protected void savePushState(boolean isChecked) {
        // Only saves the flag; nothing else on this screen reads pushState after initData.
        SharedPreferences.Editor editor = checkStateMsg.edit();
        editor.putBoolean("pushState", isChecked);
        editor.apply();
    }
    
    /**
     * 存储流量
     *
     * @param isChecked
     */
    protected void saveConnState(boolean isChecked) {
        SharedPreferences.Editor editor = checkStateMsg.edit();
        editor.putBoolean("connState", isChecked);
        editor.apply();
        // Keeps appConfigBean.isSetOpen equal to the stored connState.
        if (isChecked) {
            readApp.appConfigBean.isSetOpen = true;
        } else {
            readApp.appConfigBean.isSetOpen = false;
        }
    }

    private void getFileSize() {
        // Measures only Glide's photo cache directory; the ACache entries cleared in
        // clearCacheEvent are not part of this size.
        File glideCache = Glide.getPhotoCacheDir(mContext);
        long glideCacheSize = FileUtils.getFilesAndFolderSize(glideCache);

        length = FileUtils.getFileSize(glideCacheSize);
    }

    /**
     * Runs on a background thread because Glide's clearDiskCache may not be called on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void clearCacheEvent(SettingMessageEvent settingMessageEvent) {
        if (settingMessageEvent.type == SettingMessageEvent.CLEAR_CACHE) {
            Glide.get(mContext).clearDiskCache();
            // Removes each entry listed under offlineDownloadKey plus the site id; if no list is
            // stored, this step is skipped.
            List<String> cacheKeyList = mCache.getAsList("offlineDownloadKey" + ReaderApplication.siteid);
            if (cacheKeyList != null) {
                for (String key : cacheKeyList) {
                    mCache.remove(key);
                }
            }
        }
        // Toast and label changes touch views, so they are moved back to the UI thread.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                ToastUtils.showShort(mContext, "缓存清理成功");
                // Measures the cache again so the label shows its size after clearing.
                getFileSize();
                SharedPreferences.Editor editor = readerMsg.edit();
                // Records in readerMsg that a clear has happened.
                editor.putBoolean("isClearCache", true);
                editor.apply();
                // Guards the case where the binder's unbind has already cleared the field while
                // the clearing was running.
                if (mysettingClearTv != null) {
                    mysettingClearTv.setText(length);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so EventBus no longer delivers events to this finished activity.
        EventBus.getDefault().unregister(this);

    }

    public void getFontName() {
        changeFontMsg = getSharedPreferences("changeFontMsg", MODE_PRIVATE);
        // Falls back to 系统默认 when no font name has been saved.
        String typeName = changeFontMsg.getString("fontName", "系统默认");
        fontType.setText(typeName);
    }

    //更新類型
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshType(TypeMessageEvent event) {
        // On a FONT_TYPE event, applies the application's current typeface to the views under
        // rootView and shows the event message as the font name. It runs on the main thread
        // because it changes views.
        if (event.type == TypeMessageEvent.FONT_TYPE) {
            if (rootView != null) {
                FontChangeUtil.applyFonts(GuanzhuActivity.this, rootView, readApp.getTypeface());
                fontType.setText(event.message);
            }

        }

    }



}
