/*
 * An ImageView whose XML constructor forces CENTER_CROP, so any scaleType given in layout
 * attributes is overridden.
 */
package com.talvonix.product.discovery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 发现详情页头图,按centerCrop铺满头部。
 */
public class KenBurnsView extends ImageView {

    public KenBurnsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }
}
