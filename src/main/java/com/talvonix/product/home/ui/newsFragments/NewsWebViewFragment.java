/*
 * Adapts the column fragment to HomeWebViewFragment. It copies the column address into the key the
 * parent reads, registers a JavaScript bridge on the web view after the parent's setup, and
 * exposes reload for callers.
 */
package com.talvonix.product.home.ui.newsFragments;

import android.os.Bundle;

import com.talvonix.product.home.JavaScriptinterface;
import com.talvonix.product.home.ui.HomeWebViewFragment;

/**
 * 网页栏目（栏目样式106、206），首页的网页标签也用它。
 * 加载栏目地址，并向页面提供JavaScriptinterface（对象名android）。
 */
public class NewsWebViewFragment extends HomeWebViewFragment {

    @Override
    protected void getBundleExtras(Bundle extras) {
        // ColumnUtils passes the column address under "URL"; the parent page reads "url".
        extras.putString("url", extras.getString("URL"));
        super.getBundleExtras(extras);
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        webView.addJavascriptInterface(new JavaScriptinterface(getActivity()), "android");
    }

    /**
     * 重新加载当前页面，标签再次显示时调用
     */
    public void reload() {
        webView.reload();
    }
}
