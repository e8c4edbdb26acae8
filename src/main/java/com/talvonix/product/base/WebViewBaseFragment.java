package com.talvonix.product.base;

import android.webkit.WebView;

/**
 * Fragment counterpart of WebViewBaseActivity: initViewsAndEvents creates webView; subclasses call
 * super.initViewsAndEvents, set their clients and add webView to their layout.
 */
public abstract class WebViewBaseFragment extends BaseFragment {

    public WebView webView;

    @Override
    protected void initViewsAndEvents() {
        webView = WebViewBaseActivity.createWebView(mContext);
    }

    @Override
    public void onDestroy() {
        WebViewBaseActivity.destroyWebView(webView);
        super.onDestroy();
    }
}
