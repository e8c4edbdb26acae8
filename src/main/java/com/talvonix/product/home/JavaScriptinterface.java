/*
 * Bridge object whose annotated methods a WebView's JavaScript can call; it currently exposes only
 * the signed-in member's token.
 */
package com.talvonix.product.home;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.talvonix.product.ReaderApplication;

public class JavaScriptinterface {
    Context context;

    public JavaScriptinterface(Context c) {
        this.context = c;
    }

    @JavascriptInterface
    public String getToken() {
        // Returns null instead of throwing when there is no account or the account has no member,
        // so page scripts must handle a null token.
        if (ReaderApplication.getInstace().getAccountInfo() != null) {
            if (ReaderApplication.getInstace().getAccountInfo().getMember() != null) {
                return ReaderApplication.getInstace().getAccountInfo().getMember().getToken();
            } else {
                return null;
            }
        } else {
            return null;
        }

    }

}
