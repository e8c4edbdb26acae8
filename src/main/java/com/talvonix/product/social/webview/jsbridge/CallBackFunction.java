/*
 * Single callback that receives one string of data.
 */
package com.talvonix.product.social.webview.jsbridge;

public interface CallBackFunction {

    void onCallBack(String data);

}
