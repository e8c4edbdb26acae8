/*
 * Pager that takes every touch from its children and tells taps from swipes: a release within 10
 * pixels of the press on both axes goes to the attached MapAreaView as a tap, and anything else
 * pages normally. setImageView must be called before the first tap.
 */
package com.talvonix.product.digital.epaper.ui.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NewsViewPager extends ViewPager {
    public NewsViewPager(Context context) {
        super(context);
    }

    public NewsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting always routes each event, including those over the image, to this pager's
        // onTouchEvent.
        return true;
    }
    PointF downP = new PointF();
    PointF curP = new PointF();

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        curP.x = ev.getX();
        curP.y = ev.getY();

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downP.x = ev.getX();
            downP.y = ev.getY();
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Example: press at (100,200), release at (105,208) differs by 5 and 8, so it counts
            // as a tap.
            if (ev.getAction() == MotionEvent.ACTION_UP
                    && Math.abs(downP.x - curP.x) < 10
                    && Math.abs(downP.y - curP.y) < 10) {
                // 移动距离小于阈值，视为点击
                singleTouch(ev);
                return false;
            }
        }
        return super.onTouchEvent(ev);
    }

    public void singleTouch(MotionEvent event) {
        imageView.onTouchEvent(event);
    }

    private MapAreaView imageView;

    public void setImageView(MapAreaView view) {
        if (imageView != null) {
            imageView.mFocus.clear();
            imageView.invalidate();
        }
        imageView = view;
    }
}
