/*
 * Fetches live-page data and live status with GET requests through ApiNewsDetail.getNewsDetail,
 * using the full URL from the caller. Both methods first call onStart on the caller's thread, then
 * enqueue the request. A null or unsuccessful response, or a missing body, gives onFail("error"),
 * a transport failure gives onFail with the throwable's text, and a body is passed to onSuccess as
 * its toString() text. Neither method returns its Call, so callers cannot cancel these requests.
 */
package com.talvonix.product.newsdetail.model;

import com.talvonix.product.ReaderApplication;
import com.talvonix.product.core.cache.ACache;
import com.talvonix.product.digital.model.CallBackListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LivingDetailService {
    
    private static volatile LivingDetailService instance;
    /**
     * Opened on the application context once, when the singleton is first created.
     */
    public ACache mCache;

    private LivingDetailService() {
        mCache = ACache.get(ReaderApplication.applicationContext);

    }

    /**
     * Lazy double-checked singleton; the volatile field makes the constructed instance visible
     * across threads.
     */
    public static LivingDetailService getInstance() {
        if (instance == null) {
            synchronized (NewsDetailService.class) {
                if (instance == null) {
                    instance = new LivingDetailService();
                }
            }
        }
        return instance;
    }

    /**
     * onStart runs synchronously, before the request is enqueued, so a listener can show loading
     * state before any result arrives.
     */
    public void getLivingData(final String url, final CallBackListener callBackListener) {
        if (callBackListener != null) {
            callBackListener.onStart();
        }
        Call call = ApiNewsDetail.getInstance().getNewsDetail(url);
        call.enqueue(new Callback() {
            public void onResponse(Call call, Response response) {
                // Every HTTP-level failure gives the same "error" text; only transport failures
                // carry details.
                if (response == null || !response.isSuccess()) {
                    if (callBackListener != null) {
                        callBackListener.onFail("error");
                    }
                } else {
                    if (response.body() == null || response.body().toString() == null) {
                        if (callBackListener != null) {
                            callBackListener.onFail("error");
                        }
                    } else {
                        if (callBackListener != null) {
                            callBackListener.onSuccess(response.body().toString());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callBackListener != null) {
                    callBackListener.onFail(t.toString());
                }
            }
        });
    }


    /**
     * Handles the response exactly as getLivingData does; only the URL the caller passes decides
     * what is fetched.
     */
    public void getLiveStatus(final String url, final CallBackListener callBackListener) {
        if (callBackListener != null) {
            callBackListener.onStart();
        }
        Call call = ApiNewsDetail.getInstance().getNewsDetail(url);
        call.enqueue(new Callback() {
            public void onResponse(Call call, Response response) {
                if (response == null || !response.isSuccess()) {
                    if (callBackListener != null) {
                        callBackListener.onFail("error");
                    }
                } else {
                    if (response.body() == null || response.body().toString() == null) {
                        if (callBackListener != null) {
                            callBackListener.onFail("error");
                        }
                    } else {
                        if (callBackListener != null) {
                            callBackListener.onSuccess(response.body().toString());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callBackListener != null) {
                    callBackListener.onFail(t.toString());
                }
            }
        });
    }
}
