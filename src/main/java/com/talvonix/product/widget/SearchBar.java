/*
 * Builds a search row that cannot take input: a padded, clickable LinearLayout holding one rounded
 * grey box with a 20dp search icon and grey "搜索" text. A tap is handled by whatever click listener
 * the caller sets on the SearchBar itself.
 */
package com.talvonix.product.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvonix.product.util.VertifyUtils;

/**
 * 列表头部的搜索框：放大镜图标加提示文字的圆角条。它本身不能输入，点击由调用方处理（打开搜索页）。
 */
public class SearchBar extends LinearLayout {

    public SearchBar(Context context) {
        super(context);
        init(context);
    }

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        int pad = dp(8);
        setPadding(dp(12), pad, dp(12), pad);
        // The icon and text are not clickable, so taps on them fall through to this row and its
        // listener.
        setClickable(true);

        // The rounded grey box that looks like an input field.
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(HORIZONTAL);
        // Centre gravity keeps the icon and the text together as one group in the middle of the
        // box.
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad, dp(6), pad, dp(6));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#EEEEEE"));
        bg.setCornerRadius(dp(16));
        box.setBackgroundDrawable(bg);

        ImageView icon = new ImageView(context);
        icon.setImageResource(android.R.drawable.ic_menu_search);
        box.addView(icon, new LayoutParams(dp(20), dp(20)));

        TextView hint = new TypefaceTextView(context);
        hint.setText("搜索");
        hint.setTextColor(Color.parseColor("#999999"));
        hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        hint.setPadding(dp(4), 0, 0, 0);
        box.addView(hint, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // The box fills the row's width, and its height wraps the icon and text.
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Converts through VertifyUtils.dip2px and returns whole pixels for padding, sizes and the
     * corner radius.
     */
    private int dp(float value) {
        return VertifyUtils.dip2px(getContext(), value);
    }
}
