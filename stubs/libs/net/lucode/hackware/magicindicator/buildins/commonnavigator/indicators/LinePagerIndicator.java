// Stand-in for LinePagerIndicator of the MagicIndicator library
// (net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators): a (rounded) bar at the
// bottom of the title strip that slides from title to title as the pager scrolls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    /** The bar spans the whole title view (the default). */
    public static final int MODE_MATCH_EDGE = 0;
    /** The bar spans the title's text only. */
    public static final int MODE_WRAP_CONTENT = 1;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();
    private int mMode = MODE_MATCH_EDGE;
    private float mLineHeight;
    private float mYOffset;
    private float mRoundRadius;
    private List<Integer> mColors = new ArrayList<Integer>();
    private List<Rect> mOuter = new ArrayList<Rect>();
    private List<Rect> mInner = new ArrayList<Rect>();
    private int mPosition;
    private float mPositionOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.FILL);
        mLineHeight = UIUtil.dip2px(context, 3);
    }

    public void setMode(int mode) {
        mMode = mode;
        invalidate();
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
        invalidate();
    }

    /** Distance from the bottom of the strip to the bottom of the bar. */
    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
        invalidate();
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
        invalidate();
    }

    /** With several colours, page i uses colour i modulo their number. */
    public void setColors(Integer... colors) {
        mColors = Arrays.asList(colors);
        invalidate();
    }

    @Override
    public void onTitlesLaidOut(List<Rect> outer, List<Rect> inner) {
        mOuter = outer;
        mInner = inner;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        mPosition = position;
        mPositionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        List<Rect> spans = mMode == MODE_WRAP_CONTENT ? mInner : mOuter;
        if (mPosition < 0 || mPosition >= spans.size()) {
            return;
        }
        Rect from = spans.get(mPosition);
        Rect to = spans.get(Math.min(mPosition + 1, spans.size() - 1));
        float bottom = getHeight() - mYOffset;
        mLineRect.set(from.left + (to.left - from.left) * mPositionOffset, bottom - mLineHeight,
                from.right + (to.right - from.right) * mPositionOffset, bottom);
        if (!mColors.isEmpty()) {
            mPaint.setColor(mColors.get(mPosition % mColors.size()));
        }
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }
}
