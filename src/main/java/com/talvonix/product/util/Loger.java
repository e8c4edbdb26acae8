/*
 * Thin wrappers over android.util.Log that drop every message when the build flag is off; a null
 * message is logged as the text "null" through String.valueOf instead of failing.
 */
package com.talvonix.product.util;

import android.util.Log;

import com.talvonix.product.BuildConfig;

/**
 * 日志工具: writes only while BuildConfig.LOG_DEBUG is on.
 */
public class Loger {

    public static void d(String tag, String msg) {
        if (BuildConfig.LOG_DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (BuildConfig.LOG_DEBUG) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (BuildConfig.LOG_DEBUG) {
            Log.w(tag, String.valueOf(msg));
        }
    }
}
