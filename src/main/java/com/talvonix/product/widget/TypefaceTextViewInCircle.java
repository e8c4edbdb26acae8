package com.talvonix.product.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app-font text view under the name the circle/tag layouts use (TagTextView builds on it).
 * It shows its text in the typeface chosen in the app, like TypefaceTextView.
 */
public class TypefaceTextViewInCircle extends TypefaceTextView {

    public TypefaceTextViewInCircle(Context context) {
        super(context);
    }

    public TypefaceTextViewInCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TypefaceTextViewInCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
