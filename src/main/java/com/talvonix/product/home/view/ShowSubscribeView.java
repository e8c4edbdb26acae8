/*
 * Callback with a submit-subscription result string, its column, and a delete-status map.
 */
package com.talvonix.product.home.view;

import com.talvonix.product.bean.Column;

import java.util.HashMap;

public interface ShowSubscribeView {

	public void showSubmitSubscribeResult (String result,Column column,HashMap<String, String> thisDeleteStatus);


}
