/*
 * Contract for sending a data string, optionally with a reply callback.
 */
package com.talvonix.product.social.webview.jsbridge;

public interface WebViewJavascriptBridge {

    void send(String data);

    void send(String data, CallBackFunction jsCallback);

}
