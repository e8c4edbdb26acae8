/*
 * Makes an ImageView's height follow its width: setHeightRatio stores the ratio and requests a new
 * layout, and onMeasure then sets the height to the width times that ratio, or falls back to
 * ImageView's own measuring when the ratio is not positive.
 */
package com.talvonix.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 高度随宽度变化的ImageView：高度 = 宽度 × heightRatio。比例为0时按ImageView自己的方式测量。
 */
public class DynamicHeightImageView extends ImageView {

    private double mHeightRatio;

    public DynamicHeightImageView(Context context) {
        super(context);
    }

    public DynamicHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Height divided by width; 0.5 makes a 1080 px wide view 540 px tall.
     */
    public void setHeightRatio(double ratio) {
        if (ratio != mHeightRatio) {
            mHeightRatio = ratio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mHeightRatio > 0.0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // The cast drops the fraction, so 1001 px at a ratio of 0.5 gives 500 px.
            int height = (int) (width * mHeightRatio);
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
