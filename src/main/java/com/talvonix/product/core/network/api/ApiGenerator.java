/*
 * Builds Retrofit implementations of an API interface. All overloads end in the three-argument
 * form. It takes the builder set up at class load, or a fresh builder when isEmptry does not
 * reject the base URL. It then attaches an OkHttp client from OkHttpClientFactory, using the
 * header-aware variant when a map is given, and creates the proxy.
 */
package com.talvonix.product.core.network.api;

import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.core.network.httpclient.OkHttpClientFactory;

import java.util.HashMap;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * A class for generate API Client.
 */
public final class ApiGenerator {

    private ApiGenerator() {
    }

    /**
     * Set up once when the class loads, with the string resource as base URL, so
     * ReaderApplication's instance and resources must already exist by then.
     */
    private static Retrofit.Builder builder = new Retrofit.Builder()
            .baseUrl(ReaderApplication.getInstace().getResources().getString(R.string.app_global_address))
            .addConverterFactory(new ToMediaConverterFactory());
    private static OkHttpClient httpClient;

    public static <T> T createApiClient(Class<T> baseApi) {
        return createApiClient(baseApi, null);
    }

    public static <T> T createApiClient(Class<T> baseApi, String baseUrl) {
        return createApiClient(baseApi, baseUrl, null);
    }

    public static <T> T createApiClient(Class<T> baseApi, String baseUrl, HashMap header) {
        // A non-empty baseUrl uses a separate builder for this call only. Later calls without a
        // baseUrl still use the resource default.
        Retrofit.Builder retrofitBuilder = builder;
        if (!isEmptry(baseUrl))
            retrofitBuilder = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(new ToMediaConverterFactory());
        if (header != null) {
            httpClient = OkHttpClientFactory.getClient(header);
        } else {
            httpClient = OkHttpClientFactory.getClient();
        }

        Retrofit retrofit = retrofitBuilder.client(httpClient).build();
        return retrofit.create(baseApi);
    }

    /**
     * Returns true for null, for length 0, and for text equal to "null" ignoring case, so "NULL"
     * counts as empty while " " does not.
     */
    public static boolean isEmptry(CharSequence cs) {
        return cs == null || cs.length() == 0 ? true : "null".equalsIgnoreCase(cs.toString());
    }


}
