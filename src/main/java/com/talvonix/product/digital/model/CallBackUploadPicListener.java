package com.talvonix.product.digital.model;

/**
 * Upload counterpart of CallBackListener, with the same start, success and fail stages.
 */
public interface CallBackUploadPicListener<T> {
    /**
     * 请求开始时的操作
     */
    void onUploadStart();

    /**
     * 请求成功时的操作
     * @param data 用户异步请求后得到的响应体
     */
    void onUploadSuccess(T data);

    /**
     * 请求失败时的操作
     * @param data 用户异步请求后得到的响应体
     */
    void onUploadFail(T data);
}
