/*
 * Reads the display's width and height in pixels once, at construction, from the context's
 * resource metrics, so later rotation does not change them.
 */
package com.galvovex.mobile.bean;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸(像素)
 */
public class Screen {

	private int width;
	private int height;

	public Screen(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		width = dm.widthPixels;
		height = dm.heightPixels;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
