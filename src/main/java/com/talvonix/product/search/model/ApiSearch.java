/*
 * Builds the search and hot-topic request URLs from the configured global address and the site ID,
 * and turns each URL into a Retrofit GET call. The lazily created singleton holds a static API
 * client, and each search method replaces that client before issuing its call. Callers build a URL
 * with searchUrl or searchHotTopicsUrl first and then pass it to the matching call method.
 */
package com.talvonix.product.search.model;

import android.net.Uri;
import android.util.Log;

import com.talvonix.product.BuildConfig;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.core.network.api.ApiGenerator;
import com.talvonix.product.core.network.api.BaseApiInterface;

import retrofit2.Call;

/**
 * 搜索接口类
 */
public class ApiSearch {

    private static final String TAG = ApiSearch.class.getSimpleName();

    private static BaseApiInterface baseApiInterface;

    private ApiSearch() {
    }

    /**
     * Read from resources once, when the class is first loaded, so the application instance must
     * already exist by then.
     */
    private static String baseUrl = ReaderApplication.getInstace().getResources().
            getString(R.string.app_global_address);

    private volatile static ApiSearch instance;

    /**
     * 双重校验锁式（Double Check)
     *
     * @return
     */
    public static ApiSearch getInstance() {
        // Double-checked locking: the volatile instance makes the second null check see a fully
        // built object, and the first API client is created inside the same locked block.
        if (instance == null) {
            synchronized (ApiSearch.class) {
                if (instance == null) {
                    instance = new ApiSearch();
                    baseApiInterface = ApiGenerator.createApiClient(BaseApiInterface.class);
                }
            }
        }
        return instance;
    }

    /**
     * query news by search url
     *
     * @param url
     * @return
     */
    public Call searchNews(String url) {
        if (BuildConfig.DEBUG) {
            Log.i(TAG, TAG + "-ApiSearch-url-" + url);
        }

        // Builds a fresh API client on every call and stores it in the shared static field,
        // replacing the one made in getInstance.
        baseApiInterface = ApiGenerator.createApiClient(BaseApiInterface.class);
        return baseApiInterface.simpleGetMethod(url);
    }

    /**
     * Only the search word goes through Uri.encode, and the count is fixed at 20; e.g. searchword
     * "a b", start 40, columnID "7" ends the URL with columnId=7&key=a%20b&start=40&count=20.
     */
    public String searchUrl(String searchword, int start, String columnID) {

        return ReaderApplication.getInstace().getResources().
                getString(R.string.app_global_address)
                + ReaderApplication.getInstace().PLATFORM_CONTEXT_PATH + "api/main/searchicon?"
                + "siteID=" + ReaderApplication.siteid + "&columnId=" + columnID + "&key=" + Uri.encode(searchword) +
                "&start=" + start + "&count=" + 20;
    }

    public Call searchHotTopics(String searchUrl) {

        if (BuildConfig.DEBUG) {
            Log.i(TAG, TAG + "-ApiSearch-url-" + searchUrl);
        }
        baseApiInterface = ApiGenerator.createApiClient(BaseApiInterface.class);
        return baseApiInterface.simpleGetMethod(searchUrl);
    }

    /**
     * Unlike searchUrl, this leaves out PLATFORM_CONTEXT_PATH and sends only siteID.
     */
    public String searchHotTopicsUrl() {
        return ReaderApplication.getInstace().getResources().
                getString(R.string.app_global_address)
                + "hotTopics?"
                + "siteID=" + ReaderApplication.siteid;
    }


}
