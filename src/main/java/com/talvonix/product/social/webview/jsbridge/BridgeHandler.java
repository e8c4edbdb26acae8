/*
 * Callback contract: receives a data string and a function for replying.
 */
package com.talvonix.product.social.webview.jsbridge;

public interface BridgeHandler {

    void handler(String data, CallBackFunction function);

}
