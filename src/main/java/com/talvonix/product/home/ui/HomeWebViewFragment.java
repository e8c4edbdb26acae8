/*
 * Shows a web page in the inherited web view placed inside this fragment's frame, loading the url
 * from the arguments only when the fragment is first shown to the user. The web client keeps http
 * and https links inside the view and hands .apk links to the system as a view intent. The back
 * button shows only while the view has history to go back to. The loading bar follows page
 * progress and is hidden by hideLoading and the error callbacks.
 */
package com.talvonix.product.home.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.OnClick;

import com.talvonix.product.R;
import com.talvonix.product.base.WebViewBaseFragment;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class HomeWebViewFragment extends WebViewBaseFragment {


    @Bind(R.id.pro_newslist)
    MaterialProgressBar proNewslist;
    @Bind(R.id.imgbtn_webview_back)
    ImageButton imgbtnWebviewBack;
    @Bind(R.id.fl_home_webview)
    FrameLayout flHomeWebview;

    private String m_url;
    private int theParentColumnId=0;//父栏目ID


    @OnClick(R.id.imgbtn_webview_back)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgbtn_webview_back:
                // Steps back through page history when there is any.
                if (webView.canGoBack()) {
                    webView.goBack();
                }else {
                    imgbtnWebviewBack.setVisibility(View.VISIBLE);
                }

                break;
        }

    }


    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onFirstUserVisible() {
        // Deferred to first visibility, so a fragment that is never shown does not load its page.
        webView.loadUrl(m_url);
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        webView.setWebViewClient(new HomeWebViewClient());
        webView.setWebChromeClient(new HomeWebChromeClient());
        flHomeWebview.addView(webView);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        m_url = extras.getString("url");
        // Read as an int, defaulting to 0 when the key is absent.
        theParentColumnId = extras.containsKey("thisAttID") ? extras.getInt("thisAttID") : 0;

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.home_webview_fragment;
    }

    @Override
    public void showLoading() {
        proNewslist.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        proNewslist.setVisibility(View.GONE);
    }

    @Override
    public void showException(String msg) {
        proNewslist.setVisibility(View.GONE);
    }

    @Override
    public void showNetError() {
        proNewslist.setVisibility(View.GONE);
    }

    @Override
    public void showError(String msg) {
        proNewslist.setVisibility(View.GONE);
    }

    private class HomeWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            // Checked after each page finishes, so the button appears only once there is a page to
            // go back to.
            imgbtnWebviewBack.setVisibility(webView.canGoBack()?View.VISIBLE:View.GONE);

        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i(TAG_LOG, TAG_LOG + "-shouldOverrideUrlLoading-url-" + url);
            if(url.endsWith(".apk")){
                //安装包交给系统处理
                Uri uri = Uri.parse(url);
                // The system picks the app for the .apk link; startActivity throws
                // ActivityNotFoundException if none can handle it.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);

            }else if(url.startsWith("http://") || url.startsWith("https://")){
                webView.loadUrl(url);
            }
            // Returning true for every url means links in other schemes, such as mailto:, are
            // neither loaded nor passed on.
            return true;
        }
    }

    private class HomeWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
                proNewslist.setVisibility(View.GONE);
            } else {
                proNewslist.setVisibility(View.VISIBLE);
            }
        }
    }

}
