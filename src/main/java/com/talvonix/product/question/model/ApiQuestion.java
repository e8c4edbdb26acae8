/*
 * A lazily created singleton that sends GET and POST requests through a Retrofit interface built
 * by ApiGenerator. Each request method rebuilds that interface before use and returns a Retrofit
 * Call that has not been executed yet. The caller decides whether to run it synchronously or
 * enqueue it.
 */
package com.talvonix.product.question.model;

import android.util.Log;

import com.talvonix.product.BuildConfig;
import com.talvonix.product.core.network.api.ApiGenerator;
import com.talvonix.product.core.network.api.BaseApiInterface;

import java.util.HashMap;

import retrofit2.Call;

public class ApiQuestion {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private volatile static ApiQuestion instance = null;
    private static BaseApiInterface baseApiInterface;

    private ApiQuestion() {

    }

    public static ApiQuestion getInstance() {
        if (instance == null) {
            synchronized (ApiQuestion.class) {
                if (instance == null) {
                    instance = new ApiQuestion();
                    //通过ApiGenerator创建Retrofit接口的对象
                    baseApiInterface = ApiGenerator.createApiClient(BaseApiInterface.class);
                }
            }
        }
        return instance;
    }

    /**
     * Logs the URL only in debug builds, then issues a GET through simpleGetMethod.
     */
    public Call getQuestion(String urlParams) {
        if (BuildConfig.DEBUG) Log.i("getNewsList", "-getNewsList-" + urlParams);
        baseApiInterface = ApiGenerator.createApiClient(BaseApiInterface.class);
        return baseApiInterface.simpleGetMethod(urlParams);
    }

    /**
     * Passes the URL and the parameter map to PostMethodNoHeader; as with GET, a fresh interface
     * is built on every call.
     */
    public Call post(String url, HashMap<String, String> para) {
        if (BuildConfig.DEBUG) Log.i("getNewsList", "-getNewsList-" + url);
        baseApiInterface = ApiGenerator.createApiClient(BaseApiInterface.class);
        return baseApiInterface.PostMethodNoHeader(url, para);
    }

}
