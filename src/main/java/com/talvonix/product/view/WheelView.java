/*
 * Vertical picker built on ScrollView. Items become fixed-height TextViews in one LinearLayout,
 * padded with offset empty rows at each end so the first and last items can reach the middle row.
 * The view's height is set to offset*2+1 rows, and scroll changes recolor the row under the middle
 * band. After a finger lift, a polling runnable waits for the fling to stop, snaps to a row
 * boundary and reports the index in the padded list. setOffset must be called before setItems.
 */
package com.talvonix.product.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talvonix.product.R;
import com.talvonix.product.util.VertifyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：一次显示 offset*2+1 项，中间一项为选中项，上下两条线标出。滚动停止后对齐到最近的一项
 * 并通知OnWheelViewListener。列表前后各补offset个空项，所以回调里的selectedIndex = offset + 条目下标。
 */
public class WheelView extends ScrollView {

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    private static final int CHECK_DELAY = 50;

    private LinearLayout views;
    private final List<String> items = new ArrayList<>();
    /** Empty items before and after the list; the selected item is offset rows from the top. */
    private int offset = 1;
    private int displayItemCount;
    /**
     * Index in the padded list, not in the caller's list; it starts at 1 to match the default
     * offset.
     */
    private int selectedIndex = 1;
    private int itemHeight;
    private int lastScrollY;
    private OnWheelViewListener onWheelViewListener;
    private final Paint linePaint = new Paint();

    /** Runs until the fling ends, then snaps to the nearest item. */
    private final Runnable scrollerTask = new Runnable() {
        @Override
        public void run() {
            int newY = getScrollY();
            // The fling is still moving, so the new position is stored and checked again 50 ms
            // later, until two readings match.
            if (lastScrollY != newY) {
                lastScrollY = newY;
                postDelayed(this, CHECK_DELAY);
                return;
            }
            if (itemHeight == 0) {
                return;
            }
            // With 120 px rows, a scrollY of 300 gives divided 2 and remainder 60, exactly half,
            // so it snaps back to 240 and, with offset 1, selects index 3.
            int remainder = lastScrollY % itemHeight;
            int divided = lastScrollY / itemHeight;
            if (remainder == 0) {
                selectedIndex = divided + offset;
                onSeletedCallBack();
            } else if (remainder > itemHeight / 2) {
                // The snap scrolls on its own; the listener is called right away with the target
                // row, before the animation ends.
                smoothScrollTo(0, lastScrollY - remainder + itemHeight);
                selectedIndex = divided + offset + 1;
                onSeletedCallBack();
            } else {
                smoothScrollTo(0, lastScrollY - remainder);
                selectedIndex = divided + offset;
                onSeletedCallBack();
            }
        }
    };

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
        // Rows are 40 dp; measuring, snapping and coloring all use this value.
        itemHeight = VertifyUtils.dip2px(context, 40);
        linePaint.setColor(context.getResources().getColor(R.color.theme_color));
        linePaint.setStrokeWidth(VertifyUtils.dip2px(context, 1));
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * Fills the wheel; offset must be set before.
     */
    public void setItems(List<String> list) {
        items.clear();
        items.addAll(list);
        // Each pass adds one blank at the front and one at the back, so offset 2 turns [a, b] into
        // [ , , a, b, , ].
        for (int i = 0; i < offset; i++) {
            items.add(0, "");
            items.add("");
        }
        displayItemCount = offset * 2 + 1;
        views.removeAllViews();
        for (String item : items) {
            views.addView(createView(item));
        }
        requestLayout();
        // Colors the rows for scroll 0, which marks the first real item, at index offset, as
        // selected.
        refreshItemView(0);
    }

    private TextView createView(String item) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight));
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv.setText(item);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    /**
     * Selects the item at position of the given list, without calling the listener.
     */
    public void setSeletion(final int position) {
        selectedIndex = position + offset;
        // The scroll waits for a post so it runs after layout; position p lands at scrollY
        // p*itemHeight, which puts padded row p+offset in the middle.
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, position * itemHeight);
            }
        });
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    private void onSeletedCallBack() {
        // The bounds check keeps an overshooting snap from reading past the padded list.
        if (onWheelViewListener != null && selectedIndex >= 0 && selectedIndex < items.size()) {
            onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
        }
    }

    /**
     * The middle row is dark, the others grey.
     */
    private void refreshItemView(int y) {
        // Uses the same rounding as the snap: a row scrolled more than half past counts as the
        // next one.
        int position = y / itemHeight + offset;
        int remainder = y % itemHeight;
        if (remainder > itemHeight / 2) {
            position++;
        }
        for (int i = 0; i < views.getChildCount(); i++) {
            TextView itemView = (TextView) views.getChildAt(i);
            itemView.setTextColor(Color.parseColor(position == i ? "#333333" : "#BBBBBB"));
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        refreshItemView(t);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Before setItems, displayItemCount is 0, so the height falls back to the current offset's
        // row count; offset 1 gives three rows.
        int count = displayItemCount > 0 ? displayItemCount : offset * 2 + 1;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * count, MeasureSpec.EXACTLY));
    }

    @Override
    public void fling(int velocityY) {
        // A slower fling keeps the wheel readable.
        super.fling(velocityY / 3);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only ACTION_UP starts polling; lastScrollY is primed so that a release without movement
        // snaps on the first check.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            lastScrollY = getScrollY();
            postDelayed(scrollerTask, CHECK_DELAY);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Two lines around the middle row; the canvas is already scrolled, so scrollY is added.
        float top = getScrollY() + itemHeight * offset;
        float bottom = top + itemHeight;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);
    }
}
