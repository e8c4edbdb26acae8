/*
 * Sends a member's profile or password changes to the server and reports the outcome through a
 * CallBackListener. Both methods call onStart first, then build a PUT through
 * ApiMemberCenter.modifyLoginInfo to the info URL for the stored member's token, and enqueue it.
 * The Retrofit callback then picks onSuccess or onFail. modifyLoginInfo parses the body as a
 * ResultBean and forwards its msg, while editPassword forwards the raw body text. A lazily created
 * singleton owns an ACache built from the application context.
 */
package com.talvonix.product.memberCenter.model;

import com.google.gson.Gson;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.core.cache.ACache;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.digital.model.EpaperService;
import com.talvonix.product.memberCenter.beans.ResultBean;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PersonnalInfoService {

    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully built
     * object.
     */
    private static volatile PersonnalInfoService instance = null;
    public ACache mCache;

    private PersonnalInfoService() {
        // Created once per singleton, so every caller shares this cache.
        mCache = ACache.get(ReaderApplication.applicationContext);
    }

    public static PersonnalInfoService getInstance() {
        if (instance == null) {
            synchronized (EpaperService.class) {
                if (instance == null) {
                    instance = new PersonnalInfoService();
                }
            }
        }
        return instance;
    }

    public void modifyLoginInfo(HashMap modiftInfo, final CallBackListener callBackListener) {
        if (callBackListener != null) {
            callBackListener.onStart();
        }
        // Reads the token from the stored account's member, so an account with a member must be
        // loaded before calling.
        Call call = ApiMemberCenter.getInstance().modifyLoginInfo(ApiMemberCenter.getInstance().getModifyLoginUrl(ReaderApplication.getInstace().getAccountInfo().getMember().getToken()), modiftInfo);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()) {
                    // On HTTP success with a null or empty body, onFail receives that body.
                    if (response.body() != null && !response.body().toString().equals("")) {
                        if (callBackListener != null) {
                            // Runs only when a listener exists; the body text must be JSON for
                            // ResultBean, and text Gson cannot parse throws inside the callback
                            // instead of reaching onFail.
                            ResultBean resultBean = new Gson().fromJson(response.body().toString(), ResultBean.class);
                            // The server's own success flag decides the branch, so a 2xx reply can
                            // still end in onFail with the server's msg.
                            if (resultBean.isSuccess()) {
                                callBackListener.onSuccess(resultBean.msg);
                            } else {
                                callBackListener.onFail(resultBean.msg);
                            }
                        }

                    } else if (callBackListener != null) {
                        callBackListener.onFail(response.body());
                    }
                } else {
                    if (callBackListener != null) {
                        callBackListener.onFail(response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callBackListener != null) {
                    // Network or conversion failures arrive here, and the listener gets the
                    // throwable's text.
                    callBackListener.onFail(t.toString());
                }
            }
        });


    }

    public void editPassword(HashMap password, final CallBackListener callBackListener) {
        if (callBackListener != null) {
            callBackListener.onStart();
        }
        // Sends the password map as a PUT to the same info URL that modifyLoginInfo uses.
        Call call = ApiMemberCenter.getInstance().modifyLoginInfo(ApiMemberCenter.getInstance().getModifyLoginUrl(ReaderApplication.getInstace().getAccountInfo().getMember().getToken()), password);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()) {
                    if (response.body() != null && !response.body().toString().equals("")) {
                        if (callBackListener != null) {
                            // Any non-empty body counts as success, and its raw text is passed on
                            // without parsing a ResultBean.
                            callBackListener.onSuccess(response.body().toString());
                        }

                    } else if (callBackListener != null) {
                        callBackListener.onFail(response.body());
                    }
                } else {
                    if (callBackListener != null) {
                        callBackListener.onFail(response.body());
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
