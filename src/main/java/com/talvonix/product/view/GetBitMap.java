/*
 * Decodes drawable resources off the UI thread on one shared single-thread executor, so requests
 * run one at a time in the order they were queued. add captures the application context, and
 * decode picks a sample size from the screen size. The bitmap and its target ImageView are wrapped
 * in a Bundle under "bitmap" and sent to the caller's Handler with the caller's what. A null
 * decode sends no message.
 */
package com.talvonix.product.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台线程解码图片资源（按屏幕大小缩小），解码完成后向handler发送消息：what为调用方给的值，
 * data里"bitmap"是BitmapData（图片和目标ImageView），由UI线程设置到ImageView上。
 */
public class GetBitMap {

    private static GetBitMap instance;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private GetBitMap() {
    }

    public static synchronized GetBitMap instance() {
        if (instance == null) {
            instance = new GetBitMap();
        }
        return instance;
    }

    /**
     * Queues the decoding of resId for imageView; the message goes to handler with the given what.
     */
    public void add(Context context, final Handler handler, final int resId, final int what, final ImageView imageView) {
        // The application context is kept instead of the caller's, so a queued task does not hold
        // an Activity.
        final Context appContext = context.getApplicationContext();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = decode(appContext, resId);
                if (bitmap == null) {
                    return;
                }
                Message msg = handler.obtainMessage(what);
                Bundle data = new Bundle();
                data.putParcelable("bitmap", new BitmapData(bitmap, imageView));
                msg.setData(data);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Decodes at the largest power-of-two reduction that still covers the screen.
     */
    private static Bitmap decode(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int sample = 1;
        // Doubles while the next halving still covers the screen on both sides: 4320x7680 on a
        // 1080x1920 screen stops at 4, giving 1080x1920.
        while (options.outWidth / (sample * 2) >= dm.widthPixels
                && options.outHeight / (sample * 2) >= dm.heightPixels) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeResource(context.getResources(), resId, options);
    }
}
