package com.talvonix.product.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Base for screens that show a web page. initView creates webView; subclasses call super.initView,
 * set their clients and add webView to their layout. The view is destroyed with the activity.
 */
public abstract class WebViewBaseActivity extends BaseActivity {

    public WebView webView;

    @Override
    protected void initView() {
        webView = createWebView(this);
    }

    @Override
    protected void onDestroy() {
        destroyWebView(webView);
        super.onDestroy();
    }

    /**
     * 创建WebView: JavaScript, DOM storage and zoom-to-fit on, pages cached by the usual HTTP
     * rules.
     */
    @SuppressLint("SetJavaScriptEnabled")
    static WebView createWebView(Context context) {
        WebView webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        return webView;
    }

    /**
     * Takes the view out of its parent first, so it is not drawn after being destroyed.
     */
    static void destroyWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        if (webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.destroy();
    }
}
