/*
 * Runs the app's main screen: a bottom bar of column tabs, each backed by a lazily created
 * fragment, a hot-search overlay, and routing that opens a detail screen for a push message or a
 * launch ad article. getBundleExtras reads push and ad data from the launch extras, and initView
 * wires the bar and overlay clicks. initData restores the cached login, rebuilds the tab columns
 * and then starts any pending push or ad activity. EventBus events drive login state, download
 * start, overlay toggling and bar redraws through the registration made in onCreate and dropped in
 * onDestroy.
 */
package com.talvonix.product.home.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galvovex.mobile.common.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.iflytek.cloud.SpeechUtility;
import com.tencent.bugly.Bugly;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.base.BaseActivity;
import com.talvonix.product.bean.Column;
import com.talvonix.product.common.AppContext;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.discovery.presenter.NewsDiscoveryPresenterIml;
import com.talvonix.product.discovery.view.NewsDiscoveryListView;
import com.talvonix.product.home.presenter.HomePresenterImlp;
import com.talvonix.product.home.ui.adapter.ColumnItemAdapter;
import com.talvonix.product.home.ui.adapter.XzHomeSearchListViewAdapter;
import com.talvonix.product.home.ui.newsFragments.NewsWebViewFragment;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.memberCenter.model.MessageEvent;
import com.talvonix.product.memberCenter.model.TypeMessageEvent;
import com.talvonix.product.memberCenter.presenter.LoginPresenterImpl;
import com.talvonix.product.memberCenter.ui.CustomizedActivity;
import com.talvonix.product.newsdetail.ImageViewActivity;
import com.talvonix.product.newsdetail.LinkWebViewActivity;
import com.talvonix.product.newsdetail.LivingListItemDetailActivity;
import com.talvonix.product.newsdetail.NewsDetailService;
import com.talvonix.product.newsdetail.bean.SeeLiving;
import com.talvonix.product.receiver.ConnectionChangeReceiver;
import com.talvonix.product.search.model.SearchService;
import com.talvonix.product.search.ui.SearchNewsActivity;
import com.talvonix.product.shelf.MediaDataManager;
import com.talvonix.product.shelf.ShelvesDataManager;
import com.talvonix.product.util.ColumnUtils;
import com.talvonix.product.util.GsonUtils;
import com.talvonix.product.util.OfflineDownloadUtil;
import com.talvonix.product.util.PermissionUtil;
import com.talvonix.product.util.ToastUtils;
import com.talvonix.product.util.VertifyUtils;
import com.talvonix.product.view.updateversionprogress.NumberProgressBar;
import com.talvonix.product.welcome.beans.ConfigResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class HomeActivity extends BaseActivity implements NewsDiscoveryListView {
    private ConfigResponse.ArticleEntity adArticalContent;
    NewsDiscoveryPresenterIml newsDiscoveryPresenterIml;

    /**
     * Holds one slot per bottom-bar column, in readApp.columns order. A slot stays null until
     * switchFragment first shows that tab. initMainColumns removes the old fragments and
     * reallocates this array whenever the columns are rebuilt.
     */
    private Fragment[] columnFragments;
    private FragmentManager fm;
    private OfflineDownloadUtil downloadUtil;

    private NumberProgressBar downloadProgress;
    private static final String SHOW_HEPLP = "showHelp";
    @Bind(R.id.layout_error)
    LinearLayout layoutError;
    private AlertDialog downloadDialog;
    @Bind(R.id.container)
    FrameLayout layoutContainer;
    @Bind(R.id.help_image)
    ImageView help_image;
    @Bind(R.id.gv_home_bottom)
    GridView bottomGridView;
    private ColumnItemAdapter bottomAdapter;
    /**
     * Index of the tab last picked in the bottom bar. It starts at 0 to match the tab that
     * loadAllColumns opens.
     */
    private int selectedBottomColumnIndex = 0;

    HomePresenterImlp presenter;

    private String TAG = "HomeActivity";
    private Column column;
    private Column currentColumn;
    private String fromPushId;
    private String fromPushUrl;
    private String fromPushType;
    private String fromPushLinkURl;
    private ConnectionChangeReceiver myNetReceiver;// 网络连接改变广播
    private String fromLinkId;
    private Bundle homeBundle;
    private SharedPreferences sp;
    /**
     * Read from preferences in getBundleExtras. When true, initView shows the help image until it
     * is tapped once.
     */
    private boolean needShowHelp;
    /**
     * Armed by the first back press and cleared by a timer 2000 ms later. A second press while it
     * is still true exits.
     */
    private boolean isExit = false;
    private boolean isFromGeTui = false;
    private boolean isHasAdArticalContent = false;
    private long parentColumnId = 0;
    private long oldVersion = 0;
    private String getuiData;

    @Bind(R.id.ll_search_list)
    FrameLayout ll_search_list;

    @Bind(R.id.xz_home_search_list)
    ListView xz_home_search_list;

    @Bind(R.id.xz_home_search_search)
    LinearLayout xz_home_search_search;

    @Bind(R.id.xz_home_search_more)
    TextView xz_home_search_more;

    @Override
    protected boolean ActivityIsBackUp() {
        return false;
    }

    @Override
    protected String ActivityTitle() {
        return "首页";
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_home;
    }

    @Override
    protected boolean isHideNavigation() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        Log.i(TAG_LOG, TAG_LOG + "HomeActivity getBundleExtras-extras " + extras);
        homeBundle = extras;

        // Push fields, including linkID, are read when an "id" extra is present or from a
        // getuiData payload; otherwise they all stay null.
        if (homeBundle.get("id") != null) {
            fromPushId = homeBundle.getString("id");
            if (homeBundle.get("url") != null) {
                fromPushUrl = homeBundle.getString("url");
            }
            if (homeBundle.get("type") != null) {
                fromPushType = homeBundle.getString("type");
            }
            if (homeBundle.get("linkurl") != null) {
                fromPushLinkURl = homeBundle.getString("linkurl");
            }
            if (homeBundle.get("linkID") != null) {
                fromLinkId = homeBundle.getString("linkID");
            }

        }
        // A cold push: the push receiver hands over the message's JSON under getuiData.
        getuiData = homeBundle.getString("getuiData");
        // The JSON values override any read from the plain extras above. optString with a null
        // fallback gives null for a missing key, so a JSON without linkID leaves fromLinkId null
        // even if a linkID extra was present. Invalid JSON throws in the constructor before any
        // field is assigned, so in that case the extras' values are kept.
        if (getuiData != null) {
            try {
                JSONObject getuiDataJs = new JSONObject(getuiData);
                fromPushId = getuiDataJs.optString("id", null);
                fromPushUrl = getuiDataJs.optString("url", null);
                fromPushType = getuiDataJs.optString("type", null);
                fromPushLinkURl = getuiDataJs.optString("linkurl", null);
                fromLinkId = getuiDataJs.optString("linkID", null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // getBoolean gives false when the extra is absent, so the ad object is only read when the
        // launch extras flag one.
        isHasAdArticalContent = homeBundle.getBoolean("isHasAdArticalContent");
        if (isHasAdArticalContent) {
            adArticalContent = ((ConfigResponse.ArticleEntity) homeBundle.getSerializable("AdArticalContent"));
        }

        // The stored flag defaults to false, so the help image only appears once true has been
        // stored under this key.
        sp = getSharedPreferences("HomeActivity", MODE_PRIVATE);
        needShowHelp = sp.getBoolean(SHOW_HEPLP, false);
    }

    @Override
    protected void initView() {
        fm = getSupportFragmentManager();
        Bundle mBundle = new Bundle();
        // Finds the column with style 218, which is the style loadAllColumns gives to the 我的
        // column.
        Column memberColumn = ColumnUtils.getColumnByStyle(readApp.columns, 218);
        mBundle.putSerializable("column", memberColumn);

        if (needShowHelp) {
            help_image.setVisibility(View.VISIBLE);
            help_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    help_image.setVisibility(View.GONE);
                    // Storing false keeps the help image hidden on later launches. commit writes
                    // synchronously before the click returns.
                    sp.edit().putBoolean(SHOW_HEPLP, false).commit();
                }
            });
        }

        //底部底部导航栏
        bottomAdapter = new ColumnItemAdapter(mContext, readApp.columns);
        // Four grid columns and a preselected item 0 line up with the four columns loadAllColumns
        // builds and with the first tab it opens.
        bottomGridView.setNumColumns(4);
        bottomAdapter.setSelectedItem(0);
        bottomGridView.setAdapter(bottomAdapter);
        bottomGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Closes the search overlay first so it does not cover the newly shown tab. The
                // adapter refresh afterwards redraws the highlight on the picked item.
                showDSearchLayout(false);

                selectedBottomColumnIndex = position;
                switchFragment(position);
                bottomAdapter.setSelectedItem(position);
                bottomAdapter.notifyDataSetChanged();
            }
        });

        // Tapping the overlay's backdrop dismisses it.
        ll_search_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDSearchLayout(false);
            }
        });

        // Both overlay shortcuts hide the overlay before starting the next screen, so it is closed
        // when the user comes back.
        xz_home_search_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDSearchLayout(false);

                Intent intent = new Intent();
                intent.setClass(HomeActivity.this, CustomizedActivity.class);
                mContext.startActivity(intent);
            }
        });

        xz_home_search_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDSearchLayout(false);

                Intent intent = new Intent();
                intent.setClass(HomeActivity.this, SearchNewsActivity.class);
                mContext.startActivity(intent);
            }
        });


        PermissionUtil.verifyStoragePermissions(this);
    }

    private void showInterstitial() {
    }


    /**
     * Shows the tab at position and hides every other tab already created, all in one transaction.
     * On first selection the tab's fragment is created through ColumnUtils with that same
     * transaction. Later selections only show it again, and a NewsWebViewFragment is reloaded each
     * time. position must be below columnFragments.length, which equals readApp.columns.size()
     * after initMainColumns. commitAllowingStateLoss lets the switch go through even after the
     * activity state has been saved.
     */
    private void switchFragment(int position) {
        FragmentTransaction ft = fm.beginTransaction();

        for (int i = 0; i < columnFragments.length; i++) {
            Fragment f = columnFragments[i];
            if (i == position) {
                if (f == null) {
                    f = ColumnUtils.getMainFragment(readApp.columns.get(position), ft);
                    columnFragments[position] = f;
                } else {
                    ft.show(f);
                    if (f instanceof NewsWebViewFragment) {
                        ((NewsWebViewFragment) f).reload();
                    }
                }
            } else {
                if (f != null) ft.hide(f);
            }
        }
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void initData() {

        setLoginInfo();
        loadAllColumns();
        // && binds tighter than ||, so this branch runs when either the push id or the link id is
        // non-empty. getActivityIntentFromType still returns null unless the push id itself is
        // non-empty.
        if (fromPushId != null && !"".equals(fromPushId) || fromLinkId != null && !"".equals(fromLinkId)) {

            Log.i(TAG_LOG, TAG_LOG + "-isFromGeTui-" + isFromGeTui);
            Intent intent = getActivityIntentFromType();
            if (intent != null) {
                isFromGeTui = false;
                startActivity(intent);
            }
        }


        if (isHasAdArticalContent) {
            Log.i(TAG_LOG, TAG_LOG + "-isHasAdArticalContent-" + isHasAdArticalContent);
            Intent intent = getActivityIntentAd();
            if (intent != null) {

                // The flag is cleared only after getActivityIntentAd has copied its true value
                // into the extras. The ad screen therefore still receives true, while a later pass
                // through initData skips the ad.
                isHasAdArticalContent = false;
                startActivity(intent);
            }

        }

    }


    @Override
    protected void initListener() {

    }


    @Override
    public void getUserSubscribeColumnInfo(ArrayList<Column> subscribeColumns) {

    }

    @Override
    public void getSubscribeColumnArticalsList(HashMap<Integer, ArrayList<HashMap<String, String>>> columnArticles) {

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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 点击返回按钮
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            callBackOnKeyDown();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The first press arms isExit and shows a hint, and a Timer thread clears the flag 2000 ms
     * later. A second press inside that window finishes the activity, asks the application to exit
     * and then ends the process with System.exit(0), so no code after it runs.
     */
    public void callBackOnKeyDown() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(this, "再按一次返回键退出", Toast.LENGTH_SHORT).show();
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        } else {
            finish();
            getBaseApplication().exitApp();
            System.exit(0);
        }
    }

    /**
     * Routes taps by view id. The error layout reloads the columns. The search entry opens
     * SearchNewsActivity. The more link and the list both open CustomizedActivity, each closing
     * the overlay first. Other ids do nothing.
     */
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.layout_error:
                loadAllColumns();
                ToastUtils.showLong(this,"aaa");
                break;

            case R.id.xz_home_search_search:
                showDSearchLayout(false);

                intent.setClass(HomeActivity.this, SearchNewsActivity.class);
                mContext.startActivity(intent);
                break;

            case R.id.xz_home_search_more:
            case R.id.xz_home_search_list:
                showDSearchLayout(false);

                intent.setClass(HomeActivity.this, CustomizedActivity.class);
                mContext.startActivity(intent);
                break;
        }

    }

    /**
     * Chooses the screen from fromPushType: 4 opens a link page with the push link URL, 1 an image
     * viewer, 3 a special-issue page keyed by the link URL, 6 a live page, and any other integer
     * the news detail page. Each branch passes the push id as an int. A missing or non-numeric
     * type or id throws inside the try and is only printed, so the caller may get null back.
     */
    private Intent getActivityIntentFromType() {
        Intent tuiIntent = null;
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromGeTui", isFromGeTui);
        if (fromPushId != null && !"".equals(fromPushId)) {
            try {
                if (Integer.valueOf(fromPushType) == 4) {//链接新闻
                    tuiIntent = new Intent(HomeActivity.this, LinkWebViewActivity.class);
                    bundle.putInt("theNewsID", Integer.valueOf(fromPushId));
                    bundle.putString("URL", fromPushLinkURl);

                } else if (Integer.valueOf(fromPushType) == 1) {//画报
                    tuiIntent = new Intent(HomeActivity.this, ImageViewActivity.class);
                    bundle.putInt("news_id", Integer.valueOf(fromPushId));
                    bundle.putInt("column_id", 0);
                    bundle.putInt("countPraise", 0);

                } else if (Integer.valueOf(fromPushType) == 3) {//专刊
                    tuiIntent = new Intent(HomeActivity.this, XHSpecialActivity.class);
                    bundle.putString("specialnodeid", "" + fromPushLinkURl);
                    bundle.putInt("newsid", Integer.valueOf(fromPushId));

                } else if (Integer.valueOf(fromPushType) == 6) {//直播
                    // For example type "6", id "42" and linkID "abc" give a SeeLiving with fileId
                    // "abc" plus the push URL, and newsid 42.
                    tuiIntent = new Intent(HomeActivity.this, LivingListItemDetailActivity.class);
                    SeeLiving seeLiving = new SeeLiving();
                    seeLiving.fileId = fromLinkId;
                    seeLiving.url = fromPushUrl;
                    bundle.putSerializable("seeLiving", seeLiving);
                    bundle.putInt("newsid", Integer.valueOf(fromPushId));
                } else {
                    tuiIntent = new Intent(HomeActivity.this, NewsDetailService.NewsDetailActivity.class);
                    bundle.putInt("countPraise", 0);
                    bundle.putInt("news_id", Integer.valueOf(fromPushId));
                    bundle.putInt("column_id", 0);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            if (tuiIntent != null) {
                tuiIntent.putExtras(bundle);
            }
        }
        return tuiIntent;
    }

    /**
     * Builds the screen for the launch ad article. Type 0 opens the native news detail with id,
     * title and content URL. Type 4 opens the link web page, passing the content URL as both URL
     * and shareUrl. Each screen reads its own key names. Any other type returns null, so initData
     * opens nothing. adArticalContent must be set, and getBundleExtras only sets it when the ad
     * flag is true.
     */
    private Intent getActivityIntentAd() {

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        int articleType = adArticalContent.getArticleType();
        if (articleType == 0) {
            Log.i(TAG_LOG, TAG_LOG + "-isHasAdArticalContent-0");
            //article  news文章 原生
            bundle.putBoolean("isHasAdArticalContent", isHasAdArticalContent);
            bundle.putInt("theNewsID", adArticalContent.getFileId());
            bundle.putString("theTitle", adArticalContent.getTitle());
            bundle.putString("contentUrl", adArticalContent.getContentUrl());
            bundle.putSerializable("adArticalContent", adArticalContent);
            intent.putExtras(bundle);
            intent.setClass(HomeActivity.this, NewsDetailService.NewsDetailActivity.class);

        } else if (articleType == 4) {
            //链接新闻 url
            Log.i(TAG_LOG, TAG_LOG + "-isHasAdArticalContent-1");
            bundle.putBoolean("isHasAdArticalContent", isHasAdArticalContent);
            bundle.putInt("fileId", adArticalContent.getFileId());
            bundle.putString("title", adArticalContent.getTitle());
            bundle.putString("URL", adArticalContent.getContentUrl());
            bundle.putString("shareUrl", adArticalContent.getContentUrl());
            bundle.putSerializable("adArticalContent", adArticalContent);
            intent.putExtras(bundle);
            intent.setClass(HomeActivity.this, LinkWebViewActivity.class);

        } else {
            // 其它类型没有可打开的页面
            return null;
        }

        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here means sticky events that were already posted, such as an earlier login
        // or logout event, are delivered at once to the sticky subscribers below.
        EventBus.getDefault().register(this);
        Bugly.init(this, "YOUR_BUGLY_APP_ID", true);
        presenter = new HomePresenterImlp(this);

        myNetReceiver = new ConnectionChangeReceiver();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Connectivity broadcasts go to ConnectionChangeReceiver for the activity's lifetime;
        // onDestroy unregisters it.
        registerReceiver(myNetReceiver, mFilter);

        //语音识别
        SpeechUtility.createUtility(mContext, "appid=YOUR_IFLYTEK_APP_ID");

        ShelvesDataManager.detectAndCreateBookTable(this);
        MediaDataManager.detectAndCreateBookTable(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);

        // Nulling the field after unregistering prevents a second unregister, which Android
        // rejects with an exception.
        if (myNetReceiver != null) {
            unregisterReceiver(myNetReceiver);
            myNetReceiver = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground drops the marquee data held on the application.
        readApp.marqueenData = null;
    }

    /**
     * Restores login state from the account JSON cached per site id. A parsed account counts as
     * logged in when its code is non-empty and it has a member. It is then published to
     * AppContext, the third-party flag is set when needed, and a sticky login event is posted. A
     * present but invalid entry clears isLogins and deletes the cache entry, while a blank or
     * missing entry leaves isLogins unchanged. Whenever isLogins ends up true, the token is
     * initialised, even if the flag was set earlier.
     */
    private void setLoginInfo() {
        String account_str = mCache.getAsString("login_siteID_" + ReaderApplication.siteid);
        Log.i(TAG_LOG, TAG_LOG + "-setLoginInfo-hasAccount-" + (account_str != null));
        if (account_str != null && !account_str.trim().equals("")) {
            account = Account.objectFromData(account_str);
            if (account != null && !account.getCode().equals("") && account.getMember() != null) {
                readApp.isLogins = true;
                AppContext.user = account.getMember();
                if (account.getIsThirdPartyLogin())
                    readApp.isLoginOthers = true;

                EventBus.getDefault().postSticky(new MessageEvent.LoginInfoMessageEvent(account));
            } else {
                readApp.isLogins = false;
                mCache.remove("login_siteID_" + ReaderApplication.siteid);
            }
        }
        if (readApp.isLogins) {
            LoginPresenterImpl loginPresenter = new LoginPresenterImpl(null);
            loginPresenter.initToken();
        }

    }

    /**
     * Being sticky, this also receives a login event posted before registration. It only ever sets
     * isLogins to true; loginout is what sets it back to false.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshLoginInfo(MessageEvent.LoginInfoMessageEvent event) {
        if (event.account != null) {
            readApp.isLogins = true;
            Log.i(TAG_LOG, TAG_LOG + "-refreshLoginInfo-" + event.account.getMember().getUsername());
        }
    }

    /**
     * Redraws the bottom bar from the adapter's current data.
     */
    @Subscribe
    public void refreshRedDoc(MessageEvent.RedDocRefreashMessageEvent event) {
        bottomAdapter.notifyDataSetChanged();
    }

    /**
     * Any StartDownloadEvnent opens the offline download dialog. With no thread mode given, the
     * subscriber runs on the posting thread, so the dialog is built on whichever thread posts the
     * event.
     */
    @Subscribe
    public void download(MessageEvent.StartDownloadEvnent event) {
        startDownload();
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void loginout(MessageEvent.LoginOutInfoMessageEvent event) {
        readApp.isLogins = false;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void ListViewToTop(MessageEvent.ListViewToTopMessageEvent listViewToTopMessageEvent) {
    }

    /**
     * Asks for confirmation. On 确定 it drops the third-party flag and the cached account, then
     * posts a sticky logout event that loginout receives to clear isLogins. The 取消 button has no
     * callback, so cancelling changes nothing.
     */
    public void logoutThirdAccount() {
        new MaterialDialog.Builder(this)
                .content("是否退出第三方账号登录")
                .positiveText("确定")
                .negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // 清除缓存文件
                        readApp.isLoginOthers = false;
                        mCache.remove("login_siteID_" + ReaderApplication.siteid);
                        EventBus.getDefault().postSticky(new MessageEvent.LoginOutInfoMessageEvent("LoginOut"));
                    }
                })
                .show();
    }

    /**
     * Builds a fixed column list locally. Three web columns with style 206 get link URLs under
     * readApp.columnServer, and a 我的 column gets style 218 and no URL; all four carry column type
     * 4003. It then rebuilds the tab state through initMainColumns and opens the first tab.
     * Tapping the error layout calls this again, which discards the old fragments.
     */
    public void loadAllColumns() {
        ArrayList<Column> list = new ArrayList<>();
        Column col1 = new Column();
        col1.setColumnName("首页");
        col1.setColumnStyle(206);
        col1.setColumnType(String.valueOf(4003));
        col1.setLinkUrl(readApp.columnServer + "rmyy?templateType=app");

        Column col2 = new Column();
        col2.setColumnName("订阅");
        col2.setColumnStyle(206);
        col2.setColumnType(String.valueOf(4003));
        col2.setLinkUrl(readApp.columnServer + "rmyy/#/buy?templateType=app");

        Column col3 = new Column();
        col3.setColumnName("搜索");
        col3.setColumnStyle(206);
        col3.setColumnType(String.valueOf(4003));
        col3.setLinkUrl(readApp.columnServer + "rmyy/#/search/search-app");

        Column col4 = new Column();
        col4.setColumnType(String.valueOf(4003));
        col4.setColumnStyle(218);
        col4.setColumnName("我的");

        list.add(col1);
        list.add(col2);
        list.add(col3);
        list.add(col4);
        initMainColumns(list);
        switchFragment(0);
    }

    /**
     * Sorts columns by type index. 4003 joins the bottom bar in list order. 4004 and 4005 fill the
     * left and right top slots only while those are still empty, so the first match wins and later
     * runs keep earlier values. Other types are dropped. subColumnId comes from the first column
     * whatever its type.
     */
    private void initMainColumns(ArrayList<Column> columns) {
        readApp.columns.clear();
        if (columns != null && columns.size() > 0) {
            readApp.subColumnId = String.valueOf(columns.get(0).getColumnId());
        }

        for (Column c : columns) {
            //底部导航
            if (c.getColumnTypeIndex() == 4003) {
                readApp.columns.add(c);
            } else if (c.getColumnTypeIndex() == 4004) {
                if (readApp.leftTopColumn == null)
                    readApp.leftTopColumn = c;
            } else if (c.getColumnTypeIndex() == 4005) {
                if (readApp.rightTopColumn == null)
                    readApp.rightTopColumn = c;
            }

        }

        // Old tab fragments are removed in one transaction before the array is reallocated to the
        // new bar size, so the next switchFragment creates each tab afresh.
        if (columnFragments != null) {
            FragmentTransaction ft = fm.beginTransaction();
            for (Fragment f : columnFragments) {
                if (f != null) ft.remove(f);
            }
            ft.commitAllowingStateLoss();
        }
        columnFragments = new Fragment[readApp.columns.size()];
    }

    // 开始离线下载
    private void startDownload() {
        // Builds the download dialog around a progress bar and hands the bar, the builder,
        // readApp.newsColumns and the listener to OfflineDownloadUtil. downloadNext starts before
        // the dialog is created, so a callback that arrives early would find downloadDialog null
        // or left over from an earlier run. For that reason both callbacks null-check it, show a
        // toast, and only print a failed dismiss.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        downloadProgress = new NumberProgressBar(mContext, null);
        // Applies 30 dp, converted to pixels, on the left, top and right, and no bottom padding.
        downloadProgress.setPadding(VertifyUtils.dip2px(mContext, 30), VertifyUtils.dip2px(mContext, 30), VertifyUtils.dip2px(mContext, 30), 0);
        CallBackListener downloadListener = new CallBackListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object result) {
                ToastUtils.showShort(mContext, "下载完成");

                if (downloadDialog != null) {
                    try {
                        downloadDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail(Object result) {
                ToastUtils.showShort(mContext, "下载失败");

                if (downloadDialog != null) {
                    try {
                        downloadDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        };
        downloadUtil = new OfflineDownloadUtil(mContext, downloadProgress, builder, readApp.newsColumns, downloadListener);
        downloadUtil.downloadNext();

        builder.setTitle("下载中");
        // Back presses and outside taps don't close the dialog; the 取消 button and the download
        // callbacks are what dismiss it.
        builder.setCancelable(false);
        builder.setView(downloadProgress);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancels the running download and drops the helper, so a later startDownload
                // builds a fresh one.
                downloadUtil.cancle();
                downloadUtil = null;
                dialog.dismiss();
            }
        });
        downloadDialog = builder.create();
        downloadDialog.show();
    }

    @Override
    public boolean flingToRight(float x, float y) {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshType(TypeMessageEvent event) {
        // Only FONT_TYPE refreshes the bar. The adapter may still be null if initView has not run
        // yet.
        if (event.type == TypeMessageEvent.FONT_TYPE) {
            if (bottomAdapter != null) {
                bottomAdapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe
    public void refreshDrawerLayout(MessageEvent.DrawerLayoutEvent event) {
    }

    @Subscribe
    public void switchSearchLayout(MessageEvent.SearchLayoutEvent event) {
        showDSearchLayout(event.open);
    }

    public interface HomeColumnCallBack {
        void callBack(int columnId);
    }

    /**
     * When switch_state is true, it requests hot topics and shows the overlay once the request
     * succeeds. When false, it hides the overlay at once. A blank response still shows the overlay
     * with whatever adapter the list already had. A failed request leaves the overlay hidden.
     */
    public void showDSearchLayout(boolean switch_state) {
        if (switch_state) {
            SearchService.getInstance().searchHotTopics(new CallBackListener<String>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(String result) {
                    if(!StringUtils.isBlank(result)){
                        Type type = new TypeToken<HashMap<String, ArrayList<HashMap<String, String>>>>() {
                        }.getType();
                        // The response is a JSON object whose list key holds an array of string
                        // maps.
                        ArrayList<HashMap<String, String>> list = ((HashMap<String, ArrayList<HashMap<String, String>>>) GsonUtils.getGsonInstance().fromJson(result, type)).get("list");


                        // Numbers the entries in order under sno, so three entries get "1", "2"
                        // and "3" for the adapter to show.
                        int i = 1;
                        for (HashMap<String, String> map : list) {
                            map.put("sno", "" + i);
                            i++;
                        }

                        xz_home_search_list.setAdapter(new XzHomeSearchListViewAdapter(HomeActivity.this, list));
                    }
                    ll_search_list.setVisibility(View.VISIBLE);

                }

                @Override
                public void onFail(String result) {

                }
            });

        } else {
            ll_search_list.setVisibility(View.GONE);

        }
    }
}
