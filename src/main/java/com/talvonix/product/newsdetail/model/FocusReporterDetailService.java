/*
 * Builds author count and author article-list URLs on a server base URL supplied by the caller,
 * gets a Call from ApiNewsDetail, and enqueues it. Each response is mapped the same way: a
 * response that is unsuccessful or missing its body gives onFail(""), a transport failure gives
 * onFail with the throwable's text, and anything else passes the body's toString() to onSuccess.
 * The Call is returned after enqueueing so the caller can cancel it. A null listener is allowed,
 * and the result is then dropped.
 */
package com.talvonix.product.newsdetail.model;

import com.talvonix.product.ReaderApplication;
import com.talvonix.product.core.cache.ACache;
import com.talvonix.product.digital.model.CallBackListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @description 关注版，自媒体提交的内容和聚合关注媒体的文章详情数据接口
 */

public class FocusReporterDetailService {
    private static volatile FocusReporterDetailService instance;
    /**
     * Opened on the application context once, when the singleton is first created.
     */
    public ACache mCache;
    private FocusReporterDetailService() {
        mCache = ACache.get(ReaderApplication.applicationContext);
    }

    public static FocusReporterDetailService getInstance() {
        if (instance == null) {
            synchronized (FocusReporterDetailService.class) {
                if (instance == null) {
                    instance = new FocusReporterDetailService();
                }
            }
        }
        return instance;
    }

    public Call getAuthorCount( String serUrl, String userId,final CallBackListener callBackListener) {

        // serUrl is joined directly, so it must already end with its path separator; for example,
        // a base ending "api/" with userId "42" gives "api/authorCount?id=42". userId is not
        // URL-encoded.
        String getFocusAuxCountUrl = serUrl + "authorCount?id=" + userId;
        Call call = ApiNewsDetail.getInstance().getAuthorCount(getFocusAuxCountUrl);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // Non-success HTTP codes and null responses both give an empty message, so the
                // listener cannot tell the status code.
                if (response == null || !response.isSuccess()) {
                    if (callBackListener != null) {
                        callBackListener.onFail("");
                    }
                } else {
                    // A present body is passed on only as its toString() text.
                    if (response.body() == null || response.body().toString() == null) {
                        if (callBackListener != null) {
                            callBackListener.onFail("");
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
                // Network or conversion errors pass the throwable's toString(), which is the
                // exception class name plus its message.
                if (callBackListener != null) {
                    callBackListener.onFail(t.toString());
                }
            }
        });
        // Already enqueued; the caller may keep the Call to cancel it.
        return call;
    }

    public Call getAuthorArticles(String serUrl, String userId, int start,
                                  final CallBackListener callBackListener) {

        // Page size is fixed at 20 with start as the offset; start 0 for user "42" gives
        // "authorArticles?id=42&start=0&count=20".
        String getFocusAuxArticlesUrl = serUrl + "authorArticles?id="+userId+"&start="+ start +"&count=20";
        Call call = ApiNewsDetail.getInstance().getAuthorArticles(getFocusAuxArticlesUrl);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response == null || !response.isSuccess()) {
                    if (callBackListener != null) {
                        callBackListener.onFail("");
                    }
                } else {
                    if (response.body() == null || response.body().toString() == null) {
                        if (callBackListener != null) {
                            callBackListener.onFail("");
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
        return call;
    }

    /**
     * Same as getAuthorArticles, but appends lastFileId as an extra query parameter; the response
     * is handled the same way.
     */
    public Call getAuthorArticlesForLastFileId(String serUrl, String userId,
                                                 int start,
                                                 int lastFileId,
                                                 final CallBackListener callBackListener) {
        String getFocusAuxArticlesUrl = serUrl + "authorArticles?id="+userId+"&start="+ start +"&count=20&lastFileId="+lastFileId;
        Call call = ApiNewsDetail.getInstance().getAuthorArticles(getFocusAuxArticlesUrl);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response == null || !response.isSuccess()) {
                    if (callBackListener != null) {
                        callBackListener.onFail("");
                    }
                } else {
                    if (response.body() == null || response.body().toString() == null) {
                        if (callBackListener != null) {
                            callBackListener.onFail("");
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
        return call;
    }

}
