/*
 * Runs the search and hot-topic requests asynchronously and reports each outcome to a
 * CallBackListener. For each request, onStart fires first, on the calling thread, and then
 * ApiSearch builds the URL and the Retrofit call, which is enqueued. The callback then sends the
 * body text to onSuccess, or an error string to onFail. Both methods return the enqueued Call so
 * the caller can cancel it. A null listener is allowed, and in that case the request still runs
 * with no reports.
 */
package com.talvonix.product.search.model;

import com.talvonix.product.ReaderApplication;
import com.talvonix.product.core.cache.ACache;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.digital.model.EpaperService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchService {

    private volatile static SearchService instance;

    /**
     * Created from the application context each time a SearchService is built, which the singleton
     * limits to once.
     */
    public ACache mCache = ACache.get(ReaderApplication.applicationContext);

    private SearchService() {
    }

    public static SearchService getInstance() {
        if (instance == null) {
            // The lock is held on EpaperService's class object, so this creation shares a monitor
            // with any code that locks that class.
            synchronized (EpaperService.class) {
                if (instance == null) {
                    instance = new SearchService();
                }
            }
        }
        return instance;
    }

    public Call searchNews(String key, int start, String columnId, final CallBackListener callBackListener) {

        if (null != callBackListener) {
            callBackListener.onStart();
        }
        // getInstance is called before each use, so the ApiSearch singleton and its client exist
        // before the URL and the call are built.
        Call call = ApiSearch.getInstance().searchNews(ApiSearch.getInstance().searchUrl(key, start, columnId));
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // A non-successful response reports onFail with the body text when a body
                // exists; without one, it reports the HTTP status code.
                if (response == null || !response.isSuccess()) {

                    if (null != callBackListener) {
                        if (response != null && response.body() != null) {
                            callBackListener.onFail(response.body().toString());
                        } else {
                            callBackListener.onFail(response == null ? "null response" : String.valueOf(response.code()));
                        }
                    }
                    return;
                }

                // A successful response with no body returns here without calling onSuccess or
                // onFail, so the listener only ever saw onStart.
                if (response.body() == null || response.body().toString() == null) {
                    return;
                }
                if (null != callBackListener) {
                    // The listener receives the body's toString(), so its format depends on the
                    // body type the converter produced.
                    callBackListener.onSuccess(response.body().toString());
                }

            }

            // Transport failures such as no connection arrive here and are reported as the
            // Throwable's toString(), which includes its class name.
            @Override
            public void onFailure(Call call, Throwable t) {
                if (null != callBackListener) {
                    callBackListener.onFail(t.toString());
                }
            }

        });
        // The call is returned already enqueued, so callers must not enqueue or execute it again.
        return call;
    }

    /**
     * Follows the same start, enqueue and report flow as searchNews, using the hot-topics URL,
     * which takes no parameters from the caller.
     */
    public Call searchHotTopics(final CallBackListener callBackListener) {

        if (null != callBackListener) {
            callBackListener.onStart();

        }
        Call call = ApiSearch.getInstance().searchHotTopics(ApiSearch.getInstance().searchHotTopicsUrl());
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response == null || !response.isSuccess()) {

                    if (null != callBackListener) {
                        if (response != null && response.body() != null) {
                            callBackListener.onFail(response.body().toString());
                        } else {
                            callBackListener.onFail(response == null ? "null response" : String.valueOf(response.code()));
                        }
                    }
                    return;
                }

                // As in searchNews, a successful response with a null body ends silently.
                if (response.body() == null || response.body().toString() == null) {
                    return;
                }
                if (null != callBackListener) {
                    callBackListener.onSuccess(response.body().toString());
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (null != callBackListener) {
                    callBackListener.onFail(t.toString());
                }
            }

        });
        return call;
    }
}
