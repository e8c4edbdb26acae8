/*
 * Hands the connectivity check to the shared library's InfoHelper and passes the context through
 * unchanged.
 */
package com.talvonix.product.util;

import android.content.Context;

import com.galvovex.mobile.common.InfoHelper;

/**
 * 网络状态
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        return InfoHelper.checkNetWork(context);
    }
}
