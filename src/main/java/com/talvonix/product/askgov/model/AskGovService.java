/*
 * Loads Q&A list JSON with a cache-then-network flow. loadAskGovList first reports any cached
 * string from ACache, then enqueues the request from ApiAskGov and reports the network result, so
 * the listener can get onSuccess twice. Only the first page (start 0) is written back to the
 * cache.
 */
package com.talvonix.product.askgov.model;

import com.talvonix.product.ReaderApplication;
import com.talvonix.product.core.cache.ACache;
import com.talvonix.product.digital.model.CallBackListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AskGovService {

    private static volatile AskGovService instance;

    private AskGovService() {
    }

    public static AskGovService getInstance() {

        if (instance == null) {
            synchronized (AskGovService.class) {
                if (instance == null) {
                    instance = new AskGovService();
                }
            }
        }
        return instance;
    }

    /**
     * The cache is created at field initialization, so ReaderApplication.applicationContext must
     * already be set when getInstance first runs.
     */
    public ACache mCache = ACache.get(ReaderApplication.applicationContext);
    public void loadAskGovList(final int start, final String url,final CallBackListener callBackListener) {
        if (callBackListener != null)
            callBackListener.onStart();

        // The key joins the URL and site id; URL "U" with site 1 gives "news_list_U_siteID_1".
        final String cacheKey = "news_list_" + url + "_siteID_" + ReaderApplication.siteid;
        String localJson = mCache.getAsString(cacheKey);
        // A null value, the literal text "null" and an empty string all count as no cache.
        if (localJson != null && !"null".equals(localJson) && localJson.length() > 0) {
            if (callBackListener != null)
                callBackListener.onSuccess(localJson);
        }
        Call call = ApiAskGov.getInstance().getAskGovList(url);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // A missing or unsuccessful response reports onFail(null), even if cached data was
                // already delivered.
                if (response == null || !response.isSuccess()) {
                    if (callBackListener != null)
                        callBackListener.onFail(null);
                    return;
                }
                if (response.body() != null && response.body().toString() != null) {
                    // Only the first page is cached, so the cache always holds page 0 for this
                    // URL.
                    if (start == 0) {
                        mCache.put(cacheKey, response.body().toString());
                    }
                    if (callBackListener != null)
                        callBackListener.onSuccess(response.body().toString());
                } else {
                    if (callBackListener != null)
                        callBackListener.onFail(null);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callBackListener != null)
                    callBackListener.onFail(null);
            }

        });
    }
}
