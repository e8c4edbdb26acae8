package com.talvonix.product.util;

import android.graphics.BitmapFactory;

/**
 * 图片采样
 */
public class ImageResizer {

    /**
     * The largest power of two that, used as inSampleSize, keeps both sides at least as large as
     * requested. options must hold the picture's size (decoded with inJustDecodeBounds).
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        int halfHeight = options.outHeight / 2;
        int halfWidth = options.outWidth / 2;
        while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
