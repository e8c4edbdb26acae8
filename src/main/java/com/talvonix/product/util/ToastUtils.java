package com.talvonix.product.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

/**
 * showShort and showLong make a new toast each time. toastShow and updateToastShow reuse one
 * toast, so a new message replaces the one still on screen instead of queueing behind it.
 */
public class ToastUtils {

    private static Toast mToast;
    private static int mDefaultGravity, mDefaultXOffset, mDefaultYOffset;

    public static void showShort(Context context, String msg) {
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, String msg) {
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    public static void toastShow(Context context, String msg) {
        if (mToast == null) {
            mToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
            mDefaultGravity = mToast.getGravity();
            mDefaultXOffset = mToast.getXOffset();
            mDefaultYOffset = mToast.getYOffset();
        } else {
            mToast.setText(msg);
            mToast.setGravity(mDefaultGravity, mDefaultXOffset, mDefaultYOffset);
        }
        mToast.show();
    }

    /**
     * 刷新提示: shown just below the anchor view (for example a title bar); a null anchor keeps
     * the toast's default place.
     */
    public static void updateToastShow(Context context, View anchor, String msg) {
        if (mToast == null) {
            mToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
            mDefaultGravity = mToast.getGravity();
            mDefaultXOffset = mToast.getXOffset();
            mDefaultYOffset = mToast.getYOffset();
        } else {
            mToast.setText(msg);
            mToast.setGravity(mDefaultGravity, mDefaultXOffset, mDefaultYOffset);
        }
        if (anchor != null) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            mToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, location[1] + anchor.getHeight());
        }
        mToast.show();
    }
}
