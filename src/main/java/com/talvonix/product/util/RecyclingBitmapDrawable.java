package com.talvonix.product.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A bitmap drawable held by a memory cache. Once it leaves every cache and is shown by no view,
 * its bitmap is recycled to free the memory at once.
 */
public class RecyclingBitmapDrawable extends BitmapDrawable {

    private int mCacheRefCount = 0;

    public RecyclingBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    /**
     * Called with true when a cache takes the drawable and with false when it drops it.
     */
    public synchronized void setIsCached(boolean isCached) {
        if (isCached) {
            mCacheRefCount++;
        } else {
            mCacheRefCount--;
        }
        // A drawable still set on a view has that view as its callback.
        Bitmap bitmap = getBitmap();
        if (mCacheRefCount <= 0 && getCallback() == null && bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
