/*
 * Keeps app-wide static state: the current activity, the logged-in member, one shared MediaPlayer
 * with helpers to play, pause, reset and release it, and cached data directory paths. mediaPlay
 * and getAppDataPath read curActivity, so it has to be set first. mediaPlay also sends users who
 * are not logged in to the login screen. setUserCookie copies the member's id and name into
 * WebView cookies.
 */
package com.talvonix.product.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.talvonix.product.ReaderApplication;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.memberCenter.ui.NewLoginActivity2;
import com.talvonix.product.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

/**
 * app 通用设置
 */
public class AppContext {
    /**
     * mediaPlay dereferences this without a null check, while getAppDataPath returns null when it
     * is unset.
     */
    public static Activity curActivity;//当前活动节点
    public static Account.MemberEntity user = new Account.MemberEntity();//用户信息
    private static MediaPlayer mediaPlayer;
    public static String curMediaId = "";//当前声音的id
    public static String ACTION_MEDIA_PROGRESS = "com.links.media";
    public static Timer mTimer = new Timer();

    public static String curBookId = "";//当前电子书ID
    public static ArrayList<Object> favotriteList;

    /**
     * Does nothing unless the user is logged in. Otherwise it clears cookies, writes UID and UNAME
     * from the current member for the news site, and syncs.
     */
    public static void setUserCookie(Context context) {
        if (!ReaderApplication.getInstace().isLogins) {
            return;
        }
        try {
            Log.d("", "");
            // createInstance has to be called before CookieSyncManager.getInstance, which the sync
            // step below uses.
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();
            cookieManager.removeAllCookie();
            cookieManager.getCookie("http://m2.news.example/s/");
            String url2 = "http://m2.news.example/s/";
            cookieManager.setCookie(url2, "UID=" + AppContext.user.getUserid());
            cookieManager.setCookie(url2, "UNAME=" + AppContext.user.getUsername());
            CookieSyncManager.getInstance().sync();
            String newCookie = cookieManager.getCookie(url2);
            if (newCookie != null) {
                Log.d("newCookie", "newCookie===true");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("", "");
        }
    }

    /**
     * Stop then reset returns the player to its idle state. Errors, such as calling stop in a
     * state where it is not allowed, are swallowed.
     */
    public static void resetMedia() {
        if (mediaPlayer == null)
            return;
        try {
            mediaPlayer.stop();
            mediaPlayer.reset();
        } catch (Exception e) {
        }
    }

    /**
     * Created lazily and reused until mediaRelease clears it.
     */
    public static MediaPlayer getMediaPlayer() {
        if (null == mediaPlayer) {
            mediaPlayer = new MediaPlayer();
        }
        return mediaPlayer;
    }

    /**
     * 获取当前播放状态：
     *
     * @return -1=没有播放对象；0=播放暂停；1=播放中
     */
    public static int isMediaPlaying() {
        if (null == mediaPlayer)
            return -1;
        return mediaPlayer.isPlaying() ? 1 : 0;
    }

    public static boolean mediaPlay() {

        if (!ReaderApplication.getInstace().isLogins) {
            Intent it = new Intent(curActivity, NewLoginActivity2.class);
            curActivity.startActivity(it);
            return false;
        }

        // Returns false if getMediaPlayer was never called. On start it broadcasts
        // ACTION_MEDIA_PROGRESS with curMediaId so receivers know which item is playing.
        if (null != mediaPlayer) {
            mediaPlayer.start();
            Intent mIntent = new Intent(ACTION_MEDIA_PROGRESS);
            mIntent.putExtra("curMediaId", curMediaId);
            curActivity.sendBroadcast(mIntent);
            return true;
        }
        return false;
    }

    public static void mediaPause() {
        if (mediaPlayer != null)
            mediaPlayer.pause();
    }

    public static void mediaRelease() {
        if (mediaPlayer == null)
            return;
        resetMedia();
        mediaPlayer.release();
        // Nulling the field makes getMediaPlayer build a new player next time.
        mediaPlayer = null;
    }


    private static final String Mc_String_DataPath = "LinksData";
    private static final String defaultSdPath = "/mnt/sdcard";
    private static String appSdPath = null;
    /**
     * Cache keyed by the data folder name joined with the flag, for example LinksDatafalse and
     * LinksDatatrue.
     */
    private final static HashMap<String, String> mapPaths = new HashMap<String, String>();


    /**
     * Only the first flag counts. With no flag, sd card storage is preferred when getAppSdPath
     * finds a folder, and the path is built by StringUtils.contactForPath from the sd path,
     * package name and LinksData; otherwise the private app dir is used. Each result is cached per
     * flag, but a null return caused by a missing curActivity is not cached.
     */
    public static String getAppDataPath(boolean... forceNoSdcard) {
        boolean nosdCard = false;
        if (forceNoSdcard != null && forceNoSdcard.length > 0 && forceNoSdcard[0])
            nosdCard = forceNoSdcard[0];

        if (mapPaths.containsKey(Mc_String_DataPath + nosdCard))
            return mapPaths.get(Mc_String_DataPath + nosdCard);

        if (curActivity == null)
            return null;

        String strPath = curActivity.getDir(Mc_String_DataPath, Context.MODE_PRIVATE).getAbsolutePath();
        // Ensures one trailing separator on the private directory path.
        String appDataPath = strPath.endsWith(File.separator) ? strPath : strPath + File.separator;

        if (nosdCard) {
            mapPaths.put(Mc_String_DataPath + nosdCard, "" + appDataPath);
            return appDataPath;
        }

        String sdPath = getAppSdPath();
        if (sdPath != null)
            appDataPath = StringUtils.contactForPath(sdPath, curActivity.getPackageName(), Mc_String_DataPath);

        mapPaths.put(Mc_String_DataPath + nosdCard, "" + appDataPath);

        return appDataPath;
    }


    /**
     * Cached after the first success. A mounted external storage directory is tried, otherwise the
     * fixed default path. The value is cached and returned only if that directory exists.
     */
    public static String getAppSdPath() {

        if (appSdPath != null)
            return appSdPath;


        String strPath = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            strPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            appSdPath = strPath.endsWith(File.separator) ? strPath : strPath + File.separator;
        }

        if (strPath == null)
            strPath = defaultSdPath;

        File file = new File(strPath);
        if (file.exists()) {
            // The cached value is strPath as read, without the separator added above.
            appSdPath = strPath;
            return strPath;
        }

        // Leaving the cache null makes the next call check the storage again.
        appSdPath = null;
        return null;
    }

    //页头高度占位
    public static int titleH = 0;

}
