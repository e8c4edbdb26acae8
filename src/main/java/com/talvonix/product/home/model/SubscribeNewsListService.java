/*
 * Loads subscription news lists and subscribable column lists, and submits subscription changes,
 * through ApiSubscribeNewsList. Each step is reported to a CallBackListener: onStart first, then
 * onSuccess with the response body text or onFail(null) from the async Retrofit callback. Only the
 * news-list loader uses the shared ACache. It can deliver a cached first page before the network
 * answer and then refresh that entry. A single lazily built instance is shared by all callers.
 */
package com.talvonix.product.home.model;

import com.talvonix.product.ReaderApplication;
import com.talvonix.product.core.cache.ACache;
import com.talvonix.product.digital.model.CallBackListener;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubscribeNewsListService {
    /**
     * Volatile so the double-checked lock in getInstance hands other threads a fully constructed
     * instance.
     */
    private static volatile SubscribeNewsListService instance = null;
    public ACache mCache;
    private SubscribeNewsListService(){
        mCache = ACache.get(ReaderApplication.applicationContext);
    }

    /**
     * Locks only while the instance is still null; the inner check keeps two racing threads from
     * both constructing one.
     */
    public static SubscribeNewsListService getInstance(){
        if (instance == null){
            synchronized (SubscribeNewsListService.class){
                if (instance == null){
                    instance = new SubscribeNewsListService();
                }
            }
        }
        return instance;
    }


    /**
     * Reads key subsribe_news_list_ plus urlParams plus _siteID_ plus siteid; urlParams "p=1" with
     * siteid 2 gives subsribe_news_list_p=1_siteID_2. A non-blank cached value reaches onSuccess
     * only when isFirstPage, and a miss delivers nothing. The read and the write below use the
     * same prefix, so they must change together.
     */
    public void loadSubscribeNewsList(final boolean isFirstPage, final String urlParams, final CallBackListener callBackListener){
        if (callBackListener != null){
            callBackListener.onStart();
        }

        String result = mCache.getAsString("subsribe_news_list_" + urlParams + "_siteID_" + ReaderApplication.siteid + "");
        if (!(result == null || "null".equalsIgnoreCase(result) || result.length() <= 0)){
            if (callBackListener != null && isFirstPage){
                callBackListener.onSuccess(result);
            }
        }

        // A second onStart precedes the network call, so listeners may see onStart, a cached
        // onSuccess, then onStart again.
        if (callBackListener != null){
            callBackListener.onStart();
        }

        Call call = ApiSubscribeNewsList.getInstance().getNewsList(urlParams);
        call.enqueue(new Callback() {
            //请求成功
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()){
                    // A successful status with a null body fires no callback at all.
                    if (response.body() != null && response.body().toString() != null){
                        // Only first pages are written, so paging further never replaces the
                        // cached first page.
                        if (isFirstPage){
                            mCache.put("subsribe_news_list_" + urlParams + "_siteID_" + ReaderApplication.siteid + "", response.body().toString());
                        }
                        if (callBackListener != null){
                            callBackListener.onSuccess(response.body().toString());
                        }
                    }
                }else {
                    if (callBackListener != null){
                        // Both failure paths pass null, so listeners cannot tell an HTTP error
                        // from a transport failure.
                        callBackListener.onFail(null);
                    }
                }
            }

            //请求失败
            @Override
            public void onFailure(Call call, Throwable t) {
                if (callBackListener != null){
                    callBackListener.onFail(null);
                }
            }
        });
    }


    /**
     * Sends map with the request through submitSubscribe. Nothing is cached, and the listener gets
     * the body text or onFail(null).
     */
    public void submitSubscribeColumn(final String url, HashMap map, final CallBackListener callBackListener){
        if (callBackListener != null){
            callBackListener.onStart();
        }

        Call call = ApiSubscribeNewsList.getInstance().submitSubscribe(url, map);
        call.enqueue(new Callback() {
            //请求成功
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()){
                    if (response.body() != null && response.body().toString() != null){
                        if (callBackListener != null){
                            callBackListener.onSuccess(response.body().toString());
                        }
                    }
                }else {
                    if (callBackListener != null){
                        callBackListener.onFail(null);
                    }
                }
            }

            //请求失败
            @Override
            public void onFailure(Call call, Throwable t) {
                if (callBackListener != null){
                    callBackListener.onFail(null);
                }
            }
        });
    }

    /**
     * Uses the same getNewsList call as the list loader, but skips the cache entirely.
     */
    public void getSubscribeColumns(final String url, final CallBackListener callBackListener){
        if (callBackListener != null){
            callBackListener.onStart();
        }

        Call call = ApiSubscribeNewsList.getInstance().getNewsList(url);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()){
                    if (response.body() != null && response.body().toString() != null){
                        if (callBackListener != null){
                            callBackListener.onSuccess(response.body().toString());
                        }
                    }
                }else {
                    if (callBackListener != null){
                        callBackListener.onFail(null);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callBackListener != null){
                    callBackListener.onFail(null);
                }
            }
        });
    }

    /**
     * Same request and callback flow as getSubscribeColumns; any difference lies in the url the
     * caller passes.
     */
    public void getSearchSubscribeColumns(final String url, final CallBackListener callBackListener){
        if (callBackListener != null){
            callBackListener.onStart();
        }

        Call call = ApiSubscribeNewsList.getInstance().getNewsList(url);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()){
                    if (response.body() != null && response.body().toString() != null){
                        if (callBackListener != null){
                            callBackListener.onSuccess(response.body().toString());
                        }
                    }
                }else {
                    if (callBackListener != null){
                        callBackListener.onFail(null);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callBackListener != null){
                    callBackListener.onFail(null);
                }
            }
        });
    }
}
