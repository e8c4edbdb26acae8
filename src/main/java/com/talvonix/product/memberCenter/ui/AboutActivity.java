/*
 * Shows the about-us page in the WebView supplied by WebViewBaseActivity. initView installs this
 * class's two clients and puts the WebView into flAboutUs, and initData then loads the page from
 * the application's root URL. The page-start callback and progress updates show the progress bar,
 * and it is hidden only when progress reaches 100. Tapped links open in the same WebView.
 */
package com.talvonix.product.memberCenter.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import butterknife.Bind;

import com.talvonix.product.R;
import com.talvonix.product.base.WebViewBaseActivity;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class AboutActivity extends WebViewBaseActivity {
    @Bind(R.id.fl_about_us)
    FrameLayout flAboutUs;
    @Bind(R.id.content_init_progressbar)
    MaterialProgressBar contentInitProgressbar;
    @Override
    protected boolean isHideNavigation() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.about;
    }

    @Override
    protected boolean ActivityIsBackUp() {
        return true;
    }

    @Override
    protected void initView() {
        super.initView();
        // Both clients are installed before initData loads a URL, so the first page already drives
        // the progress bar.
        webView.setWebViewClient(new AboutWebViewClient());
        webView.setWebChromeClient(new AboutWebChromeClient());
        flAboutUs.addView(webView);
    }

    @Override
    protected void initData() {
        // The page is the root URL followed by other/aboutus.html, so rootUrl must end with a
        // slash.
        webView.loadUrl(readApp.rootUrl+"other/aboutus.html");
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected String ActivityTitle() {
        return "关于我们";
    }
    private class AboutWebViewClient extends WebViewClient{

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // onPageFinished does nothing, so hiding the bar depends on the chrome client
            // reporting 100.
            contentInitProgressbar.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i(TAG_LOG,TAG_LOG+"-shouldOverrideUrlLoading-url-"+url);
            // Loading the URL here and returning true keeps every link inside this WebView.
            webView.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }

    }
    private class AboutWebChromeClient extends WebChromeClient{
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Any value below 100, such as 40, keeps the bar visible; only 100 hides it.
            if (newProgress == 100) {
                // 网页加载完成
                contentInitProgressbar.setVisibility(View.GONE);
            } else {
                // 加载中
                contentInitProgressbar.setVisibility(View.VISIBLE);
            }

        }
    }
}
