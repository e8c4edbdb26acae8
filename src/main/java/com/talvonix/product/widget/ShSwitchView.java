/*
 * Draws an on/off switch whose look depends only on fraction. The track colour is blended from
 * grey to the theme colour, and the thumb moves across the track by the same amount. A finger lift
 * on an enabled view flips isOn, animates fraction toward the new end over 200 ms and calls the
 * listener at once. setOn sets fraction directly, with no animation and no listener call. Both
 * cancel any running animator first, so only one animator writes fraction at a time.
 */
package com.talvonix.product.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.talvonix.product.R;
import com.talvonix.product.util.VertifyUtils;

/**
 * 开关控件：圆角轨道加圆形滑块。点击切换状态并通知监听器；setOn只改变显示，不通知。
 */
public class ShSwitchView extends View {

    public interface OnSwitchStateChangeListener {
        void onSwitchStateChange(boolean isOn);
    }

    /**
     * isOn flips at the start of a toggle, before the animation ends, so it always holds the
     * target state.
     */
    private boolean isOn = false;
    /** 0 = off position, 1 = on position; animated between the two. */
    private float fraction = 0f;
    private ValueAnimator animator;
    private OnSwitchStateChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final int onColor;
    private final int offColor = Color.parseColor("#E5E5E5");

    public ShSwitchView(Context context) {
        this(context, null);
    }

    public ShSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onColor = context.getResources().getColor(R.color.theme_color);
        setClickable(true);
    }

    public void setOnSwitchStateChangeListener(OnSwitchStateChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the given state at once, without animation and without calling the listener.
     */
    public void setOn(boolean on) {
        // Cancelling keeps an unfinished toggle animation from overwriting the fraction set just
        // below.
        if (animator != null) {
            animator.cancel();
        }
        isOn = on;
        fraction = on ? 1f : 0f;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // The switch toggles on the finger lift, once per gesture.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            toggle();
        }
        // The super call still runs so the view's pressed state and click handling work; returning
        // true keeps the rest of the gesture coming here.
        super.onTouchEvent(event);
        return true;
    }

    private void toggle() {
        isOn = !isOn;
        if (animator != null) {
            animator.cancel();
        }
        // The animation starts from the current fraction, so a second tap mid-animation reverses
        // from where the thumb is instead of jumping.
        animator = ValueAnimator.ofFloat(fraction, isOn ? 1f : 0f);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
        if (listener != null) {
            // The listener runs as soon as the animation starts, before the thumb reaches its end.
            listener.onSwitchStateChange(isOn);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted size is 50 by 30 dp, and resolveSize lets an exact spec from the parent win.
        int w = resolveSize(VertifyUtils.dip2px(getContext(), 50f), widthMeasureSpec);
        int h = resolveSize(VertifyUtils.dip2px(getContext(), 30f), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float height = bottom - top;
        float radius = height / 2;

        // Track: fades from the off grey to the theme colour.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(blend(offColor, onColor, fraction));
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, radius, radius, paint);

        // Thumb: a white circle sliding from the left end to the right end.
        float inset = height * 0.08f;
        // The inset is 8% of the height, which leaves a ring of track around the thumb: a 90px
        // height gives an inset of 7.2 and a thumb radius of 37.8.
        float thumbRadius = radius - inset;
        // The thumb centre runs from left + radius to right - radius, so its travel is the track
        // width minus the height. Example: a 150 by 90 px track has a radius of 45 and a travel of
        // 60, so at fraction 0.5 the centre is at 75.
        float cx = left + radius + (right - left - height) * fraction;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, top + radius, thumbRadius, paint);
    }

    private static int blend(int from, int to, float f) {
        // Each channel is interpolated linearly, and the cast truncates: f = 0 gives from and f =
        // 1 gives to. Halfway between 229 and 0, 114.5 becomes 114.
        int a = (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * f);
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * f);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * f);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * f);
        return Color.argb(a, r, g, b);
    }
}
