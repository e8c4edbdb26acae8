/*
 * Builds analytics event payloads as name/value lists and posts each one in the background to a
 * URL made of the application's event-submit base address plus an event name. Two payload styles
 * appear: named endpoints such as "appinit" carry appid/dev/t/uid keys added through the addPara
 * overloads, while the shared "event" endpoint takes numeric type, eventType and channel codes
 * added directly. submitEvent hands each list to a new EventSubmitTask, which posts it through the
 * shared HttpUtils and treats only the reply "ok" as success. getRecommendURL builds a query
 * string for the caller and sends nothing.
 */
package com.talvonix.product.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.galvovex.mobile.common.VerUpdateHelper;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.common.HttpUtils;
import com.talvonix.product.memberCenter.beans.Account;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class XY5EventSubmitUtil {

    /**
     * Static, so every instance shares it; the constructor replaces it with a client built with
     * the arguments 10000, 10000.
     */
    private static HttpUtils httpUtils;

    /**
     * Static like httpUtils and set by the constructor; every event method reads the base URL, ids
     * and screen size from it.
     */
    private static ReaderApplication app;
    /**
     * Filled by getLocation just before the init event reads it; stays 0 until then, which is sent
     * as "0.0".
     */
    private double longitude = 0;
    private double latitude = 0;
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static XY5EventSubmitUtil instance;
    /**
     * Looked up once in the constructor and used only for the subscriber id in the init event.
     */
    private TelephonyManager tm;
    private static final String TAG = "XY5EventSubmitUtil";

    public XY5EventSubmitUtil(ReaderApplication readerApplication) {
        this.app = readerApplication;
        this.httpUtils = new HttpUtils(10000, 10000);
        tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);

    }

    /**
     * The first call's application is the one kept; on later calls the argument is ignored and the
     * stored instance is returned.
     */
    public static XY5EventSubmitUtil getInstance(ReaderApplication application) {
        if (instance == null) {
            instance = new XY5EventSubmitUtil(application);
        }
        return instance;
    }

    /**
     * 提交app初始化事件
     */
    public void submitAppInitEvent() {
        // The event name is appended directly to eventSubmitServer, so the base is expected to end
        // where a path segment can follow.
        String eventName = "appinit";
        String url = app.eventSubmitServer + eventName;

        ArrayList<NameValuePair> para = new ArrayList<NameValuePair>();
        addPara(para, "appid", app.appID);// 应用id app标识
        addPara(para, "dev", app.deviceId);// 设备唯一标识
        addPara(para, "t", System.currentTimeMillis());// 事件发生时间戳
        // getUserId yields "0" when no account is signed in, so anonymous events still carry a
        // uid.
        addPara(para, "uid", getUserId());
        addPara(para, "type", getDeviceType());// 手机型号
        addPara(para, "net", getNetType(app));// 客户端网络类型
        addPara(para, "pro", tm.getSubscriberId());// SIM用户标识
        // Both "mainClass" and "v" below are filled from this one versionName.
        PackageInfo info = VerUpdateHelper.getVersionCur(app);
        addPara(para, "mainClass", info.versionName);
        addPara(para, "v", info.versionName);// app版本号
        // Must run before "lon" and "lat" are added, because addPara copies the field values at
        // that moment; otherwise the previous reading, or 0 on the first call, would be sent.
        getLocation();// 位置
        addPara(para, "lon", longitude);// 经度
        addPara(para, "lat", latitude);// 纬度
        addPara(para, "h", app.screenHeight);// 高
        addPara(para, "w", app.screenWidth);// 宽
        addPara(para, "os", "Android");// 操作系统
        addPara(para, "osv", Build.VERSION.RELEASE);// 操作系统版本
        // Returns at once; the POST runs in an EventSubmitTask, so the caller never sees whether
        // it succeeded.
        submitEvent(url, para);
    }

    /**
     * 提交app关闭事件
     */
    public void submitAppCloseEvent() {

        String eventName = "appclose";
        String url = app.eventSubmitServer + eventName;

        ArrayList<NameValuePair> para = new ArrayList<NameValuePair>();
        addPara(para, "appid", app.appID);// 应用id app标识
        addPara(para, "dev", app.deviceId);// 设备唯一标识
        addPara(para, "t", System.currentTimeMillis());// 事件发生时间戳
        addPara(para, "uid", getUserId());
        submitEvent(url, para);
    }

    /**
     * 点击文章返回事件
     */
    public void submitArticleReturnEvent(String fileId, String columnName) {

        String eventName = "articlereturn";
        String url = app.eventSubmitServer + eventName;

        ArrayList<NameValuePair> para = new ArrayList<NameValuePair>();
        addPara(para, "appid", app.appID);// 应用id app标识
        addPara(para, "dev", app.deviceId);// 设备唯一标识
        addPara(para, "t", System.currentTimeMillis());// 事件发生时间戳
        addPara(para, "uid", getUserId());
        addPara(para, "aid", fileId);// 文章编码
        addPara(para, "cname", columnName);// 栏目名称
    }

    /**
     * 点击文章事件
     */
    public void submitArticleClickEvent(String fileId, String columnName) {
        // Posts to the shared "event" endpoint, where the event is identified by codes rather than
        // by the URL; this method sends type 0, eventType 0 and channel 0. The columnName argument
        // is not sent.
        String url = app.eventSubmitServer + "event";
        ArrayList<NameValuePair> para = new ArrayList<NameValuePair>();
        // Values are added directly here, so unlike addPara they are not URL-decoded and a null
        // stays null.
        para.add(new BasicNameValuePair("id", fileId));
        para.add(new BasicNameValuePair("type", "0"));
        para.add(new BasicNameValuePair("eventType", "0"));
        para.add(new BasicNameValuePair("channel", "0"));
        para.add(new BasicNameValuePair("userID", getUserId()));
        para.add(new BasicNameValuePair("userOtherID", app.deviceId));
        para.add(new BasicNameValuePair("siteID", String.valueOf(app.siteid)));
        submitEvent(url, para);
    }

    /**
     * 点击活动事件   type=4
     */
    public void submitAcitivityClickEvent(String fileId, String columnName) {
        String url = app.eventSubmitServer + "event";
        ArrayList<NameValuePair> para = new ArrayList<NameValuePair>();
        para.add(new BasicNameValuePair("id", fileId));
        // Same endpoint as the article click, but with type 4, eventType 1 and channel 2.
        para.add(new BasicNameValuePair("type", "4"));
        para.add(new BasicNameValuePair("eventType", "1"));
        para.add(new BasicNameValuePair("channel", "2"));
        para.add(new BasicNameValuePair("userID", getUserId()));
        para.add(new BasicNameValuePair("userOtherID", app.deviceId));
        para.add(new BasicNameValuePair("siteID", String.valueOf(app.siteid)));
        submitEvent(url, para);
    }


    /**
     * 文章浏览事件
     */
    public void submitArticleViewEvent(String fileId, String columnName) {

        String eventName = "articleview";
        String url = app.eventSubmitServer + eventName;
        // The column name is logged here before the list is built.
        Log.i(TAG, "文章浏览事件===columnName：" + columnName);
        ArrayList<NameValuePair> para = new ArrayList<NameValuePair>();
        addPara(para, "appid", app.appID);// 应用id app标识
        addPara(para, "dev", app.deviceId);// 设备唯一标识
        addPara(para, "t", System.currentTimeMillis());// 事件发生时间戳
        addPara(para, "uid", getUserId());
        addPara(para, "aid", fileId);// 文章编码
        addPara(para, "cname", columnName);// 栏目名称
        // Sends the fixed string "testa" as rt for every view.
        addPara(para, "rt", "testa");
        submitEvent(url, para);
    }

    /**
     * 文章评论事件
     */
    public void submitArticleCommentEvent(String fileId, String columnName) {

        String eventName = "articlecomment";
        String url = app.eventSubmitServer + eventName;
        Log.i(TAG, "文章评论事件===columnName：" + columnName);
        ArrayList<NameValuePair> para = new ArrayList<NameValuePair>();
        addPara(para, "appid", app.appID);// 应用id app标识
        addPara(para, "dev", app.deviceId);// 设备唯一标识
        addPara(para, "t", System.currentTimeMillis());// 事件发生时间戳
        addPara(para, "uid", getUserId());
        addPara(para, "aid", fileId);// 文章编码
        addPara(para, "cname", columnName);// 栏目名称
    }

    /**
     * 点击文章分享事件
     */
    public void submitArticleShareEvent(String fileId, String columnName) {
        String url = app.eventSubmitServer + "event";
        ArrayList<NameValuePair> para = new ArrayList<NameValuePair>();
        para.add(new BasicNameValuePair("id", fileId));
        para.add(new BasicNameValuePair("type", "0"));
        // Type 0 with eventType 2 and channel 2; the live-article share below differs only in type
        // 3.
        para.add(new BasicNameValuePair("eventType", "2"));
        para.add(new BasicNameValuePair("channel", "2"));
        para.add(new BasicNameValuePair("userID", getUserId()));
        para.add(new BasicNameValuePair("userOtherID", app.deviceId));
        para.add(new BasicNameValuePair("siteID", String.valueOf(app.siteid)));
        submitEvent(url, para);
    }

    /**
     * 点击直播文章分享事件
     */
    public void submitLiveArticleShareEvent(String fileId, String columnName) {
        String url = app.eventSubmitServer + "event";
        ArrayList<NameValuePair> para = new ArrayList<NameValuePair>();
        para.add(new BasicNameValuePair("id", fileId));
        para.add(new BasicNameValuePair("type", "3"));
        para.add(new BasicNameValuePair("eventType", "2"));
        para.add(new BasicNameValuePair("channel", "2"));
        para.add(new BasicNameValuePair("userID", getUserId()));
        para.add(new BasicNameValuePair("userOtherID", app.deviceId));
        para.add(new BasicNameValuePair("siteID", String.valueOf(app.siteid)));
        submitEvent(url, para);
    }

    /**
     * 文章收藏事件
     */
    public void submitArticleFavoriteEvent(String fileId, String columnName) {

        String eventName = "articlefavorite";
        String url = app.eventSubmitServer + eventName;
        Log.i(TAG, "文章收藏事件===columnName：" + columnName);
        ArrayList<NameValuePair> para = new ArrayList<NameValuePair>();
        addPara(para, "appid", app.appID);// 应用id app标识
        addPara(para, "dev", app.deviceId);// 设备唯一标识
        addPara(para, "t", System.currentTimeMillis());// 事件发生时间戳
        addPara(para, "uid", getUserId());
        addPara(para, "aid", fileId);// 文章编码
        addPara(para, "cname", columnName);// 栏目名称
    }

    /**
     * 栏目点击事件
     */
    public void submitColumnClickEvent(String columnName) {

        String eventName = "columnclick";
        String url = app.eventSubmitServer + eventName;
        Log.i(TAG, "栏目点击事件===columnName：" + columnName);
        ArrayList<NameValuePair> para = new ArrayList<NameValuePair>();
        addPara(para, "appid", app.appID);// 应用id app标识
        addPara(para, "dev", app.deviceId);// 设备唯一标识
        addPara(para, "t", System.currentTimeMillis());// 事件发生时间戳
        addPara(para, "uid", getUserId());
        addPara(para, "cname", columnName);// 栏目名称
    }

    /**
     * 栏目点击事件（按栏目id）
     */
    public void submitColumnClickEvent(int columnId) {
        // Sends type 5 and eventType 0 with the id as text, e.g. columnId 12 becomes "12"; no
        // channel pair is added here, unlike the other "event" calls.
        String url = app.eventSubmitServer + "event";
        ArrayList<NameValuePair> para = new ArrayList<NameValuePair>();
        para.add(new BasicNameValuePair("id", columnId + ""));
        para.add(new BasicNameValuePair("type", "5"));
        para.add(new BasicNameValuePair("eventType", "0"));
        para.add(new BasicNameValuePair("userID", getUserId()));
        para.add(new BasicNameValuePair("userOtherID", app.deviceId));
        para.add(new BasicNameValuePair("siteID", String.valueOf(app.siteid)));
        submitEvent(url, para);
    }

    /**
     * Appends the query to the caller's buffer and returns the whole buffer. Calling this twice on
     * the same buffer repeats the query. The column name is URL-encoded as UTF-8.
     */
    public String getRecommendURL(StringBuffer urlSB, int columnID, String columnName) {

        // An empty rule still adds its key, so the query contains "&rule=&rule_view=true".
        String rule = "";
        String attrs = "aid,title";

        urlSB.append("?siteId=");
        urlSB.append(app.siteid);
        urlSB.append("&appid=");
        urlSB.append(app.appID);
        urlSB.append("&dev=");
        urlSB.append(app.deviceId);
        urlSB.append("&t=");
        urlSB.append(System.currentTimeMillis());
        urlSB.append("&uid=");
        urlSB.append(getUserId());
        urlSB.append("&bid=");
        urlSB.append("YOUR_BID");
        urlSB.append("&cname=");
        try {
            // Encoding turns spaces into "+" and non-ASCII characters into %XX bytes so the name
            // fits in a query value; the other values are appended without encoding.
            urlSB.append(URLEncoder.encode(columnName, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            // Only reached if the charset name is rejected; the raw name is appended unencoded.
            urlSB.append(columnName);
        }
        urlSB.append("&rule=");
        urlSB.append(rule);
        urlSB.append("&rule_view=");
        urlSB.append("true");
        urlSB.append("&param_view=");
        urlSB.append("true");
        urlSB.append("&attrs=");
        urlSB.append(attrs);
        urlSB.append("&debug=");
        urlSB.append("false");
        return urlSB.toString();
    }

    /**
     * Copies the current coordinates from the application's location helper into the instance
     * fields that submitAppInitEvent then sends.
     */
    private void getLocation() {
        longitude = app.locationUtil.getLongitude();
        latitude = app.locationUtil.getLatitude();
    }

    /**
     * String values are URL-decoded before use: "a%20b" becomes "a b" and "a+b" becomes "a b". A
     * null value, or text whose escapes cannot be decoded such as "%zz", is sent as an empty
     * string, so every key is always present.
     */
    private void addPara(ArrayList<NameValuePair> para, String key, String value) {
        if (value != null) {
            try {
                value = URLDecoder.decode(value, "utf-8");
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                value = "";
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                value = "";
            }
        } else {
            value = "";
        }
        BasicNameValuePair kvPair = new BasicNameValuePair(key, value);

        para.add(kvPair);
    }

    /**
     * Numbers are sent in decimal text form: 1080 becomes "1080", a millisecond timestamp becomes
     * its full digit string, and the double 0 becomes "0.0".
     */
    private void addPara(ArrayList<NameValuePair> para, String key, int value) {

        BasicNameValuePair kvPair = new BasicNameValuePair(key, value + "");

        para.add(kvPair);
    }

    private void addPara(ArrayList<NameValuePair> para, String key, long value) {

        BasicNameValuePair kvPair = new BasicNameValuePair(key, value + "");

        para.add(kvPair);
    }

    private void addPara(ArrayList<NameValuePair> para, String key, double value) {

        BasicNameValuePair kvPair = new BasicNameValuePair(key, value + "");

        para.add(kvPair);
    }

    /**
     * Returns the active network's type name in lower case, e.g. "WIFI" becomes "wifi". Any
     * exception, including the one raised when no network is active and getActiveNetworkInfo
     * returns null, is caught and yields null; addPara then sends it as an empty string.
     */
    public static String getNetType(Context context) {
        String netType = null;
        try {
            ConnectivityManager conMan = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = conMan.getActiveNetworkInfo();
            netType = info.getTypeName().toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return netType;
    }

    /**
     * A new task is created for each event because an AsyncTask instance can be executed only
     * once.
     */
    private void submitEvent(String url, ArrayList<NameValuePair> para) {
        EventSubmitTask submitTask = new EventSubmitTask(para, url);
        submitTask.execute();
    }

    private String getDeviceType() {
        return Build.MODEL;
    }

    /**
     * Starts from "0" and keeps it when there is no account or when reading the member's uid
     * throws, e.g. because the member is null; otherwise the account's uid string is returned.
     */
    private String getUserId() {
        String uid = "0";
        Account account = app.getAccountInfo();
        if (account != null) {
            try {
                uid = account.getMember().getUid();
            } catch (Exception e) {
                e.printStackTrace();
                uid = "0";
            }
        }
        return uid;
    }

    /**
     * Inner class so it can reach the shared httpUtils; it holds the list and URL handed over by
     * submitEvent.
     */
    class EventSubmitTask extends AsyncTask<Object, String, Boolean> {
        private ArrayList<NameValuePair> para;

        private String url;

        EventSubmitTask(ArrayList<NameValuePair> para, String url) {
            this.para = para;
            this.url = url;
        }

        @Override
        protected Boolean doInBackground(Object... params) {
            String res = httpUtils.httpPostList(url, para);
            // Comparing with "ok".equals also handles a null reply, which counts as failure rather
            // than throwing.
            if ("ok".equals(res)) {
                return true;
            } else {
                return false;
            }

        }
    }

}
