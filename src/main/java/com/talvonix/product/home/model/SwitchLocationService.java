/*
 * Fetches the full column list through ApiWelcome.getAllColumns and reports it to a
 * CallBackListener: onStart, then onSuccess with the body text or onFail(null) from the async
 * Retrofit callback. One lazily created instance is shared by all callers.
 */
package com.talvonix.product.home.model;

import com.talvonix.product.ReaderApplication;
import com.talvonix.product.core.cache.ACache;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.welcome.model.ApiWelcome;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SwitchLocationService {
    /**
     * Volatile so the double-checked lock publishes a fully constructed instance across threads.
     */
    private static volatile SwitchLocationService instance = null;
    public ACache mCache;
    private SwitchLocationService(){
        mCache = ACache.get(ReaderApplication.applicationContext);
    }

    /**
     * The inner null check inside the lock stops two threads that both passed the outer check from
     * creating two instances.
     */
    public static SwitchLocationService getInstance(){
        if (instance == null){
            synchronized (SwitchLocationService.class){
                if (instance == null){
                    instance = new SwitchLocationService();
                }
            }
        }
        return instance;
    }

    /**
     * No cache is consulted, so every call goes to the network.
     */
    public void loadItemColumns(final String urlParams, final CallBackListener callBackListener){
        if (callBackListener != null){
            callBackListener.onStart();
        }

        Call call = ApiWelcome.getInstance().getAllColumns(urlParams);
        call.enqueue(new Callback() {
            //请求成功
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()){
                    // A successful status with a null body triggers no callback, leaving the
                    // listener started.
                    if (response.body() != null && response.body().toString() != null){
                        if (callBackListener != null){
                            callBackListener.onSuccess(response.body().toString());
                        }
                    }
                }else {
                    // Both failure paths pass null, so no error detail reaches the listener.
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
}
