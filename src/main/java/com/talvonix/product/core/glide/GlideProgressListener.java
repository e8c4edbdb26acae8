/*
 * Builds, once, an OkHttp client that reports download progress, and passes that progress to the
 * listeners in a static list. A network interceptor wraps each response body in
 * ProgressResponseBody. Its counting source calls notifyListeners with the running byte total on
 * every read. The updates carry nothing that names the request, so every registered listener hears
 * every response this client loads.
 */
package com.talvonix.product.core.glide;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Glide加载进度: the OkHttp client Glide loads images with reports the bytes read of every
 * response to the registered listeners.
 */
public class GlideProgressListener {

    /**
     * Shared by all loads; guarded by synchronizing on the list itself.
     */
    private static final List<ProgressListener> listeners = new ArrayList<ProgressListener>();
    private static OkHttpClient glideOkHttpClient;

    public static synchronized OkHttpClient getGlideOkHttpClient() {
        if (glideOkHttpClient == null) {
            glideOkHttpClient = new OkHttpClient.Builder()
                    .addNetworkInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            // Only the body is swapped, so status and headers pass through
                            // unchanged.
                            Response response = chain.proceed(chain.request());
                            return response.newBuilder().body(new ProgressResponseBody(response.body())).build();
                        }
                    })
                    .build();
        }
        return glideOkHttpClient;
    }

    public static void addGlideProgressListener(ProgressListener listener) {
        synchronized (listeners) {
            // Duplicates by equals are ignored, so adding a listener twice still gives it one
            // update per read.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public static void removeGlideProgressListener(ProgressListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    private static void notifyListeners(long bytesRead, long contentLength, boolean done) {
        List<ProgressListener> copy;
        synchronized (listeners) {
            // Listeners are called from a copy outside the lock, so one may add or remove
            // listeners during update without blocking or breaking the loop; the calls run on
            // whichever thread reads the body.
            copy = new ArrayList<ProgressListener>(listeners);
        }
        for (ProgressListener listener : copy) {
            listener.update(bytesRead, contentLength, done);
        }
    }

    /**
     * Passes the body through, counting the bytes as they are read.
     */
    private static class ProgressResponseBody extends ResponseBody {

        private final ResponseBody body;
        private BufferedSource bufferedSource;

        ProgressResponseBody(ResponseBody body) {
            this.body = body;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (bufferedSource == null) {
                // Wrapped once and cached, so every caller reads the same counted stream and no
                // byte is counted twice.
                bufferedSource = Okio.buffer(count(body.source()));
            }
            return bufferedSource;
        }

        private Source count(Source source) {
            return new ForwardingSource(source) {
                long totalBytesRead = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // Example: a 3000-byte body read as 2048, then 952, then end gives (2048,
                    // 3000, false), (3000, 3000, false) and (3000, 3000, true); contentLength is
                    // -1 when the length is unknown.
                    totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                    notifyListeners(totalBytesRead, body.contentLength(), bytesRead == -1);
                    return bytesRead;
                }
            };
        }
    }
}
