package com.talvonix.product.core.utils;

import android.app.Activity;

import com.talvonix.product.util.VertifyUtils;

/**
 * 屏幕尺寸换算
 */
public class DisplayUtil {

    /**
     * A size given in dp as pixels of this screen, never below one pixel, so thin lines stay
     * visible.
     */
    public static int getSuitablePixel(Activity activity, int dp) {
        return Math.max(1, VertifyUtils.dip2px(activity, dp));
    }
}
