/*
 * Draws an endless loading spinner. On each frame, onDraw derives the arc's start angle and length
 * from the uptime clock, draws it, and asks for another frame while the view and its window are
 * visible. The size defaults to 40 dp, with a 3 dp round-capped stroke in the theme color.
 */
package com.talvonix.product.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.talvonix.product.R;
import com.talvonix.product.util.VertifyUtils;

/**
 * 加载中的转圈：主题色的圆弧一直旋转，长短交替变化。只在可见时重绘。
 */
public class NfProgressBar extends View {

    /** One turn of the arc, in ms. */
    private static final long TURN = 1000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public NfProgressBar(Context context) {
        this(context, null);
    }

    public NfProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(VertifyUtils.dip2px(context, 3f));
        paint.setColor(context.getResources().getColor(R.color.theme_color));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = VertifyUtils.dip2px(getContext(), 40f);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = paint.getStrokeWidth();
        // The stroke width is subtracted so the half of the stroke lying outside the oval stays
        // inside the padded area; a 40 dp view with a 3 dp stroke gets a 37 dp circle.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) - stroke;
        if (size <= 0) {
            return;
        }
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        oval.set(left, top, left + size, top + size);

        long now = SystemClock.uptimeMillis();
        // The start angle turns one full circle per TURN, so 250 ms into a turn it is at 90
        // degrees.
        float start = (now % TURN) * 360f / TURN;
        // The arc grows from 30 to 270 degrees and back every two turns.
        float phase = (now % (TURN * 2)) / (float) (TURN * 2);
        // A phase of 0.25 gives 30 + 240 × 0.5 = 150 degrees; the length peaks at 270 when the
        // phase is 0.5.
        float sweep = 30f + 240f * (phase < 0.5f ? phase * 2 : (1 - phase) * 2);
        canvas.drawArc(oval, start, sweep, false, paint);

        if (getVisibility() == VISIBLE && getWindowVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
