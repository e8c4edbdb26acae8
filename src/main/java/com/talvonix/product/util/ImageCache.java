package com.talvonix.product.util;

import android.graphics.drawable.BitmapDrawable;

/**
 * 图片内存缓存的计量
 */
public class ImageCache {

    /**
     * Bytes the drawable's bitmap takes in memory.
     */
    public static int getBitmapSize(BitmapDrawable value) {
        return value.getBitmap().getAllocationByteCount();
    }
}
