/*
 * Loads one URL, taken from the launching extras, in the inherited web view placed inside this
 * activity's frame, with the column name as the title. Every link followed inside the page loads
 * in the same view. The loading bar appears when a page starts and stays until progress reaches
 * 100, and the header button closes the activity.
 */
package com.talvonix.product.home.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.talvonix.product.R;
import com.talvonix.product.base.WebViewBaseActivity;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class HomeServiceWebViewActivity extends WebViewBaseActivity {

    @Bind(R.id.content_init_progressbar)
    MaterialProgressBar contentInitProgressbar;
    @Bind(R.id.fr_right_subscribe)
    View imgRightSubmit;
    @Bind(R.id.fl_home_webview_activity)
    FrameLayout flHomeWebviewActivity;
    private String m_url;
    private String thisColumnName;

    @OnClick(R.id.fr_right_subscribe)
    public void onClick(View v) {
        switch (v.getId()) {
            // The only handled id closes the activity.
            case R.id.fr_right_subscribe:
                finish();
                break;
        }
    }


    @Override
    protected void getBundleExtras(Bundle extras) {
        thisColumnName = extras.getString("columnName");
        m_url = extras.getString("url");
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
        return thisColumnName;
    }

    @Override
    protected boolean isHideNavigation() {
        return false;
    }

    @Override
    public boolean flingToRight(float startLocationX, float endLocationX) {
        return false;
    }

    @Override
    protected void initView() {
        // The base setup runs first; this override then sets the inherited webView's clients and
        // places it in the frame.
        super.initView();
        imgRightSubmit.setVisibility(View.VISIBLE);
        webView.setWebViewClient(new HomeWebViewClient());
        webView.setWebChromeClient(new HomeWebChromeClient());
        flHomeWebviewActivity.addView(webView);
    }

    @Override
    protected void initData() {
        // Loads the url from the extras, which is null when the launcher gave none.
        webView.loadUrl(m_url);
    }

    @Override
    protected void initListener() {

    }


    private class HomeWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Shown on each page start; only onProgressChanged at 100 hides it again.
            contentInitProgressbar.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i(TAG_LOG, TAG_LOG + "-shouldOverrideUrlLoading-url-" + url);
            // Loads every link, whatever its scheme, in this same view; returning true stops the
            // WebView from also handling it.
            webView.loadUrl(url);
            return true;
        }
    }

    private class HomeWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress runs 0 to 100, so the bar is hidden only on completion and shown again on
            // any lower value.
            if (newProgress == 100) {
                contentInitProgressbar.setVisibility(View.GONE);
            } else {
                contentInitProgressbar.setVisibility(View.VISIBLE);
            }
        }
    }
}
