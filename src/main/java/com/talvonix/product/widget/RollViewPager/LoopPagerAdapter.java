package com.talvonix.product.widget.RollViewPager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 循环轮播的Adapter：页数是真实条目数的很多倍，每一页显示 position % getRealCount() 对应的条目，
 * 左右都可以一直滑动。起始页放在中间且是真实条目数的整数倍，所以开始时显示第一条。
 */
public abstract class LoopPagerAdapter extends PagerAdapter {

    /**
     * Rounds of the real items in the loop. Kept moderate because ViewPager computes scroll
     * offsets in pixels as int.
     */
    private static final int LOOP_ROUNDS = 1000;

    private final RollPagerView mViewPager;

    public LoopPagerAdapter(RollPagerView viewPager) {
        this.mViewPager = viewPager;
    }

    /**
     * The page view for a real position, 0 to getRealCount() - 1.
     */
    public abstract View getView(ViewGroup container, int position);

    public abstract int getRealCount();

    /**
     * One item or none does not loop.
     */
    @Override
    public int getCount() {
        int real = getRealCount();
        return real <= 1 ? real : real * LOOP_ROUNDS;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(container, position % getRealCount());
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Pages are rebuilt from the new data rather than kept.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        mViewPager.resetCurrentItem();
    }

    /**
     * Middle page of the loop that shows the first real item, or 0 when the pages do not loop.
     */
    int getStartPosition() {
        int real = getRealCount();
        int count = getCount();
        if (real <= 0 || count <= real) {
            return 0;
        }
        int half = count / 2;
        return half - half % real;
    }
}
