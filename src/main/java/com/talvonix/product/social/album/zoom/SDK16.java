/*
 * Wraps View.postOnAnimation, which needs API level 16, behind a static method targeting that
 * level.
 */
package com.talvonix.product.social.album.zoom;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SDK16 {

    public static void postOnAnimation(View v, Runnable action) {
        v.postOnAnimation(action);
    }
}
