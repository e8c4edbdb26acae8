/*
 * Builds the discovery request URLs and form maps and issues them through a Retrofit
 * BaseApiInterface. Callers take the singleton from getInstance. For GETs they pass a full URL
 * from the static builders to getNewsList, and for POSTs they pass a URL plus one of the maps to
 * submitSubscribe. The static builders read server roots and the site id from ReaderApplication
 * and need no instance.
 */
package com.talvonix.product.discovery.model;

import android.net.Uri;
import android.util.Log;

import com.talvonix.product.BuildConfig;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.core.network.api.ApiGenerator;
import com.talvonix.product.core.network.api.BaseApiInterface;

import java.util.HashMap;

import retrofit2.Call;

/**
 * 发现列表 Api请求单例封装
 *
 */
public class ApiDiscoveryNewsList {
    ApiDiscoveryNewsList() {
    }

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private volatile static ApiDiscoveryNewsList instance;
    /**
     * Shared by all callers. Each request method re-creates it before use, so the client built in
     * getInstance is replaced on the first call.
     */
    private static BaseApiInterface baseApiInterface;

    public static ApiDiscoveryNewsList getInstance() {
        if (instance == null) {
            synchronized (ApiDiscoveryNewsList.class) {
                if (instance == null) {
                    instance = new ApiDiscoveryNewsList();
                    baseApiInterface = ApiGenerator.createApiClient(BaseApiInterface.class);
                }
            }
        }
        return instance;
    }

    /**
     * Posts para as the body to urlParams without extra headers. The debug log shares the
     * getNewsList tag.
     */
    public Call submitSubscribe(String urlParams, HashMap<String, String> para) {
        if (BuildConfig.DEBUG) {
            Log.i("getNewsList", "-getNewsList-" + urlParams);
        }
        baseApiInterface = ApiGenerator.createApiClient(BaseApiInterface.class);
        return baseApiInterface.PostMethodNoHeader(urlParams, para);
    }

    public Call getNewsList(String urlParams) {
        if (BuildConfig.DEBUG) {
            Log.i("getNewsList", "-getNewsList-" + urlParams);
        }
        baseApiInterface = ApiGenerator.createApiClient(BaseApiInterface.class);
        return baseApiInterface.simpleGetMethod(urlParams);
    }

    /**
     * Produces pubServer + PLATFORM_CONTEXT_PATH +
     * /api/subscribe/getSubscribeList?siteID=..&userId=..&device=..&count=2&columnId=... No value
     * is URL-encoded, and the URL is logged in every build, not only in debug.
     */
    public static String getNewsListUrl(String pubServer, int siteId, String userId, String userOtherID, int parentColumnId) {
        String subscribeUrl = "";
        subscribeUrl = pubServer + ReaderApplication.getInstace().PLATFORM_CONTEXT_PATH + "/api/subscribe/" + "getSubscribeList?" + "siteID="
                + siteId + "&userId=" + userId + "&device="
                + userOtherID + "&count=2" + "&columnId=" + parentColumnId;
        Log.i("AAA", "AAA:" + "urlSB:" + subscribeUrl);
        return subscribeUrl;
    }

    /**
     * Form for adding a discovery subscription. columnId is sent as the string id, type is fixed
     * at "1", and phoneIMEI travels as device.
     */
    public static HashMap<String, String> getAddDiscoveryMap(String siteID, int columnId, String longitude, String latitude, String location, String userId, String userName, String phoneIMEI) {
        HashMap<String, String> subsscribeInfo = new HashMap<>();
        subsscribeInfo.put("siteID", siteID);
        subsscribeInfo.put("id", "" + columnId);
        subsscribeInfo.put("type", "1");

        subsscribeInfo.put("longitude", longitude);
        subsscribeInfo.put("latitude", latitude);
        subsscribeInfo.put("location", location);

        subsscribeInfo.put("userID", userId);
        subsscribeInfo.put("userName", userName);
        subsscribeInfo.put("device", phoneIMEI);

        return subsscribeInfo;
    }

    /**
     * Same keys as the add map, minus longitude, latitude, location and userName.
     */
    public static HashMap<String, String> getCancelDiscoveryMap(String siteID, int columnId, String userId, String phoneIMEI) {
        HashMap<String, String> cancelSubscribeInfo = new HashMap<>();
        cancelSubscribeInfo.put("siteID", siteID);
        cancelSubscribeInfo.put("id", "" + columnId);
        cancelSubscribeInfo.put("type", "1");

        cancelSubscribeInfo.put("userID", userId);
        cancelSubscribeInfo.put("device", phoneIMEI);
        return cancelSubscribeInfo;
    }

    /**
     * For example, parentColumnId 7 gives columnServer +
     * getSubColumns?siteId=<siteid>&parentColumnId=7&version=0&columnType=-1.
     */
    public static String getDiscoveryColumnsUrl(int parentColumnId) {
        String columnsUrl = "";
        columnsUrl = ReaderApplication.getInstace().columnServer + "getSubColumns";
        StringBuffer urlSB = new StringBuffer();
        urlSB.append(columnsUrl);
        urlSB.append("?siteId=");
        urlSB.append(ReaderApplication.siteid);
        urlSB.append("&parentColumnId=");
        urlSB.append(parentColumnId);
        urlSB.append("&version=0");
        urlSB.append("&columnType=-1");
        return urlSB.toString();
    }

    public static String getSearchColumnUrl(String keyWords, int parentColumnId) {
        String columnsUrl = "";
        columnsUrl = ReaderApplication.getInstace().columnServer + "getSubcribeCols";
        StringBuffer urlSB = new StringBuffer();
        urlSB.append(columnsUrl);
        urlSB.append("?siteId=");
        urlSB.append(ReaderApplication.siteid);
        urlSB.append("&colID=");
        urlSB.append(parentColumnId);
        urlSB.append("&key=");
        // Only the keyword is encoded, so "a b" is sent as a%20b, while the other values go in as
        // they are.
        urlSB.append(Uri.encode(keyWords));
        return urlSB.toString();
    }
}
