// Stand-in for CommonNavigator of the MagicIndicator library
// (net.lucode.hackware.magicindicator.buildins.commonnavigator): a horizontally scrolling strip of
// the adapter's titles with its indicator behind them. It marks the selected title, moves the
// indicator with the pager and keeps the current title in view.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout {
    private final HorizontalScrollView mScrollView;
    /** Holds the indicator (first, so it is drawn behind) and the row of titles. */
    private final FrameLayout mStrip;
    private final LinearLayout mTitleContainer;
    private CommonNavigatorAdapter mAdapter;
    private IPagerIndicator mIndicator;
    private final List<Rect> mOuter = new ArrayList<Rect>();
    private final List<Rect> mInner = new ArrayList<Rect>();
    private int mSelected;
    private int mScrollPosition;
    private float mScrollOffset;

    public CommonNavigator(Context context) {
        super(context);
        mScrollView = new HorizontalScrollView(context);
        mScrollView.setHorizontalScrollBarEnabled(false);
        mScrollView.setFillViewport(true);
        mStrip = new FrameLayout(context);
        mTitleContainer = new LinearLayout(context);
        mStrip.addView(mTitleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mScrollView.addView(mStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        mAdapter = adapter;
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the titles and the indicator from the adapter. The selection stays on the same
     * index, or on the last title when there are fewer now.
     */
    public void notifyDataSetChanged() {
        mTitleContainer.removeAllViews();
        if (mIndicator != null) {
            mStrip.removeView((View) mIndicator);
            mIndicator = null;
        }
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View title = (View) mAdapter.getTitleView(getContext(), i);
            mTitleContainer.addView(title, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        mIndicator = mAdapter.getIndicator(getContext());
        if (mIndicator != null) {
            mStrip.addView((View) mIndicator, 0,
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (mSelected >= count) {
            mSelected = Math.max(0, count - 1);
            mScrollPosition = mSelected;
            mScrollOffset = 0f;
        }
        onPageSelected(mSelected);
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mOuter.clear();
        mInner.clear();
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            View v = mTitleContainer.getChildAt(i);
            Rect outer = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
            int content = Math.min(((IPagerTitleView) v).getContentWidth(), outer.width());
            int l = outer.centerX() - content / 2;
            mOuter.add(outer);
            mInner.add(new Rect(l, outer.top, l + content, outer.bottom));
        }
        if (mIndicator != null) {
            mIndicator.onTitlesLaidOut(mOuter, mInner);
        }
        onPageScrolled(mScrollPosition, mScrollOffset);
    }

    /**
     * Moves the indicator, sets how much of each clip title it covers and scrolls the strip so
     * that the spot between the two titles in play is centred, as far as the strip allows.
     */
    public void onPageScrolled(int position, float positionOffset) {
        mScrollPosition = position;
        mScrollOffset = positionOffset;
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset);
        }
        if (position < 0 || position >= mOuter.size()) {
            return;
        }
        Rect from = mOuter.get(position);
        Rect to = mOuter.get(Math.min(position + 1, mOuter.size() - 1));
        int coverLeft = Math.round(from.left + (to.left - from.left) * positionOffset);
        int coverRight = Math.round(from.right + (to.right - from.right) * positionOffset);
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            View v = mTitleContainer.getChildAt(i);
            if (v instanceof ClipPagerTitleView) {
                ((ClipPagerTitleView) v).setClipSpan(coverLeft - v.getLeft(), coverRight - v.getLeft());
            }
        }
        int center = (coverLeft + coverRight) / 2;
        mScrollView.scrollTo(center - mScrollView.getWidth() / 2, 0);
    }

    public void onPageSelected(int position) {
        mSelected = position;
        int count = mTitleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) mTitleContainer.getChildAt(i);
            if (i == position) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
    }
}
