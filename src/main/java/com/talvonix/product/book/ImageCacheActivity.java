/*
 * Passes the system's low-memory signals on to Glide. onLowMemory drops its whole in-memory cache,
 * and onTrimMemory trims it by the given level.
 */
package com.talvonix.product.book;

import android.support.v4.app.FragmentActivity;

import com.bumptech.glide.Glide;

/**
 * 显示较多网络图片（封面、头像）的界面基类：内存紧张时释放图片的内存缓存
 */
public class ImageCacheActivity extends FragmentActivity {

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get(this).clearMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Glide.get(this).trimMemory(level);
    }
}
