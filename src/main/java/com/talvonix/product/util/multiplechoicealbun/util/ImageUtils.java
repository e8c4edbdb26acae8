package com.talvonix.product.util.multiplechoicealbun.util;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.talvonix.product.util.ImageResizer;

import java.io.IOException;
import java.io.InputStream;

/**
 * 图片读取
 */
public class ImageUtils {

    /**
     * The picture behind the URI (for example the camera's output), decoded at the smallest
     * power-of-two sample that still covers reqWidth x reqHeight; null when it cannot be read.
     */
    public static Bitmap getUriBitmap(Context context, Uri uri, int reqWidth, int reqHeight) {
        ContentResolver resolver = context.getContentResolver();
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = resolver.openInputStream(uri);
            try {
                BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
            options.inSampleSize = ImageResizer.calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            in = resolver.openInputStream(uri);
            try {
                return BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
