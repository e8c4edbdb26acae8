/*
 * MediaController whose Back key, when it was built with an Activity context, hides the bar and
 * finishes that Activity; other keys behave as before.
 */
package com.talvonix.product.view;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.MediaController;

/**
 * 视频播放控制条。系统MediaController显示时会吞掉返回键，这里返回键直接关闭播放页面。
 */
public class MyMediaController extends MediaController {

    private final Context mContext;

    public MyMediaController(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && mContext instanceof Activity) {
            // Both down and up are consumed, and finishing only on up runs it once per press.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                hide();
                ((Activity) mContext).finish();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
