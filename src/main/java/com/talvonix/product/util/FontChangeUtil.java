package com.talvonix.product.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 应用字体: sets the typeface on every TextView (buttons and edit fields included) in a view
 * tree, keeping each view's bold or italic style.
 */
public class FontChangeUtil {

    public static void applyFonts(Context context, View view, Typeface typeface) {
        if (view == null || typeface == null) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            Typeface current = textView.getTypeface();
            textView.setTypeface(typeface, current == null ? Typeface.NORMAL : current.getStyle());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyFonts(context, group.getChildAt(i), typeface);
            }
        }
    }
}
