/*
 * Sizes an image view so that its height equals its width divided by a ratio, regardless of the
 * parent's height constraint or the image's own size.
 */
package com.talvonix.product.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.talvonix.product.R;

/**
 * 用于适应不同屏幕的显示，后期可通过高宽比控制view的高度
 */

public class SelfadaptionImageView extends ImageView {
    private static final String TAG = "SelfadaptionImageView";
    private float ratio = 1f;

    public SelfadaptionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setCustomAttributes(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        String wms = MeasureSpec.toString(widthMeasureSpec);
        String hms = MeasureSpec.toString(heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With the default ratio of 1, a 300px width gives a 300px square; a ratio of 1.5 gives a
        // height of 200.
        int height = (int) (width / ratio);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        String a = MeasureSpec.toString(wMode);
        String b = MeasureSpec.toString(height);

        setMeasuredDimension(width, height);
    }

    private void setCustomAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SelfAdaptImageview);

        String ratioStr = getResources().getString(R.string.thumbnailAspectRatio);
        try {
            ratio = Float.valueOf(ratioStr);
        } catch (Exception e) {
            Log.i(TAG, "当前配置的默认宽高比不正确，无法转换为浮点数");
        }
        // The styleable attribute at index 0 wins when present; otherwise the parsed string
        // resource is used, or 1 if that string does not parse.
        ratio = typedArray.getFloat(0, ratio);
        typedArray.recycle();
    }

    /**
     * Requests a new measure pass so the height is recomputed from the new ratio, then redraws.
     */
    public void setRatio(float r) {
        ratio = r;
        requestLayout();
        invalidate();
    }
}
