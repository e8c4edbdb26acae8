/*
 * Draws a bar under a ViewPager's current page, one page-width wide, that slides with the pager's
 * scroll offset. The indicator registers itself as the pager's page-change listener, keeps the
 * page, offset and scroll state from the callbacks, and forwards each callback to an optional
 * outer listener. When fading is on, a posted runnable lowers the paint alpha step by step after
 * the pager settles, and scrolling restores full alpha.
 */
package com.talvonix.product.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.talvonix.product.R;

/**
 * 下划线页码指示器：宽度按页数等分，当前页下方画一段主题色的线，随滑动平移。
 * With fades on, the line fades out when paging stops and shows again on the next scroll.
 */
public class UnderlinePageIndicator extends View implements PageIndicator {

    private static final int FADE_DELAY = 300;
    private static final int FADE_LENGTH = 400;
    private static final int FADE_STEP = 30;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private boolean mFades = true;
    private int mCurrentPage;
    private float mPositionOffset;
    private int mScrollState;

    private final Runnable mFadeRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mFades) {
                return;
            }
            // Each step removes 255*30/400 = 19 alpha in integer maths, so the bar goes from 255
            // to 0 in 14 steps, about 690 ms after the fade is scheduled.
            int alpha = Math.max(paint.getAlpha() - 255 * FADE_STEP / FADE_LENGTH, 0);
            paint.setAlpha(alpha);
            invalidate();
            if (alpha > 0) {
                postDelayed(this, FADE_STEP);
            }
        }
    };

    public UnderlinePageIndicator(Context context) {
        this(context, null);
    }

    public UnderlinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(context.getResources().getColor(R.color.theme_color));
    }

    public void setFades(boolean fades) {
        if (fades != mFades) {
            mFades = fades;
            // Any pending fade is cancelled first, so turning fades on again restarts the 300 ms
            // delay instead of stacking runnables.
            removeCallbacks(mFadeRunnable);
            if (fades) {
                postDelayed(mFadeRunnable, FADE_DELAY);
            } else {
                paint.setAlpha(255);
                invalidate();
            }
        }
    }

    private int getPageCount() {
        if (mViewPager == null) {
            return 0;
        }
        PagerAdapter adapter = mViewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        // The adapter has shrunk below the saved page, so the page is clamped to the last one;
        // that call invalidates and draws again, and this frame draws nothing.
        if (mCurrentPage >= count) {
            setCurrentItem(count - 1);
            return;
        }
        int paddingLeft = getPaddingLeft();
        // Each page gets an equal share of the width inside the padding: with 3 pages in 300 px,
        // page 1 at offset 0.5 puts the bar from 150 to 250 px.
        float pageWidth = (getWidth() - paddingLeft - getPaddingRight()) / (float) count;
        float left = paddingLeft + pageWidth * (mCurrentPage + mPositionOffset);
        canvas.drawRect(left, getPaddingTop(), left + pageWidth, getHeight() - getPaddingBottom(), paint);
    }

    @Override
    public void setViewPager(ViewPager viewPager) {
        if (mViewPager == viewPager) {
            return;
        }
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        // Listening to the pager is what feeds onPageScrolled and the other callbacks; the
        // previous pager, if any, was detached above so it stops feeding them.
        mViewPager.addOnPageChangeListener(this);
        invalidate();
        if (mFades) {
            postDelayed(mFadeRunnable, FADE_DELAY);
        }
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(item);
        }
        mCurrentPage = item;
        invalidate();
    }

    @Override
    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrentPage = position;
        mPositionOffset = positionOffset;
        if (mFades) {
            removeCallbacks(mFadeRunnable);
            // Any movement restores full alpha; when the offset is back to 0 and the user is not
            // dragging, the fade is scheduled again.
            if (positionOffsetPixels > 0) {
                paint.setAlpha(255);
            } else if (mScrollState != ViewPager.SCROLL_STATE_DRAGGING) {
                postDelayed(mFadeRunnable, FADE_DELAY);
            }
        }
        invalidate();
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // During a scroll onPageScrolled already tracks the position, so only a selection that
        // arrives while idle moves the bar here, showing it at full alpha before it fades again.
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            mCurrentPage = position;
            mPositionOffset = 0;
            invalidate();
            if (mFades) {
                removeCallbacks(mFadeRunnable);
                paint.setAlpha(255);
                postDelayed(mFadeRunnable, FADE_DELAY);
            }
        }
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }
}
