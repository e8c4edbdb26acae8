/*
 * Lays out its children in a box whose height follows its width through a width-to-height ratio,
 * ignoring the height the parent offers.
 */
package com.talvonix.product.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.talvonix.product.R;

public class RatioFrameLayout extends FrameLayout {
    private static final String TAG = "RatioFrameLayout";
    private float ratio = 1.33f;

    public RatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomAttributes(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        String wms = MeasureSpec.toString(widthMeasureSpec);
        String hms = MeasureSpec.toString(heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        // A width of 1080 with the default ratio of 1.33 gives a height of 812, after the cast
        // truncates 812.03.
        int height = (int) (width / ratio);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        String a = MeasureSpec.toString(wMode);
        String b = MeasureSpec.toString(height);

        setMeasuredDimension(width, height);
        // Every child is measured to exactly this box, whatever its own layout size.
        measureChildren(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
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
        // resource is used, or 1.33 if that string does not parse as a float.
        ratio = typedArray.getFloat(0, ratio);
        typedArray.recycle();
    }
}
