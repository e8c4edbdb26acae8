/*
 * WebView that turns on JavaScript and DOM storage and installs its own WebViewClient and
 * DownloadListener. These forward page start, finish, errors, downloads and non-network links
 * first to a Listener, then to any client passed to setWebViewClient. The Listener is skipped once
 * its registered Activity is gone or finishing. setDefaultHandler adds a JavaScript interface
 * whose send calls are posted to the UI thread and passed to the handler. Replies go back into the
 * page through WebViewJavascriptBridge._handleResponse.
 */
package com.talvonix.product.social.webview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talvonix.product.social.webview.jsbridge.CallBackFunction;
import com.talvonix.product.social.webview.jsbridge.DefaultHandler;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * 带页面事件回调的 WebView：页面开始/结束/出错、下载请求、非 http(s) 链接通过 Listener 通知界面；
 * setWebViewClient 设置的客户端仍会收到同样的事件。
 * 页面通过 window.WebViewJavascriptBridge.send(data, callback) 发给原生的消息交给 setDefaultHandler 设置的处理器。
 */
public class AdvancedWebView extends WebView {

    public interface Listener {
        void onPageStarted(String url, Bitmap favicon);

        void onPageFinished(String url);

        void onPageError(int errorCode, String description, String failingUrl);

        void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent);

        void onExternalPageRequest(String url);
    }

    /** 页面中原生消息接口的名字，BridgeWebViewClient 注入的脚本通过它发送消息 */
    public static final String BRIDGE_INTERFACE_NAME = "_jsbridge";

    /**
     * Held weakly so the view does not keep a finished Activity alive.
     */
    private WeakReference<Activity> mActivity;
    private Listener mListener;
    /**
     * Only receives forwarded events; the client installed in init is never replaced.
     */
    private WebViewClient mCustomWebViewClient;
    private DefaultHandler mDefaultHandler;

    public AdvancedWebView(Context context) {
        super(context);
        init();
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdvancedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 回调只在 activity 还未结束时发给 listener
     */
    public void setListener(Activity activity, Listener listener) {
        // A null activity means no lifecycle check, so listener() returns the listener whenever
        // one is set.
        mActivity = activity != null ? new WeakReference<Activity>(activity) : null;
        mListener = listener;
    }

    public void setGeolocationEnabled(boolean enabled) {
        WebSettings settings = getSettings();
        if (enabled) {
            settings.setJavaScriptEnabled(true);
            // Geolocation storage needs JavaScript and a database path, here the app's files
            // directory.
            settings.setGeolocationDatabasePath(getContext().getFilesDir().getPath());
        }
        settings.setGeolocationEnabled(enabled);
    }

    /**
     * 处理页面发来的消息
     */
    public void setDefaultHandler(DefaultHandler handler) {
        // The interface is added only on the first call; later calls just swap the handler that
        // the bridge reads when each message runs.
        if (mDefaultHandler == null) {
            addJavascriptInterface(new BridgeInterface(), BRIDGE_INTERFACE_NAME);
        }
        mDefaultHandler = handler;
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        // Stores the client instead of installing it, so the wrapping client from init stays in
        // place and forwards to it.
        mCustomWebViewClient = client;
    }

    private Listener listener() {
        Activity activity = mActivity != null ? mActivity.get() : null;
        // Null when no listener is set, or when an activity was registered and has since been
        // collected or is finishing.
        if (mListener == null || (mActivity != null && (activity == null || activity.isFinishing()))) {
            return null;
        }
        return mListener;
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        // super is needed here, because this class's own setWebViewClient only stores the client.
        super.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Listener listener = listener();
                if (listener != null) {
                    listener.onPageStarted(url, favicon);
                }
                if (mCustomWebViewClient != null) {
                    mCustomWebViewClient.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Listener listener = listener();
                if (listener != null) {
                    listener.onPageFinished(url);
                }
                if (mCustomWebViewClient != null) {
                    mCustomWebViewClient.onPageFinished(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Listener listener = listener();
                if (listener != null) {
                    listener.onPageError(errorCode, description, failingUrl);
                }
                if (mCustomWebViewClient != null) {
                    mCustomWebViewClient.onReceivedError(view, errorCode, description, failingUrl);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The custom client is always asked first, even for links the Listener then takes
                // over.
                boolean handled = mCustomWebViewClient != null && mCustomWebViewClient.shouldOverrideUrlLoading(view, url);
                // Links that are not http or https, such as tel: or mailto:, go to an active
                // Listener and are not loaded; with no Listener, the custom client's answer
                // stands.
                if (!URLUtil.isNetworkUrl(url)) {
                    Listener listener = listener();
                    if (listener != null) {
                        listener.onExternalPageRequest(url);
                        return true;
                    }
                }
                return handled;
            }
        });
        // Downloads are only reported, and dropped when no Listener is active.
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                Listener listener = listener();
                if (listener != null) {
                    // The file name is guessed from the URL, the Content-Disposition header and
                    // the MIME type.
                    String suggestedFilename = URLUtil.guessFileName(url, contentDisposition, mimeType);
                    listener.onDownloadRequested(url, suggestedFilename, mimeType, contentLength, contentDisposition, userAgent);
                }
            }
        });
    }

    /**
     * 页面脚本调用的原生接口：callbackId 不为空时，处理结果回传给页面对应的回调
     */
    private class BridgeInterface {
        @JavascriptInterface
        public void send(final String data, final String callbackId) {
            // JavaScript interface calls arrive on a WebView background thread, so the work is
            // posted to the UI thread, where loadUrl and the handler can run.
            post(new Runnable() {
                @Override
                public void run() {
                    // The handler is read when the message runs, so a handler swapped in meanwhile
                    // receives it.
                    if (mDefaultHandler == null) {
                        return;
                    }
                    CallBackFunction function = null;
                    // An empty id means the page passed no callback, so the handler gets a null
                    // function.
                    if (callbackId != null && callbackId.length() > 0) {
                        function = new CallBackFunction() {
                            @Override
                            public void onCallBack(String response) {
                                // Both values pass through JSONObject.quote to become JavaScript
                                // string literals, and a null response is sent as the text "null".
                                loadUrl("javascript:WebViewJavascriptBridge._handleResponse("
                                        + JSONObject.quote(callbackId) + "," + JSONObject.quote(String.valueOf(response)) + ")");
                            }
                        };
                    }
                    mDefaultHandler.handler(data, function);
                }
            });
        }
    }
}
