/*
 * Logs each message at debug level and, when the page passed a callback, replies with the same
 * data as an echo.
 */
package com.talvonix.product.social.webview.jsbridge;

import android.util.Log;

/**
 * 页面发来的、没有指定处理器的消息：记录下来，并把收到的内容回传给页面的回调作为确认
 */
public class DefaultHandler implements BridgeHandler {

    private static final String TAG = "DefaultHandler";

    @Override
    public void handler(String data, CallBackFunction function) {
        Log.d(TAG, "handler: " + data);
        if (function != null) {
            function.onCallBack(data);
        }
    }
}
