/*
 * Holds the response code, 1, that marks a successful request.
 */
package com.talvonix.product.core;

public class ResConstant {

	// 请求成功code
	public static final int RESPONSE_SUCCESS_CODE = 1;

}
