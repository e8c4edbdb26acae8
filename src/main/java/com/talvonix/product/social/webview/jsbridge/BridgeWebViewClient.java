/*
 * Client for an AdvancedWebView that, after each page load, runs a script defining
 * window.WebViewJavascriptBridge. The bridge's send stores a callback under an id like cb_1 and
 * calls the native _jsbridge interface with the data. Its _handleResponse runs the callback for
 * that id and then removes it.
 */
package com.talvonix.product.social.webview.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talvonix.product.social.webview.AdvancedWebView;

/**
 * 页面加载完成后注入 window.WebViewJavascriptBridge：send(data, callback) 把消息交给原生，
 * 原生的回复通过 _handleResponse 交给对应的回调；注入后页面收到 WebViewJavascriptBridgeReady 事件。
 */
public class BridgeWebViewClient extends WebViewClient {

    /**
     * The script returns at once if the bridge already exists, so repeated onPageFinished calls
     * neither reset the callbacks nor fire the ready event again. Non-string data is sent as JSON
     * text.
     */
    private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge){return;}"
            + "var callbacks={},uniqueId=0;"
            + "window.WebViewJavascriptBridge={"
            + "send:function(data,callback){var id='';if(callback){id='cb_'+(++uniqueId);callbacks[id]=callback;}"
            + "window." + AdvancedWebView.BRIDGE_INTERFACE_NAME + ".send(typeof data==='string'?data:JSON.stringify(data),id);},"
            + "_handleResponse:function(id,data){var cb=callbacks[id];if(cb){delete callbacks[id];cb(data);}}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');document.dispatchEvent(e);})();";

    private AdvancedWebView webView;

    public BridgeWebViewClient(AdvancedWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Injected through the AdvancedWebView given at construction, not through the view
        // argument.
        webView.loadUrl("javascript:" + BRIDGE_JS);
    }
}
