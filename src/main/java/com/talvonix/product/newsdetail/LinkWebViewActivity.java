/*
 * Displays a web page in the webView inherited from WebViewBaseActivity. getBundleExtras reads the
 * address and the share details, initView hooks progress and navigation callbacks and puts the
 * webView into the frame, and initData loads the address. Links tapped in the page load in the
 * same webView, and the back key walks its history before closing the screen.
 */
package com.talvonix.product.newsdetail;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.talvonix.product.R;
import com.talvonix.product.base.WebViewBaseActivity;
import com.talvonix.product.sharesdk.ShareSDKUtils;
import com.talvonix.product.util.EventSubmitUtil;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * 外链新闻、H5 栏目等网页的显示页，地址在 "URL" 中。
 * With "isHasShare" (sent as a boolean or as the text "true") the right title button shares
 * "shareUrl" (the page URL when absent) under "title", with "imageUrl2" as the picture.
 */
public class LinkWebViewActivity extends WebViewBaseActivity {

    @Bind(R.id.content_init_progressbar)
    MaterialProgressBar contentInitProgressbar;
    @Bind(R.id.fr_right_subscribe)
    View shareBtn;
    @Bind(R.id.fl_home_webview_activity)
    FrameLayout flWebview;

    private String url;
    private String title;
    private String shareUrl;
    private String imageUrl;
    private int fileId;
    private boolean isHasShare;

    @OnClick(R.id.fr_right_subscribe)
    public void onClick(View v) {
        // fileId is sent as text. It is "0" when neither fileId nor theNewsID was in the extras.
        EventSubmitUtil.getInstance(readApp).submitArticleShareEvent("" + fileId, "");
        ShareSDKUtils.getInstance(this).showShare(title, title, "", imageUrl, shareUrl);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        url = extras.getString("URL");
        title = extras.getString("title");
        // The default is used when shareUrl is missing or maps to null, so sharing falls back to
        // the page address.
        shareUrl = extras.getString("shareUrl", url);
        imageUrl = extras.getString("imageUrl2");
        // fileId wins over theNewsID; getInt gives 0 when both keys are missing.
        fileId = extras.getInt("fileId", extras.getInt("theNewsID"));
        Object hasShare = extras.get("isHasShare");
        // toString lets both forms through: Boolean true and the String "true" in any case give
        // true. Anything else, or a missing key, gives false.
        isHasShare = hasShare != null && Boolean.parseBoolean(hasShare.toString());
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.home_service_webview_activity;
    }

    @Override
    protected boolean ActivityIsBackUp() {
        return true;
    }

    @Override
    protected String ActivityTitle() {
        return title;
    }

    @Override
    protected boolean isHideNavigation() {
        return false;
    }

    @Override
    protected void initView() {
        super.initView();
        // The share button is removed from the layout entirely unless isHasShare was sent.
        shareBtn.setVisibility(isHasShare ? View.VISIBLE : View.GONE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                contentInitProgressbar.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the URL here keeps every tapped link inside this
                // webView instead of handing it to another app.
                webView.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar shows for any progress below 100 and hides at exactly 100, whatever
                // onPageStarted did.
                contentInitProgressbar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
            }
        });
        // The webView goes into the frame only after both clients are set on it.
        flWebview.addView(webView);
    }

    @Override
    protected void initData() {
        webView.loadUrl(url);
    }

    @Override
    protected void initListener() {

    }

    /**
     * 返回键先在网页历史中后退
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The share instance is released after the base teardown.
        ShareSDKUtils.getInstance(this).destoryShare();
    }
}
