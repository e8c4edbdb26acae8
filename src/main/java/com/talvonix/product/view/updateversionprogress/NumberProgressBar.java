/*
 * Draws a horizontal download bar in three pieces from left to right: a 2dp reached line in the
 * theme colour, the "xx%" label, and a 1dp grey line for the rest. The setters keep mProgress
 * within 0..mMax. onDraw derives both the label and the line lengths from the ratio of the two.
 */
package com.talvonix.product.view.updateversionprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.talvonix.product.R;

/**
 * 带百分比数字的进度条（下载进度）：已完成部分为主题色粗线，数字"xx%"跟在进度末端，剩余部分为灰色细线。
 */
public class NumberProgressBar extends View {

    /**
     * This value stays above 0 because setMax ignores anything else, so the divisions in onDraw
     * never divide by zero.
     */
    private int mMax = 100;
    private int mProgress = 0;

    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float reachedHeight;
    private final float unreachedHeight;
    private final float textOffset;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int themeColor = context.getResources().getColor(R.color.theme_color);
        reachedHeight = dp(2f);
        unreachedHeight = dp(1f);
        textOffset = dp(3f);
        reachedPaint.setColor(themeColor);
        unreachedPaint.setColor(Color.parseColor("#CCCCCC"));
        textPaint.setColor(themeColor);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                context.getResources().getDisplayMetrics()));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setMax(int max) {
        if (max > 0) {
            mMax = max;
            // Lowering the max also pulls the current progress down, so the drawn ratio never
            // exceeds 1.
            mProgress = Math.min(mProgress, mMax);
            invalidate();
        }
    }

    /**
     * Values past max are shown as max.
     */
    public void setProgress(int progress) {
        // A negative value is ignored and the old progress stays.
        if (progress >= 0) {
            mProgress = Math.min(progress, mMax);
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is the tallest of the label's line height and the two line thicknesses, plus
        // padding. The wanted width is 150dp, and resolveSize lets a parent's limits win for both.
        int textHeight = (int) (textPaint.descent() - textPaint.ascent());
        int height = getPaddingTop() + getPaddingBottom()
                + (int) Math.max(textHeight, Math.max(reachedHeight, unreachedHeight));
        int width = getPaddingLeft() + getPaddingRight() + (int) dp(150);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;

        // 100L makes the multiplication long, so large progress values cannot overflow int.
        // Integer division floors the result: 37 of 40 gives 92%.
        String text = (mProgress * 100L / mMax) + "%";
        float textWidth = textPaint.measureText(text);
        // The track leaves room for the label and a gap on each side of it. Example in px: with
        // left 0, right 300, a label 30 wide and an offset of 6, the track is 258. At half
        // progress the reached line ends at 129, the text runs from 135 to 165, and the grey line
        // runs from 171 to 300.
        float reachedEnd = left + (right - left - textWidth - textOffset * 2) * ((float) mProgress / mMax);

        // At zero progress no reached line is drawn, and the label starts one offset in from left.
        if (reachedEnd > left) {
            canvas.drawRect(left, centerY - reachedHeight / 2, reachedEnd, centerY + reachedHeight / 2, reachedPaint);
        }
        float textStart = reachedEnd + textOffset;
        canvas.drawText(text, textStart, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        float unreachedStart = textStart + textWidth + textOffset;
        // At full progress unreachedStart works out to exactly right, so the grey line is skipped.
        if (unreachedStart < right) {
            canvas.drawRect(unreachedStart, centerY - unreachedHeight / 2, right, centerY + unreachedHeight / 2, unreachedPaint);
        }
    }
}
