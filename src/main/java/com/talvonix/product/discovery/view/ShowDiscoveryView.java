/*
 * Callback that reports a subscribe submission's tip text, column and result map.
 */
package com.talvonix.product.discovery.view;

import com.talvonix.product.bean.Column;

import java.util.HashMap;

public interface ShowDiscoveryView {
        void showSubmitSubscribeResult(String tips, Column column, HashMap<String,String> map);
}
