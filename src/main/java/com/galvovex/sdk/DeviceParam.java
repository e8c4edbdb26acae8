/*
 * Reads the device's Android ID from the secure settings once, when newInstance builds the object,
 * and keeps it in devId.
 */
package com.galvovex.sdk;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备参数
 */
public class DeviceParam {

	/** 设备ID: the Android ID */
	public String devId;

	private DeviceParam(Context context) {
		devId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static DeviceParam newInstance(Context context) {
		return new DeviceParam(context);
	}
}
