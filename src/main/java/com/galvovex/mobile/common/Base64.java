package com.galvovex.mobile.common;

/**
 * Base64编码 (standard alphabet, with padding, no line breaks).
 */
public class Base64 {

	public static byte[] encodeBase64(byte[] binaryData) {
		return android.util.Base64.encode(binaryData, android.util.Base64.NO_WRAP);
	}
}
