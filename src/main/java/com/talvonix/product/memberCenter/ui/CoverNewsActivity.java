/*
 * Shows a full-screen cover page built from the cached app configuration: either a picture loaded
 * with Glide or a web page in a WebView created at runtime. It falls back to a bundled splash
 * drawable when there is no configuration or image URL. initView creates the WebView and puts it
 * in the frame layout, initData reads the cache and picks what to show, and onDestroy tears the
 * WebView down. The back button closes the activity.
 */
package com.talvonix.product.memberCenter.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.StringUtils;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.base.BaseActivity;
import com.talvonix.product.view.VideoView;
import com.talvonix.product.welcome.beans.ConfigResponse;

public class CoverNewsActivity extends BaseActivity {

    private WebView webView;
    @Bind(R.id.covernews_video)
    VideoView videoView;
    @Bind(R.id.covernews_back)
    ImageView back;
    @Bind(R.id.covernews_image)
    ImageView imageView;
    @Bind(R.id.covernews_webview)
    FrameLayout webViewFrameLayout;


    @OnClick({R.id.covernews_back})
    public void onClick(View view){
        if(view.getId() == R.id.covernews_back){
            finish();
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.covernews_activity;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected boolean isHideNavigation() {
        return false;
    }

    @Override
    protected boolean ActivityIsBackUp() {
        return false;
    }

    @Override
    protected String ActivityTitle() {
        return "";
    }

    @Override
    protected void initView() {
        webView = new WebView(this);
        webViewFrameLayout.addView(webView);
    }

    @Override
    protected void initData() {

        showSplashAd();

    }

    @Override
    protected void initListener() {

    }
    private void showSplashAd(){
        ConfigResponse entity = null;
        // The config JSON is cached per app ID. A null, empty or literal "null" string counts as
        // no config, as does a parse result of null.
        String json = mCache.getAsString("cache_config_appID_"+ReaderApplication.appID);

        if(null!=json&&!"null".equalsIgnoreCase(json)&&json.length()>0){
            entity = ConfigResponse.objectFromData(json);
        }
        if(entity==null){
            videoView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.splash);
        }else {
            displayAd(entity);
        }
    }

    public static final int PAGE_TYPE_PIC = 0;
    public static final int PAGE_TYPE_WEB = 1;

    /**
     * pageType 0 shows a picture and 1 shows a web page. Any other value leaves the layout as
     * inflated.
     */
    private void displayAd(ConfigResponse entity) {
        switch (entity.getPageType()) {
            case PAGE_TYPE_PIC:
                String imageURL;
                // Falls back from the big to the middle to the small picture URL. If all three are
                // blank, only the drawable is set and view visibility is left unchanged.
                imageURL = entity.getPicUrlBig();
                if (StringUtils.isBlank(imageURL)){
                    imageURL = entity.getPicUrlMiddle();
                }
                if (StringUtils.isBlank(imageURL)){
                    imageURL = entity.getPicSmall();
                }
                if (StringUtils.isBlank(imageURL)){
                    imageView.setImageResource(R.drawable.splash);
                }else {
                    videoView.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    Glide.with(getApplicationContext()).load(imageURL)
                            .crossFade(300).placeholder(R.drawable.splash)
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
                }
                break;
            case PAGE_TYPE_WEB:
                String url = entity.getPageUrl();
                // startsWith("http") accepts both http and https URLs; any other URL shows
                // nothing. The webView used here comes from initView, so initView must run before
                // initData.
                if (!StringUtils.isBlank(url) && url.startsWith("http")) {
                    imageView.setVisibility(View.GONE);
                    webViewFrameLayout.setVisibility(View.VISIBLE);
                    setWebView(webView);
                    webView.loadUrl(url);
                }
                break;
        }

    }
    protected void setWebView(WebView webView) {
        // Returning true after loading the URL keeps every link the page follows inside this
        // WebView.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) { //跳转时会执行此方法
                view.loadUrl(url);     //使用当前WebView处理跳转
                return true;       //true表示此事件在此处被处理，不需要再广播
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(videoView!=null){
            videoView.destroyDrawingCache();
        }
        if(webViewFrameLayout!=null){
            // The WebView is detached from its container before destroy is called on it.
            webViewFrameLayout.removeAllViews();
        }
        if(webView!=null){
            webView.removeAllViews();
            webView.destroy();
        }
    }
}
