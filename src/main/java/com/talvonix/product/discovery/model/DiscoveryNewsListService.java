/*
 * Runs the discovery network calls asynchronously and reports each one to a CallBackListener as
 * onStart, then onSuccess with the response body text or onFail. Every method tolerates a null
 * listener. Only loadDiscoveryNewsList touches the ACache: it replays a cached first page before
 * the request and stores the new first page afterwards. The remaining methods differ mainly in
 * which API singleton builds the call and in how they report failures.
 */
package com.talvonix.product.discovery.model;

import com.talvonix.product.ReaderApplication;
import com.talvonix.product.core.cache.ACache;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.newsdetail.model.ApiNewsDetail;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 发现列表
 */
public class DiscoveryNewsListService {
    private volatile static DiscoveryNewsListService instance;
    /**
     * Disk cache opened once in the private constructor from the application context. It is
     * public, so code outside this class can reach the same cache.
     */
    public ACache mCache;

    private DiscoveryNewsListService() {
        mCache = ACache.get(ReaderApplication.applicationContext);
    }

    public static DiscoveryNewsListService getInstance() {
        if (instance == null) {
            synchronized (DiscoveryNewsListService.class) {
                if (instance == null) {
                    instance = new DiscoveryNewsListService();
                }
            }
        }
        return instance;
    }

    /**
     * The cache key is discovery_news_list_ + urlParams + _siteID_ + siteid, so urlParams "p" with
     * siteid 3 gives discovery_news_list_p_siteID_3. For a first page with a usable cached value,
     * the listener gets onSuccess twice: the cached text first and the network text later. onStart
     * fires twice in every case.
     */
    public void loadDiscoveryNewsList(final boolean isFirstPage, final String urlParams, final CallBackListener callBackListener) {
        if (callBackListener != null) {
            callBackListener.onStart();
        }
        String result = mCache.getAsString("discovery_news_list_" + urlParams + "_siteID_" + ReaderApplication.siteid);
        // A cached string equal to "null", in any letter case, counts as absent, as does an empty
        // one.
        if (result != null && !"null".equalsIgnoreCase(result) && result.length() > 0) {
            if (callBackListener != null && isFirstPage) {
                callBackListener.onSuccess(result);
            }
        }
        if (callBackListener != null) {
            callBackListener.onStart();
        }
        Call call = ApiDiscoveryNewsList.getInstance().getNewsList(urlParams);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()) {
                    if (response.body() != null && response.body().toString() != null) {
                        // Only first pages are cached, so later pages always come from the
                        // network. The body is stored as its toString text.
                        if (isFirstPage) {
                            mCache.put("discovery_news_list_" + urlParams + "_siteID_" + ReaderApplication.siteid, response.body().toString());
                        }
                        if (callBackListener != null) {
                            callBackListener.onSuccess(response.body().toString());
                        }
                    }

                } else {
                    // A non-success response reports onFail(null). A successful response with a
                    // null body calls neither onSuccess nor onFail, which leaves the listener
                    // after onStart.
                    if (callBackListener != null) {
                        callBackListener.onFail(null);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callBackListener != null) {
                    callBackListener.onFail(null);
                }
            }
        });
    }

    /**
     * Sends map as the POST body through submitSubscribe, with url and map coming from the caller,
     * e.g. from getAddDiscoveryMap or getCancelDiscoveryMap. The listener contract matches
     * loadDiscoveryNewsList, but without caching.
     */
    public void submitDiscoveryColumn(String url, HashMap map, final CallBackListener callBackListener) {
        if (callBackListener != null) {
            callBackListener.onStart();
        }
        Call call = ApiDiscoveryNewsList.getInstance().submitSubscribe(url,map);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {

                if (response != null && response.isSuccess()) {
                    if (response.body() != null && response.body().toString() != null) {
                        if (callBackListener != null) {
                            callBackListener.onSuccess(response.body().toString());
                        }
                    }

                } else {
                    if (callBackListener != null) {
                        callBackListener.onFail(null);
                    }
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callBackListener != null) {
                    callBackListener.onFail(null);
                }
            }
        });
    }

    /**
     * Runs url as a plain GET through getNewsList with no caching, for a URL such as one from
     * getDiscoveryColumnsUrl.
     */
    public void getDiscoveryColumns(String url, final CallBackListener callBackListener) {
        if (callBackListener != null) {
            callBackListener.onStart();
        }
        Call call = ApiDiscoveryNewsList.getInstance().getNewsList(url);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {

                if (response != null && response.isSuccess()) {
                    if (response.body() != null && response.body().toString() != null) {
                        if (callBackListener != null) {
                            callBackListener.onSuccess(response.body().toString());
                        }
                    }

                } else {
                    if (callBackListener != null) {
                        callBackListener.onFail(null);
                    }
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callBackListener != null) {
                    callBackListener.onFail(null);
                }
            }
        });
    }

    /**
     * Same GET path as getDiscoveryColumns, here for a URL such as one from getSearchColumnUrl.
     */
    public void getSearchDiscoveryColumns(String url, final CallBackListener callBackListener) {
        if (callBackListener != null) {
            callBackListener.onStart();
        }
        Call call = ApiDiscoveryNewsList.getInstance().getNewsList(url);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {

                if (response != null && response.isSuccess()) {
                    if (response.body() != null && response.body().toString() != null) {
                        if (callBackListener != null) {
                            callBackListener.onSuccess(response.body().toString());
                        }
                    }

                } else {
                    if (callBackListener != null) {
                        callBackListener.onFail(null);
                    }
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callBackListener != null) {
                    callBackListener.onFail(null);
                }
            }
        });
    }


    /**
     * Builds the call with ApiNewsDetail instead of ApiDiscoveryNewsList. It reports failures in
     * more detail: onFail(null) for a null body, onFail("error") for a non-success response, and
     * the throwable's toString on transport failure.
     */
    public void getColumnData(String url, final CallBackListener callBackListener) {
        if (callBackListener != null) {
            callBackListener.onStart();
        }
        Call call = ApiNewsDetail.getInstance().getNewsDetail(url);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()) {
                    if (response.body() != null && response.body().toString() != null) {
                        if (callBackListener != null) {
                            callBackListener.onSuccess(response.body().toString());
                        }
                    } else {
                        if (callBackListener != null) {
                            callBackListener.onFail(null);
                        }
                    }
                } else {
                    if (callBackListener != null) {
                        callBackListener.onFail("error");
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
