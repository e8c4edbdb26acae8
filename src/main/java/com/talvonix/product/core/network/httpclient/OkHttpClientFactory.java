/*
 * Creates the OkHttp clients for API calls, all with a 15 s connect timeout and 30 s read and
 * write timeouts. getClient() builds one client lazily and returns that same client on every later
 * call. getClient(headers) builds a new, uncached client each time it is called.
 */
package com.talvonix.product.core.network.httpclient;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The OkHttp clients of the API calls: one shared client, and per-call clients that add fixed
 * request headers.
 */
public class OkHttpClientFactory {

    private static final int CONNECT_TIMEOUT_SECONDS = 15;
    private static final int READ_TIMEOUT_SECONDS = 30;

    private static OkHttpClient client;

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = newBuilder().build();
        }
        return client;
    }

    /**
     * A client that adds every entry of headers (name to value) to each request.
     */
    public static OkHttpClient getClient(final HashMap headers) {
        // The map is read at each request, not copied, so later changes to it reach later
        // requests. header() replaces any header of the same name, and a null value is sent as the
        // text "null".
        return newBuilder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request.Builder builder = chain.request().newBuilder();
                for (Object entry : headers.entrySet()) {
                    Map.Entry header = (Map.Entry) entry;
                    builder.header(String.valueOf(header.getKey()), String.valueOf(header.getValue()));
                }
                return chain.proceed(builder.build());
            }
        }).build();
    }

    private static OkHttpClient.Builder newBuilder() {
        return new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS);
    }
}
