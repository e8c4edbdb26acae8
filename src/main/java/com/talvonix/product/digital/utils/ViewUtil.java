/*
 * Provides a click debounce shared by every caller through one static timestamp, so an accepted
 * click blocks all callers for 800ms.
 */
package com.talvonix.product.digital.utils;

/**
 * 视图相关的工具类
 */
public class ViewUtil {

    private final static int MIN_CLICK_DELAY_TIME = 800;  // 两次点击间隔不能少于800ms
    private static long lastClickTime;

    /**
     * 是否为快速双击：距上一次被接受的点击不足800ms时返回true，被拒绝的点击不更新时间
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // The first call sees lastClickTime 0 and is accepted. A zero or negative gap (same
        // millisecond or a clock set back) is also accepted.
        if (0 < timeD && timeD < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
