/*
 * Wraps one payload of type T in a public request field, sent as the @Body of customPostBody.
 */
package com.talvonix.product.core.network.api;

/**
 * 请求体的基类
 */
public class BaseRequestModel<T> {
    public T request;
}
