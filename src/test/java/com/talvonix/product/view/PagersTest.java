/*
 * swipe() drags a view with a DOWN, ten evenly spaced MOVEs 10 ms apart and an UP, then gives it a
 * second of drawn frames to settle. pageOnScreen() finds the page child sitting at the pager's top
 * left corner, and line() captures the rectangle the indicator draws. The first test turns a
 * three-page vertical pager. The second checks the local header's indicator line before and after
 * pictures are set and swiped, and the preference the header writes.
 */
package com.talvonix.product.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.bean.Column;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The pagers of the view package: the e-paper's vertical pager and the underline indicator of the
 * local-news header.
 */
@RunWith(RobolectricTestRunner.class)
public class PagersTest {

    /**
     * Kept in a field so swipe() can run frames on the activity of whichever test is running.
     */
    private Activity activity;

    private void swipe(View view, float x0, float y0, float x1, float y1) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // Step i sits i tenths of the way along, so on a swipe from 0.8h to 0.2h step 5 is at
        // 0.5h. The 10 ms between steps gives the velocity tracking real time between events.
        for (int i = 1; i <= 10; i++) {
            Frames.run(activity, 10);
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x1, y1, 0));
        // The settling scroll advances only on drawn frames, which Frames supplies for the full
        // second.
        Frames.run(activity, 1000);
    }

    /** The page drawn at the pager's top left corner. */
    private static String pageOnScreen(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The on-screen position adds any translation to layout minus scroll, so a page counts
            // whether it is placed by scrolling or by translation; a 1 px tolerance absorbs float
            // rounding.
            if (Math.abs(page.getLeft() - pager.getScrollX() + page.getTranslationX()) < 1
                    && Math.abs(page.getTop() + page.getTranslationY()) < 1) {
                return ((TextView) page).getText().toString();
            }
        }
        // Returns null when no page sits at the corner, and the test's equality check then fails.
        return null;
    }

    @Test
    public void theEpaperPagerTurnsPagesWithUpAndDownSwipesOnly() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        DirectionalViewPager pager = new DirectionalViewPager(activity);
        activity.setContentView(pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(container.getContext());
                page.setText("第" + (position + 1) + "版");
                // The adapter adds each page to the container itself; pageOnScreen() walks those
                // children.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page view is its own key object, as returned by instantiateItem.
                return view == object;
            }
        });
        Frames.run(activity, 100);
        float w = pager.getWidth();
        float h = pager.getHeight();
        assertEquals("第1版", pageOnScreen(pager));

        // An upward swipe, from 80% down the height to 20%.
        swipe(pager, w / 2, h * 0.8f, w / 2, h * 0.2f);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("the next page comes up from below", "第2版", pageOnScreen(pager));

        // A right-to-left swipe across the middle.
        swipe(pager, w * 0.9f, h / 2, w * 0.1f, h / 2);
        assertEquals("a sideways swipe turns nothing", 1, pager.getCurrentItem());

        swipe(pager, w / 2, h * 0.2f, w / 2, h * 0.8f);
        assertEquals(0, pager.getCurrentItem());
        assertEquals("第1版", pageOnScreen(pager));
    }

    /** Where the indicator's line is drawn. */
    private static float[] line(UnderlinePageIndicator indicator) {
        final float[] span = {-1, -1};
        // The Canvas subclass only records what drawRect receives. The height is kept at least 1
        // because Bitmap.createBitmap rejects a zero size.
        indicator.draw(new Canvas(Bitmap.createBitmap(indicator.getWidth(), Math.max(1, indicator.getHeight()), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                // Each call overwrites the span, so it holds the last rectangle's left and right
                // edges, or -1 and -1 if none was drawn.
                span[0] = left;
                span[1] = right;
            }
        });
        return span;
    }

    @Test
    public void theUnderlineOfTheLocalHeaderFollowsItsPictures() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Column column = new Column();
        column.columnId = 205;
        column.setColumnStyle("205");
        // As RecommendNewsAdapter builds the header of a local column, then fills it.
        LocHeaderView header = new LocHeaderView(activity, 1, "本地", "205", column, ReaderApplication.getInstace(), true, null);
        activity.setContentView(header);
        Frames.run(activity, 100);
        UnderlinePageIndicator indicator = (UnderlinePageIndicator) header.findViewById(R.id.indicator);
        float width = indicator.getWidth();
        float[] one = line(indicator);
        // A 0.5 px tolerance covers float rounding of the drawn edges.
        assertEquals("one picture, the line is the full width", 0f, one[0], 0.5f);
        assertEquals(width, one[1], 0.5f);

        List<ImageView> pictures = new ArrayList<ImageView>();
        for (int i = 0; i < 3; i++) {
            pictures.add(new ImageView(activity));
        }
        header.updateDataSet(pictures, new String[]{"一", "二", "三"});
        Frames.run(activity, 100);
        ViewPager pager = header.viewPager;
        // The page count is read from the adapter rather than assumed from the three pictures.
        int pages = pager.getAdapter().getCount();
        float[] first = line(indicator);
        assertEquals(0f, first[0], 0.5f);
        // The line spans one page's share of the width: at 480 px and 3 pages, the first page
        // gives 0 to 160 and the second gives 160 to 320.
        assertEquals(width / pages, first[1], 0.5f);

        swipe(pager, width * 0.9f, pager.getHeight() / 2f, width * 0.1f, pager.getHeight() / 2f);
        assertEquals(1, pager.getCurrentItem());
        float[] second = line(indicator);
        assertEquals(width / pages, second[0], 0.5f);
        assertEquals(2 * width / pages, second[1], 0.5f);
        // A default of -1 separates a stored page index from a key that was never written.
        assertEquals("the header heard of the page through the indicator", 1,
                activity.getSharedPreferences("readerMsg", Context.MODE_PRIVATE).getInt("HeaderItem", -1));
    }
}
