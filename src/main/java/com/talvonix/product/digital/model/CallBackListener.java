package com.talvonix.product.digital.model;

/**
 * Callbacks for one async request. EpaperService always passes null to onFail.
 */
public interface CallBackListener<T> {

    /**
     * 请求开始时的操作
     */
    void onStart();

    /**
     * 请求成功时的操作
     * @param data 用户异步请求后得到的响应体
     */
    void onSuccess(T data);

    /**
     * 请求失败时的操作
     * @param data 用户异步请求后得到的响应体
     */
    void onFail(T data);
}
