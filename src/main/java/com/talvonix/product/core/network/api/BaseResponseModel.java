/*
 * Holds a Class object for the expected response type T, not a response value; toString prints
 * that class.
 */
package com.talvonix.product.core.network.api;

/**
 * 对应的Model为具体确定了返回类型
 *
 * <T>为返回类型，可以为序列化对象，字符串，整形
 */
public class BaseResponseModel<T> {
    public Class<T> response;

    @Override
    public String toString() {
        return "BaseResponseModel{" +
                "response=" + response +
                '}';
    }


}
