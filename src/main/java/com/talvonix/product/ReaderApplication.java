/*
 * Application subclass that starts the app's libraries when the process begins and then holds
 * shared state for the whole process. onCreate turns on StrictMode in debug builds, registers a
 * Glide loader and records the version name. It then publishes the instance through the static
 * applicationContext field, loads the saved font and seeds server addresses from one string
 * resource. Finally it initialises night mode, Sugar ORM, FileDownloader, MobSDK and Jarvis. Other
 * screens read and write the public fields directly. They also use the helpers here to check
 * subscriptions and favourites, read the cached login account, open article, ad and image screens,
 * and toggle a night-mode overlay.
 */
package com.talvonix.product;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.ares.downloader.jarvis.Jarvis;
import com.ares.downloader.jarvis.db.DefaultDownloadHistoryDBHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.google.gson.JsonArray;
import com.liulishuo.filedownloader.FileDownloader;
import com.mob.MobSDK;
import com.orm.SugarContext;
import com.talvonix.product.base.BaseAppManager;
import com.talvonix.product.bean.Column;
import com.talvonix.product.common.AppConfigBean;
import com.talvonix.product.common.FileUtils;
import com.talvonix.product.common.SharedPreferencesUtils;
import com.talvonix.product.core.cache.ACache;
import com.talvonix.product.core.glide.GlideProgressListener;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.newsdetail.ImageViewActivity;
import com.talvonix.product.newsdetail.LinkWebViewActivity;
import com.talvonix.product.newsdetail.NewsDetailService;
import com.talvonix.product.nightmode.util.NightModelManager;
import com.talvonix.product.util.LocationUtil;
import com.talvonix.product.util.TaskSubmitUtil;
import com.talvonix.product.welcome.beans.ConfigResponse;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class ReaderApplication extends Application {

    private static String TAG = "ReaderApplication";

    /**
     * Also forms the account cache key read by getAccountInfo, for example 1 gives
     * "login_siteID_1".
     */
    public static int siteid = 1; // 站点ID

    public static int shelfstyle = 0;

    public static String CustomerId = "0";

    public static long columnVersion;

    public static ArrayList<Column> newsColumns = new ArrayList<Column>();
    
    public static String appID = "";

	/**
	 * Assigned once in onCreate and null before that, so getInstace, and isSub, isSubByID and
	 * getAccountInfo which go through it, only work after onCreate has run.
	 */
	public static ReaderApplication applicationContext;
    public Column leftTopColumn;
    public Column rightTopColumn;
    
    /**
     * Not initialised in this class; isCollection treats null the same as an empty list.
     */
    public ArrayList<String> collectionList;
    public static String versionName;
    public Column locParentColumn;
    public Column messageTreeColumn;

    public JsonArray currentRelateData;
    
    public String currentColumnId;
    
    public String marqueenDataColumnId;
    
    public static String firstColumnName;
    
    public String subjectShare;
    public String specialShare;
    public String articleShare;
    public String picShare;
    public String videoShare;
    public String activityShare;
    public String qaShare;
    
    public String shareJumpUrl;
    
    public String activityServer;
    public String paikeGroupId;
    public String memberCenterServer;
    public String memberCenterSSO;
    public String collectServer;
    public String digitalServer;
    public String registServer;
    
    public String amucUrl;

    public String deviceId;

    // 定位功能
    public LocationUtil locationUtil;
    
    /**
     * Loaded in onCreate from the "readerMsg" preferences under "savedCity", falling back to 北京
     * when no city has been saved.
     */
    public static String savedLocName;
    
    public static int userLevelId;

    public static boolean isThirdParyLogin = false;

    public static boolean isForget = false;
    public String baoliaoGroupId;

    public TaskSubmitUtil taskSubmitUtil;
    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }
  
    /**
     * Unlike loadFont there is no fallback here, so a missing or unreadable font file throws to the
     * caller. fontUri is assigned before loading, so after a failure it holds the new name while
     * typeface keeps the old face. loadFont must have run first so that changeFontMsg is set.
     */
    public void setTypeface(String fontUri, String name) {
        this.fontUri = fontUri;
        if (fontUri.equals("FZLTXHK-GBK_YS.ttf")) {
            typeface = Typeface.createFromAsset(applicationContext.getAssets(), "fonts/" + fontUri);
        } else {
            String path = FileUtils.getFontPath() + fontUri;
            typeface = Typeface.createFromFile(path);
        }
        SharedPreferences.Editor editor = changeFontMsg.edit();

        editor.putString("changeFont", fontUri);
        editor.putString("fontName", name);
        editor.apply();
    }

    /**
     * Reads the saved font file name from "changeFontMsg" under "changeFont"; with nothing stored,
     * the bundled default name is used and loaded from assets/fonts/, while any other name is
     * loaded from FileUtils.getFontPath(). Any exception, such as a downloaded font file that no
     * longer exists, leaves typeface as Typeface.DEFAULT, so startup is not interrupted. This is
     * also where changeFontMsg is created, which setTypeface(String, String) depends on.
     */
    public void loadFont() {
        // 初始化字体的值 初始化全局变量
        changeFontMsg = getSharedPreferences("changeFontMsg", Activity.MODE_PRIVATE);
        fontUri = changeFontMsg.getString("changeFont", "FZLTXHK-GBK_YS.ttf");
        try {
            if (fontUri.equals("FZLTXHK-GBK_YS.ttf")) {
                typeface = Typeface.createFromAsset(applicationContext.getAssets(), "fonts/" + fontUri);
            } else {
                String path = FileUtils.getFontPath() + fontUri;
                typeface = Typeface.createFromFile(path);
            }
        } catch (Exception e) {
            typeface = Typeface.DEFAULT;
        }
    }

    /**
     * HashSets, so adding the same id twice keeps a single entry.
     */
    public HashSet<Integer> fupinPriseList = new HashSet<Integer>();
    public HashSet<Integer> huodongPriseList = new HashSet<Integer>();

    
    /**
     * Created empty in onCreate and null until then; marqueenData is never initialised in this
     * class.
     */
    public HashMap<String, ArrayList<HashMap<String, String>>> attColumnFilesCacheMap = null;
    public HashMap<String, ArrayList<HashMap<String, String>>> marqueenData = null;

    public int thisColumnID = 0;
    private Typeface typeface;
    public static String paperDate = "";

    public String subColumnId = "1";

    private String fontUri;
    private SharedPreferences changeFontMsg;
    private SharedPreferences fontStyleMsg;
    public String validCode = "";

    public int currentCounter = 0;

    public String password = "";

    /** 提供pub服务的地址 */
    public String pubServer = null;

    public String rootUrl = null;

    public String columnServer = null;// 提供栏目的的地址

    public String imageUrl;

    public String commentServer = null;// 提供评论服务的地址

    public String disclosureServer = null;// 提供问政服务的地址

    public String uploadServer = null;// 上传附件的地址
    public String weatherForeast = "";
    public String contentTemplate = "";

    // tab views
    public ArrayList<View> mListView = null;

    public String updateColumnVersionServer = "0";// 提供栏目版本的地址

    public String screenResolution = "";

    public int screenWidth = 0;
    public int screenHeight = 0;

    public String eventSubmitServer = "";// 提供提交互动服务的地址

    public static int paperIndex;
    public ArrayList<Column> columns = new ArrayList<Column>();
    /**
     * The list searched by isSub and isSubByID; it starts empty and is filled elsewhere.
     */
    public ArrayList<Column> subscribeColumn = new ArrayList<Column>();

    public boolean isSubscribe = false;
    public boolean isLoginOthers = false;
    public String topicID;

    public static boolean isManualFlush = false;
    public static boolean isLogins = false;
    // 夜间主题
    public boolean isNight = false;

    public Map<String,String> paperPrefixMap = new HashMap<String,String>();

    public String phoneNo;
    public int paperReadPermission;
    public int paperPeriods;
    
    public static String liveShareUrl = "";
    public String PLATFORM_CONTEXT_PATH = "";
    public String SNS_CONTEXT_PATH = "sns/";
    
    public boolean isShowAd = false;  // 是否显示广告
    
    public String timeType = "1";
    public String orderType = "1";
   
     public boolean firstLogin = false;
     public ConfigResponse.SiteConfig siteConfig;
  
    public AppConfigBean appConfigBean;


    @Override
    public void onCreate() {
        super.onCreate();

        taskSubmitUtil = new TaskSubmitUtil();

        // In debug builds main-thread disk and network access is only logged, but a leaked SQLite
        // object ends the process because the VM policy adds penaltyDeath.
        if (BuildConfig.DEBUG) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .detectDiskReads()  // 在主线程磁盘读取时发出通知
                    .detectDiskWrites() // 在主线程磁盘写入时发出通知
                    .detectNetwork()    // 在主线程发送网络请求时发出通知
                    .penaltyLog()       // 在Log中记录违规行为
                    .build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                    .detectLeakedSqlLiteObjects()// 检测SqlLite操作
                    .penaltyLog()                //在Log中记录违规行为
                    .penaltyDeath()                       //当检测到违规行为时应用程序崩溃
                    .build());
        }

        //分包
        MultiDex.install(this);

        // Runs before applicationContext is assigned; it only uses this, so the order does not
        // matter for it.
        installDownloadInterceptor();

        // 获取版本名称
        try {
            String pkName = this.getPackageName();
            versionName = this.getPackageManager().getPackageInfo(
                    pkName, 0).versionName;
            versionName =versionName;
            
           
        } catch (Exception e) {
            e.printStackTrace();
        }

        
        // Must run before loadFont and Jarvis.init below: loadFont reads assets through
        // applicationContext, and Jarvis gets its context from getInstace(), which returns this
        // field.
        applicationContext = (ReaderApplication) getApplicationContext();
        
        loadFont();
        
        Log.e(TAG,"AAA--ReaderApplication--time");

        // attColumnFilesCacheMap and mListView start empty here; callers can rely on them being
        // non-null only after this point.
        attColumnFilesCacheMap = new HashMap<String, ArrayList<HashMap<String, String>>>();
        
        mListView = new ArrayList<View>();
        
        // LocationUtil receives the application itself, so it can outlive any single activity.
        locationUtil = new LocationUtil(this);

        // 初始化定位城市
        SharedPreferences readerMsg = applicationContext.getSharedPreferences("readerMsg", Activity.MODE_PRIVATE);
        
        // The city string is read once at startup; later changes to the preference are not picked
        // up by savedLocName here.
        savedLocName = readerMsg.getString("savedCity", "北京");

        // 字体大小设置
        fontStyleMsg = getSharedPreferences("fontSytleMsg", Activity.MODE_PRIVATE);
        
        HashMap<String, Object> mapFontStyle = new HashMap<String, Object>();
        
        // Hands fontSytle = 1 to SharedPreferencesUtils on every launch, so whatever was saved
        // under that key earlier is replaced each time the app starts.
        mapFontStyle.put("fontSytle", 1);
        
        SharedPreferencesUtils.sharedPreferencesSave(fontStyleMsg, mapFontStyle);

        // All three addresses come from the same app_global_address resource; the other server
        // fields declared above stay null or empty unless set elsewhere.
        pubServer = getString(R.string.app_global_address);

        columnServer = getString(R.string.app_global_address);
        memberCenterServer = getString(R.string.app_global_address);
        
        appConfigBean = new AppConfigBean(this);
        
        // 初始化夜间模式相关
        NightModelManager.getInstance().init(this);

        // 数据库支持
        SugarContext.init(this);

        FileDownloader.init(getApplicationContext());
        
        MobSDK.init(this);

       // The history helper gets its context from getInstace(), so this line has to stay below the
       // applicationContext assignment.
       Jarvis.init(new DefaultDownloadHistoryDBHelper(ReaderApplication.getInstace()));

    }

    /**
     * Linear scan of subscribeColumn on the shared instance, matching on column id alone; an empty
     * list returns false.
     */
    public boolean isSub(Column column) {
        List<Column> arrayList = getInstace().subscribeColumn;
        
        for (Column c : arrayList) {
            
            if (c.getColumnId() == (column.getColumnId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan as isSub but takes the id directly, so callers without a Column object can check a
     * subscription.
     */
    public boolean isSubByID(int columnID) {
        List<Column> arrayList = getInstace().subscribeColumn;
        
        for (Column c : arrayList) {
            
            if (c.getColumnId() == columnID) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null collectionList gives false; otherwise each stored id is compared with equals, so a
     * null id never matches and the first hit ends the loop.
     */
    public boolean isCollection(String id) {
        if (collectionList != null) {
            for (String cid : collectionList) {
                if (cid.equals(id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断本应用是否处于前台（栈顶任务属于本应用）.
     */
    public boolean isAppOnForeground3(Context context) {
        boolean isOnForeground = false;

        // Get the Activity Manager
        ActivityManager activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);

        // Get a list of the running tasks
        List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);

        // Only the single most recent task is requested; if the list comes back empty the method
        // returns false.
        if (tasksInfo.size() > 0) {
            // 包名和活动名
            ComponentName cn = tasksInfo.get(0).topActivity;
            String currentPackageName = cn.getPackageName();
            if (!TextUtils.isEmpty(currentPackageName) && (currentPackageName).equals(this.getPackageName())) {
                isOnForeground = true;
            }
        }
        return isOnForeground;
    }

    /**
     * Builds the extras NewsDetailActivity reads; isQuickColumn is always true and isMyComment
     * always false from this entry point. No FLAG_ACTIVITY_NEW_TASK is added, so context is
     * expected to be an Activity.
     */
    public void startNewsContent(Context context, String contentUrl, int articleID, String articleIDUrl, String articleTitle,int filedId, boolean isRelatedArticle, int thisColumnID) {
        Bundle bundle = new Bundle();
        bundle.putString("theContentUrl", contentUrl);
        bundle.putInt("news_id", articleID);
        bundle.putInt("column_id", thisColumnID);
        bundle.putString("articleIDUrl", articleIDUrl);
        bundle.putString("quick_item_title", articleTitle);// 标题
        bundle.putInt("quickFileId",filedId); // 文章fileid
        bundle.putBoolean("isQuickColumn", true);
        bundle.putBoolean("isRelatedArticle", isRelatedArticle);
        bundle.putBoolean("isMyComment", false);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(context, NewsDetailService.NewsDetailActivity.class);
        context.startActivity(intent);
    }

    /**
     * relId goes through Integer.parseInt, so a null or non-numeric value throws
     * NumberFormatException before anything starts; "1024", for example, becomes fileId 1024. Only
     * ActivityNotFoundException is caught and logged, and in that case the slide transition is
     * skipped.
     */
    public void startAdContent(Activity activity, String relId, int articleID, String relArtilceUrlString, String relArtilceUrlTitle) {
        Log.i(TAG, TAG + "-startAdContent:" + relArtilceUrlString);
        final Intent intent = new Intent(activity, LinkWebViewActivity.class);
        intent.putExtra("URL", relArtilceUrlString);
        Bundle bundle = new Bundle();
        bundle.putInt("fileId", Integer.parseInt(relId));// 分享文章fileId参数
        bundle.putString("shareUrl", relArtilceUrlString);
        bundle.putString("title", relArtilceUrlTitle);// 标题
        bundle.putString("fullNodeName", "");// 文章属栏目名参数
        bundle.putString("isHasShare", "true");
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "Nothing available to handle " + intent);
        }
    }

    /**
     * The same URL is stored as both shareUrl and theContentUrl, and the article id is stored as a
     * string, for example 42 becomes "42", unlike the int news_id that startNewsContent sends.
     */
    public void startImageContent(Context context, String contentUrl, int articleID, String relArtilceUrlTitle, int theParentColumnIdOfNews) {
        final Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("shareUrl", contentUrl);
        bundle.putString("theContentUrl", contentUrl);
        bundle.putBoolean("isCollect", false);
        bundle.putString("fileId", articleID + "");
        bundle.putString("title", relArtilceUrlTitle);
        bundle.putInt("theParentColumnId", theParentColumnIdOfNews);
        intent.putExtras(bundle);
        intent.setClass(context, ImageViewActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onLowMemory() {
        // Frees Glide's in-memory image cache before the default low-memory handling runs.
        Glide.get(this).clearMemory();
        super.onLowMemory();
    }
    
    /**
     * Clears the activities tracked by BaseAppManager and then kills the current process, so the
     * call never returns and anything not yet saved is lost.
     */
    public void exitApp() {
        BaseAppManager.getInstance().clear();
        System.gc();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static ReaderApplication getInstace() {
        return applicationContext;
    }

    /**
     * Looks up the JSON cached under "login_siteID_" plus siteid; a missing, empty or
     * whitespace-only value returns null, otherwise Account.objectFromData builds the account.
     */
    public Account getAccountInfo() {
        Account account = null;
        ACache mCache = ACache.get(ReaderApplication.getInstace());

        String account_str = mCache.getAsString("login_siteID_" + siteid);
        Log.i(TAG, TAG + "-getAccountInfo-" + account_str);
        if (account_str != null && !account_str.trim().equals("")) {
            account = Account.objectFromData(account_str);
        }
        return account;
    }

    /**
     * 为Glide注册带进度监听的OkHttp加载器。
     */
    private void installDownloadInterceptor() {
        // The OkHttp loader with progress tracking is registered when the manifest metadata has no
        // string under the MyGlideModule key, and also when the app's own package info cannot be
        // found; if that key is declared, nothing is registered here.
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData.getString("com.talvonix.product.core.glide.MyGlideModule") == null) {
                Glide.get(this).register(GlideUrl.class, InputStream.class,
                        new OkHttpUrlLoader.Factory(GlideProgressListener.getGlideOkHttpClient()));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Glide.get(this).register(GlideUrl.class, InputStream.class,
                    new OkHttpUrlLoader.Factory(GlideProgressListener.getGlideOkHttpClient()));
        }
    }

    /**
     * Adds maskView as a full-screen translucent application window that accepts neither touches
     * nor focus, anchored to the bottom with a 10 pixel offset. If addView throws, the error is
     * printed but night mode is still marked on and saved synchronously with commit. The same view
     * instance must later be passed to nightModeOff to remove it.
     */
    public void nightModeOn(Activity activity, View maskView) {
        WindowManager mWindowManager = (WindowManager) activity.getSystemService(WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_FULLSCREEN |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.BOTTOM;
        params.y = 10;
        try {
            mWindowManager.addView(maskView, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        isNight = true;
        SharedPreferences readerMsg = getSharedPreferences("readerMsg", Activity.MODE_PRIVATE);
        readerMsg.edit().putBoolean("isNight", isNight).commit();
    }

    public void nightModeOff(Activity activity, View maskView) {
        WindowManager mWindowManager = (WindowManager) activity.getSystemService(WINDOW_SERVICE);
        try {
            // Errors such as the view not being attached are swallowed, so calling this when no
            // mask is shown still records night mode as off.
            mWindowManager.removeView(maskView);
        } catch (Exception ignored) {
        }
        isNight = false;
        SharedPreferences readerMsg = getSharedPreferences("readerMsg", Activity.MODE_PRIVATE);
        readerMsg.edit().putBoolean("isNight", isNight).commit();
    }

    /**
     * 当终止应用程序对象时调用，不保证一定被调用
     * 当模拟环境使用,生产环境不被调用
     */
    @Override
    public void onTerminate() {
        // Closes the Sugar ORM context that onCreate opened.
        SugarContext.terminate();
        super.onTerminate();
    }

    public void initAd() {

    }

    public String getTopicID() {
        return topicID;
    }

    public void setTopicID(String topicID) {
        this.topicID = topicID;
    }

    public String getCurrentColumnId() {
        return currentColumnId;
    }

    public void setCurrentColumnId(String currentColumnId) {
        this.currentColumnId = currentColumnId;
    }
}
