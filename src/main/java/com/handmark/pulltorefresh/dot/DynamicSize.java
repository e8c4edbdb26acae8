package com.handmark.pulltorefresh.dot;

import android.content.Context;

import com.talvonix.product.util.ScreenAdapter;

/**
 * 动态尺寸: text sizes and spacings given on the 640-pixel-wide design, scaled to this screen by
 * ScreenAdapter. All values are pixels.
 */
public class DynamicSize {

	/** 正文字号 */
	public static int getContentFontSize(Context context) {
		return ScreenAdapter.getInstance(context).ComputeWidth(28);
	}

	/** 小号正文字号 */
	public static int getContentFontSizeSmall(Context context) {
		return ScreenAdapter.getInstance(context).ComputeWidth(24);
	}

	/** 默认内边距 */
	public static int getDefaultPadding(Context context) {
		return ScreenAdapter.getInstance(context).ComputeWidth(20);
	}

	/** 小间距 */
	public static int getVerticalSmallInterval(Context context) {
		return ScreenAdapter.getInstance(context).ComputeWidth(10);
	}

	/** 最小间距 */
	public static int getVerticalSmallestInterval(Context context) {
		return ScreenAdapter.getInstance(context).ComputeWidth(6);
	}
}
