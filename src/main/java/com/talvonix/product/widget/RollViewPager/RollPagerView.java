/*
 * Wraps a ViewPager in a RelativeLayout that computes its height from its width and a width/height
 * ratio, and turns pages on a Handler timer. The ratio and the interval are read from string
 * resources, and the 1.78 and 4000 ms defaults stay when parsing fails. playTask re-posts itself
 * every delay ms. restartPlay schedules it only while the view is attached, and detaching removes
 * it. With a LoopPagerAdapter, setAdapter and the adapter's notifyDataSetChanged move back to the
 * loop's start page.
 */
package com.talvonix.product.widget.RollViewPager;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.talvonix.product.R;

/**
 * 自动轮播的ViewPager容器。高度按宽高比（宽/高）由宽度算出；每隔
 * R.string.newslist_header_circleplay_time_space 毫秒翻到下一页，手指按住时暂停。
 */
public class RollPagerView extends RelativeLayout {
    private static final String TAG = "RollPagerView";

    private ViewPager mViewPager;
    private PagerAdapter mAdapter;
    /**
     * 宽高比 (width / height). The default comes from R.string.headrviewAspectRatio.
     */
    private double ratio = 1.78;
    private long delay = 4000;
    private boolean touching = false;
    private final Handler handler = new Handler();

    private final Runnable playTask = new Runnable() {
        @Override
        public void run() {
            // A tick with no adapter, a single page or a finger down still re-posts itself, so the
            // timer runs until the view is detached.
            if (mAdapter != null && mAdapter.getCount() > 1 && !touching) {
                int next = mViewPager.getCurrentItem() + 1;
                if (next >= mAdapter.getCount()) {
                    // After the last page the pager wraps to page 0.
                    next = 0;
                }
                mViewPager.setCurrentItem(next, true);
            }
            handler.postDelayed(this, delay);
        }
    };

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        // A view id lets the framework save and restore the pager's state along with the view
        // hierarchy.
        mViewPager.setId(generateViewId());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        try {
            // If parsing fails, ratio keeps 1.78 and the failure is only logged.
            ratio = Double.parseDouble(getResources().getString(R.string.headrviewAspectRatio));
        } catch (Exception e) {
            Log.i(TAG, "当前配置的默认宽高比不正确，无法转换为浮点数");
        }
        try {
            delay = Long.parseLong(getResources().getString(R.string.newslist_header_circleplay_time_space));
        } catch (Exception e) {
            Log.i(TAG, "轮播间隔配置不正确，使用默认值");
        }
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public void setAdapter(PagerAdapter adapter) {
        mAdapter = adapter;
        mViewPager.setAdapter(adapter);
        resetCurrentItem();
        restartPlay();
    }

    /**
     * Moves to the start of the loop (the first real item) without animation.
     */
    void resetCurrentItem() {
        if (mAdapter instanceof LoopPagerAdapter) {
            mViewPager.setCurrentItem(((LoopPagerAdapter) mAdapter).getStartPosition(), false);
        }
    }

    public double getRatio() {
        return ratio;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    private void restartPlay() {
        // Removing first means the task is never queued twice, which would turn pages twice per
        // interval.
        handler.removeCallbacks(playTask);
        // Before attachment there is no window token; onAttachedToWindow then starts the timer.
        if (getWindowToken() != null) {
            handler.postDelayed(playTask, delay);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(playTask);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // dispatchTouchEvent sees each event before the pager and its pages do, so touching is
            // set even when a child consumes the gesture.
            touching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
            // A full interval passes after the finger lifts before the next page turns.
            restartPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (ratio > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            // Example: a width of 1080 with a ratio of 1.78 gives 1080 / 1.78 = 606.7, which
            // truncates to 606 px, forced as the exact height. An UNSPECIFIED width or a ratio of
            // 0 or less keeps the parent's height spec.
            int height = (int) (width / ratio);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
