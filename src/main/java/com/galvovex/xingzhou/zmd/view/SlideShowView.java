/*
 * Shows a vertical text ticker. A ViewFlipper fills the frame with one single-line TextView per
 * string. Every three seconds the current line slides up out of view while the next slides in from
 * below, looping. setData rebuilds the lines and starts the cycle only when there are at least
 * two.
 */
package com.galvovex.xingzhou.zmd.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * 上下滚动的文字轮播（头条快讯）：每条一行，隔几秒向上滑出、下一条从下方滑入，循环播放。
 */
public class SlideShowView extends FrameLayout {

    /** Time each line stays, in ms. */
    private static final int FLIP_INTERVAL = 3000;
    /**
     * Slide time in ms, kept well under FLIP_INTERVAL so one slide ends long before the next
     * starts.
     */
    private static final int ANIM_DURATION = 500;

    private final ViewFlipper flipper;

    public SlideShowView(Context context) {
        this(context, null);
    }

    public SlideShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        flipper = new ViewFlipper(context);
        flipper.setFlipInterval(FLIP_INTERVAL);
        // Offsets are fractions of the view's own height. The incoming line moves from one height
        // below (1) to rest (0); the outgoing one moves from rest to one height above (-1).
        flipper.setInAnimation(slide(1f, 0f));
        flipper.setOutAnimation(slide(0f, -1f));
        addView(flipper, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private static Animation slide(float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIM_DURATION);
        return animation;
    }

    /**
     * Replaces the lines; more than one line starts the rotation.
     */
    public void setData(List<String> data) {
        // Stopping and clearing first means a repeated call never keeps old lines or a running
        // timer. Null or empty data leaves the ticker blank.
        flipper.stopFlipping();
        flipper.removeAllViews();
        if (data == null) {
            return;
        }
        for (String text : data) {
            TextView tv = new TextView(getContext());
            tv.setText(text);
            tv.setSingleLine(true);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setTextColor(Color.parseColor("#333333"));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            flipper.addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // With a single line there is nothing to rotate, so it just stays shown.
        if (data.size() > 1) {
            flipper.startFlipping();
        }
    }
}
