/*
 * Shows a web page inside a fragment, with every top-level load wrapped in a single-sign-on URL
 * built by getSSOUrl. That URL carries the device id, the account's token and uid (empty when
 * there is no account) and the target page encoded as redirectUrl. initViewsAndEvents attaches the
 * base class's webView. onFirstUserVisible registers for login and logout events and makes the
 * first load, and onDestroy unregisters. HomeWebViewClient intercepts every link. It tracks
 * mCurrentURL, hands APK links to the system, and keeps a 'redirect.app' query string in
 * redirectURL until a login supplies an account.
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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galvovex.mobile.common.StringUtils;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.base.WebViewBaseFragment;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.memberCenter.model.MessageEvent;
import com.talvonix.product.memberCenter.ui.NewLoginActivity2;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handler the WebView
 * 
 */
public class HomeSSOWebViewFragment extends WebViewBaseFragment {

	/**
	 * SSO_API_URL ends with '?' so getSSOUrl can append its parameters directly, and redirect
	 * builds its 'login' URL from the same base.
	 */
	private static final String SSO_SERVER = ReaderApplication.getInstace().getString(R.string.app_global_address) + "sso/";
	private static final String SSO_API_URL = SSO_SERVER + "simpleLogin?";

	@Bind(R.id.fl_home_webview)
    FrameLayout flHomeWebview;
	@Bind(R.id.pro_newslist)
    MaterialProgressBar proNewslist;
    @Bind(R.id.imgbtn_webview_back)
    ImageButton imgbtnWebviewBack;
    @Bind(R.id.url)
    TextView urlText;


    /**
     * Page passed in the arguments under "url". It is wrapped and loaded on first view and again
     * after logout.
     */
    private String mHomepageUrl;
    /**
     * Last URL loaded or intercepted. refreshLoginInfo wraps it with the new account after a
     * login.
     */
    private String mCurrentURL;
    private int theParentColumnId = 0;
    private final String TAG= "HomeSSOWebViewFragment";

    @Override
	protected void getBundleExtras(Bundle extras) {
		mHomepageUrl = extras.getString("url");
		theParentColumnId = extras.containsKey("thisAttID")?extras.getInt("thisAttID"):0;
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

	/**
	 * The error states only hide the progress bar, and no message is shown.
	 */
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

	@Override
	protected void onUserInvisible() {
	}

	@Override
	protected void onUserVisible() {
	}

	@Override
	protected void onFirstUserVisible() {
        // Both subscribers are sticky, so a login or logout event posted before this point is
        // delivered as soon as registration happens.
        EventBus.getDefault().register(this);
        // If getAccount() returns null, the token and uid parameters are sent empty.
        mCurrentURL = getSSOUrl(mHomepageUrl,getAccount());
        webView.loadUrl(mCurrentURL);
	}

    @Override
	protected void initViewsAndEvents() {
		super.initViewsAndEvents();
        // Both clients are set before the view is added and loaded, so link interception and the
        // progress bar apply from the first page.
        webView.setWebViewClient(new HomeWebViewClient());
        webView.setWebChromeClient(new HomeWebChromeClient());
        flHomeWebview.addView(webView);
	}

    @OnClick({R.id.imgbtn_webview_back})
    public void onClick(View view){
        if (view.getId() == R.id.imgbtn_webview_back){
            // 返回上一页面
            if (webView.canGoBack()){
                webView.goBack();
            } else{
                imgbtnWebviewBack.setVisibility(View.GONE);
            }
        }
    }

    /**
    *退出登录后,清除历史并以未登录状态重新加载首页
    */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void loginout(MessageEvent.LoginOutInfoMessageEvent event) {
        // History is cleared before the reload, and the null account gives empty token and uid.
        webView.clearHistory();
        mCurrentURL = getSSOUrl(mHomepageUrl,null);
        webView.loadUrl(mCurrentURL);
    }

    /**
     *登录后,带登录信息刷新当前页面,或跳转到登录前记录的重定向地址
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshLoginInfo(MessageEvent.LoginInfoMessageEvent event) {
        if(StringUtils.isBlank(redirectURL)){
            if(!StringUtils.isBlank(mCurrentURL)){
                mCurrentURL = getSSOUrl(mCurrentURL,event.account);
                webView.loadUrl(mCurrentURL);
            }

        }else {
            redirect(event.account);
        }// 否则,使用登录结束后跳转的后续页面URL
    }

    /**
     * 重定向URL
     */
    String redirectURL = "";
    /**
     * Appends the stored query string to the login path, so '?a=1' yields SSO_SERVER +
     * "login?a=1&token=…&devid=…&uid=…". For that reason redirectURL must start with '?'. The
     * value is cleared after each call, so a later login refreshes the current page instead.
     */
    private void redirect(Account account) {
        if (!StringUtils.isBlank(redirectURL)) {
            mCurrentURL = SSO_SERVER + "login" + redirectURL + "&token=" + account.getMember().getToken() + "&devid=" + readApp.deviceId + "&uid=" + account.getMember().getUid();
            webView.loadUrl(mCurrentURL);
        }
        // 重定向地址只使用一次
        redirectURL = null;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    //获取带参数的统一登录地址
    private String getSSOUrl(String redirectURL,Account account){
        // Empty strings rather than null, so a missing account gives "token=&uid=" instead of the
        // text "null".
        String token = "";
        String uid = "";
        if (null!=account){
            token =account.getMember().getToken();
            uid = account.getMember().getUid();
        }
        // Only the redirect target is percent-encoded, because its own '?', '&' and '/' would
        // otherwise split the outer query.
        String url =  SSO_API_URL+"code=wz"+"&devid="+readApp.deviceId+"&token="+token+"&uid="+uid+"&redirectUrl="+Uri.encode(redirectURL);
        // 日志中不输出token
        Log.i(TAG,SSO_API_URL+"code=wz"+"&devid="+readApp.deviceId+"&token=***"+"&uid="+uid+"&redirectUrl="+redirectURL);
        return url;
    }

    /**
	 * 为WebView设置客户端对象,处理网页跳转和加载完成
	 * 
	 */
	private class HomeWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every intercepted URL becomes mCurrentURL and is shown in urlText, including APK and
            // redirect.app links that are not loaded here.
            mCurrentURL = url;
            urlText.setText(mCurrentURL);
            Log.i(TAG_LOG, TAG_LOG+"-shouldOverrideUrlLoading-url-" +mCurrentURL);
            if (mCurrentURL.endsWith(".apk")){// APK地址,打开浏览器下载
                Uri uri = Uri.parse(mCurrentURL);
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                startActivity(intent);
            }else if (mCurrentURL.contains("redirect.app")){//重定向开发接口
                int queryIndex = mCurrentURL.indexOf("?");
                redirectURL = queryIndex >= 0 ? mCurrentURL.substring(queryIndex) : "?";
                // When logged in, this goes straight to the login URL. Otherwise the login screen
                // opens, and the stored redirectURL is used when refreshLoginInfo receives the
                // login event.
                if (ReaderApplication.isLogins){
                    redirect(getAccount());
                }else {
                    Intent intent = new Intent(getActivity(), NewLoginActivity2.class);
                    startActivity(intent);
                }
            }else if (mCurrentURL.startsWith("http://") || mCurrentURL.startsWith("https://")) {// 其余跳转到下一级页面
                webView.loadUrl(mCurrentURL);
            }
		    // Returning true stops the WebView from loading the URL itself, so loads happen only
		    // through the webView.loadUrl calls above.
		    return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// After each page, the back button's visibility follows the history, which also brings
			// it back after onClick hid it.
			imgbtnWebviewBack.setVisibility(webView.canGoBack() ? View.VISIBLE: View.GONE);
		}
	}

	/**
	 * 为WebView类设置自定义辅助类，对网页加载进度事件进行监控。
	 * 
	 */
	private class HomeWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Any progress below 100 shows the bar, so it reappears on every new load.
			if (newProgress == 100) {
                proNewslist.setVisibility(View.GONE);
			} else {
                proNewslist.setVisibility(View.VISIBLE);
			}
		}
	}

}
