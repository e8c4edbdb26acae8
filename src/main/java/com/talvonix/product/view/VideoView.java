/*
 * Stretches the video to the size the parent offers and ignores the video's aspect ratio, so no
 * letterboxing appears.
 */
package com.talvonix.product.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 铺满的VideoView：视频拉伸到控件给定的大小（如启动页的全屏视频），不按视频宽高比留黑边。
 */
public class VideoView extends android.widget.VideoView {

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize gives the spec size for EXACTLY and AT_MOST, and the fallback 0 when
        // UNSPECIFIED.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
