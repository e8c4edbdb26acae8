/*
 * Adds an onStart hook to Retrofit's raw Callback.
 */
package com.talvonix.product.core.network.api;

import retrofit2.Callback;

public interface BaseCallBack<T> extends Callback {

    void onStart();

}
