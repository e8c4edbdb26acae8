/*
 * A ForegroundColorSpan that adds nothing of its own; the color passed in is used as is, alpha
 * included.
 */
package com.talvonix.product.discovery.view;

import android.text.style.ForegroundColorSpan;

/**
 * 发现详情页标题栏文字的颜色span,颜色里带的透明度随颜色一起生效。
 */
public class AlphaForegroundColorSpan extends ForegroundColorSpan {

    public AlphaForegroundColorSpan(int color) {
        super(color);
    }
}
