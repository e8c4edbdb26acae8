/*
 * Fetches video detail data from a URL supplied by the caller, through ApiNewsDetail, and passes
 * the response body's string form to a CallBackListener. Access is through a lazily created
 * singleton that uses double-checked locking.
 */
package com.talvonix.product.newsdetail.model;

import com.talvonix.product.ReaderApplication;
import com.talvonix.product.core.cache.ACache;
import com.talvonix.product.digital.model.CallBackListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoDetailService {
    private static volatile VideoDetailService instance = null;

    private VideoDetailService() {
        mCache = ACache.get(ReaderApplication.applicationContext);
    }

    public ACache mCache;

    public static VideoDetailService getInstance() {
        if (instance == null) {
            synchronized (VideoDetailService.class) {
                if (instance == null) {
                    instance = new VideoDetailService();
                }
            }
        }
        return instance;
    }

    /**
     * 请求数据
     *
     * @param url
     * @param callBackListener
     */

    public void getData(String url, final CallBackListener callBackListener) {
        // onStart is called before the request is queued, so the listener can show progress before
        // any result arrives.
        if (callBackListener != null) {
            callBackListener.onStart();
        }
        // Unlike the article fetch, there is no cache write or fallback, and the method returns
        // nothing, so callers cannot cancel the request.
        final Call call = ApiNewsDetail.getInstance().getNewsDetail(url);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if (response != null && response.isSuccess()) {
                    Object data = response.body();
                    if (data != null && data.toString() != null) {
                        if (callBackListener != null) {
                            callBackListener.onSuccess(response.body().toString());
                        }
                    } else {
                        if (callBackListener != null) {
                            // Unsuccessful or empty responses report the fixed text "error".
                            // Transport failures report the throwable's text instead.
                            callBackListener.onFail("error");
                        }
                    }
                } else {
                    if (callBackListener != null) {
                        callBackListener.onFail("error");
                    }
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                if (callBackListener != null) {
                    callBackListener.onFail(t.toString());
                }
            }
        });
    }
}
