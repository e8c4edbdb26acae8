package com.talvonix.product.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 使用应用当前选择字体的Button
 */
public class TypefaceButton extends Button {

    public TypefaceButton(Context context) {
        super(context);
        TypefaceTextView.applyAppTypeface(this);
    }

    public TypefaceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypefaceTextView.applyAppTypeface(this);
    }

    public TypefaceButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypefaceTextView.applyAppTypeface(this);
    }
}
