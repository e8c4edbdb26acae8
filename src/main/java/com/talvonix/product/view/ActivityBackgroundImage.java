/*
 * Draws at most two images per frame, both stretched to the view: the current one and, during a
 * swipe, the next one, with alphas that add up to about full.
 */
package com.talvonix.product.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * 引导页的背景：铺满显示第mPosition张图，翻页时按翻页进度mDegree（0~1）淡出当前图、淡入下一张。
 * The owner feeds position and offset from the pager and calls invalidate.
 */
public class ActivityBackgroundImage extends View {

    private List<Drawable> mDrawableLists;
    private int mPosition = 0;
    private float mDegree = 0f;

    public ActivityBackgroundImage(Context context) {
        super(context);
    }

    public ActivityBackgroundImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The only setter that redraws; after setmPosition or setmDegree the owner must call
     * invalidate.
     */
    public void setmDrawableLists(List<Drawable> mDrawableLists) {
        this.mDrawableLists = mDrawableLists;
        invalidate();
    }

    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    public void setmDegree(float mDegree) {
        this.mDegree = mDegree;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no list, or a position outside it, the view stays empty.
        if (mDrawableLists == null || mPosition < 0 || mPosition >= mDrawableLists.size()) {
            return;
        }
        // With mDegree 0.25, the current image gets alpha (int)(255*0.75)=191 and the next gets
        // (int)(255*0.25)=63; on the last page there is no next image, so none is drawn.
        drawImage(canvas, mDrawableLists.get(mPosition), 1f - mDegree);
        if (mDegree > 0 && mPosition + 1 < mDrawableLists.size()) {
            drawImage(canvas, mDrawableLists.get(mPosition + 1), mDegree);
        }
    }

    private void drawImage(Canvas canvas, Drawable drawable, float alpha) {
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.setAlpha((int) (255 * alpha));
        drawable.draw(canvas);
    }
}
