package com.talvonix.product.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.talvonix.product.ReaderApplication;

/**
 * 使用应用当前选择字体的TextView。字体取自ReaderApplication.getTypeface()，在创建时设置。
 */
public class TypefaceTextView extends TextView {

    public TypefaceTextView(Context context) {
        super(context);
        applyAppTypeface(this);
    }

    public TypefaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAppTypeface(this);
    }

    public TypefaceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAppTypeface(this);
    }

    /**
     * Sets the face chosen in the app on the view, keeping the view's bold/italic style. Before
     * the application has loaded a face (getInstace() is null until onCreate), the view keeps its
     * own face.
     */
    static void applyAppTypeface(TextView view) {
        ReaderApplication app = ReaderApplication.getInstace();
        Typeface typeface = app == null ? null : app.getTypeface();
        if (typeface != null) {
            Typeface old = view.getTypeface();
            view.setTypeface(typeface, old == null ? Typeface.NORMAL : old.getStyle());
        }
    }
}
