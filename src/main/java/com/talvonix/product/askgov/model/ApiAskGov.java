/*
 * Wraps Retrofit calls for the Q&A list behind a lazily created singleton, and builds that list's
 * request URL with a static helper. getInstance uses double-checked locking on the volatile field,
 * so only one instance is created across threads.
 */
package com.talvonix.product.askgov.model;

import android.util.Log;

import com.talvonix.product.BuildConfig;
import com.talvonix.product.core.network.api.ApiGenerator;
import com.talvonix.product.core.network.api.BaseApiInterface;

import retrofit2.Call;

public class ApiAskGov {

    public static volatile ApiAskGov instance;

    private static BaseApiInterface baseApiInterface;

    private ApiAskGov() {

    }

    public static ApiAskGov getInstance() {

        if (instance == null) {
            synchronized (ApiAskGov.class) {
                if (instance == null) {
                    instance = new ApiAskGov();
                    baseApiInterface = ApiGenerator.createApiClient(BaseApiInterface.class);
                }
            }
        }
        return instance;
    }

    /**
     * Creates a new API client on every call, replacing the static one from getInstance, then
     * issues a plain GET on the full URL. The URL is logged only in debug builds.
     */
    public Call getAskGovList(String resultUrl) {
        if (BuildConfig.DEBUG)
            Log.i("getAskGovList","-getAskGovList-"+resultUrl);
        baseApiInterface = ApiGenerator.createApiClient(BaseApiInterface.class);
        return baseApiInterface.simpleGetMethod(resultUrl);
    }

    /**
     * pubServer is joined directly to "qaList", so it must end with a path separator. For
     * pubServer "S/", siteId 1, page 0, count 20, lastFileId 0 and groupId 0, the result is
     * "S/qaList?siteID=1&page=0&count=20&lastFileId=0", and groupId 3 would add "&groupId=3".
     */
    public static String getAskGovListUrl(String pubServer, int siteId, int count, int lastFileId,int page, int groupId){
        StringBuffer urlSB = new StringBuffer();
        String columnFileUrl =  pubServer + "qaList";
        urlSB.append(columnFileUrl);
        urlSB.append("?" + "siteID=");
        urlSB.append(siteId);
        urlSB.append("&page=");
        urlSB.append(page);
        urlSB.append("&count=");
        urlSB.append(count);
        urlSB.append("&lastFileId=");
        urlSB.append(lastFileId);
        if (groupId != 0){
            urlSB.append("&groupId=");
            urlSB.append(groupId);
        }
        return urlSB.toString();
    }
}
