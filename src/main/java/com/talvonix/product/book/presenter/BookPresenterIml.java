/*
 * Fetches book data with Retrofit. Each public method fills a server URL template and hands it to
 * load. load calls onStart, sends an asynchronous GET through BaseApiInterface.simpleGetMethod,
 * and passes the response body text to onSuccess. An unsuccessful response, an empty body or a
 * transport failure calls onFail with null instead.
 */
package com.talvonix.product.book.presenter;

import com.talvonix.product.core.network.api.ApiGenerator;
import com.talvonix.product.core.network.api.BaseApiInterface;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.welcome.presenter.Presenter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 书籍相关的数据请求：书籍详情、栏目下的书籍。结果以响应体文本交给回调。
 */
public class BookPresenterIml implements Presenter {

    private BaseApiInterface baseApiInterface;

    @Override
    public void initialized() {
        baseApiInterface = ApiGenerator.createApiClient(BaseApiInterface.class);
    }

    /**
     * 书籍详情
     */
    public void loadBookData(String bookID, String shelvesID, CallBackListener<String> callBackListener) {
        // The template receives the book id first and the shelf id second.
        load(String.format(SERVER_URL.BOOK_DETAIL_URL, bookID, shelvesID), callBackListener);
    }

    /**
     * 栏目下的书籍，page从1开始
     */
    public void loadColumnBooks(String columnID, int page, CallBackListener<String> callBackListener) {
        load(String.format(SERVER_URL.BOOK_COLUMEN_BOOKS_URL, columnID, page), callBackListener);
    }

    private void load(String url, final CallBackListener<String> callBackListener) {
        // Creates the client on first use, so callers that skip initialized() can still send
        // requests.
        if (baseApiInterface == null) {
            initialized();
        }
        // onStart runs on the caller's thread, before the request is queued.
        callBackListener.onStart();
        Call<String> call = baseApiInterface.simpleGetMethod(url);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response != null && response.isSuccess() && response.body() != null) {
                    callBackListener.onSuccess(response.body().toString());
                } else {
                    callBackListener.onFail(null);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callBackListener.onFail(null);
            }
        });
    }
}
