/*
 * Checks the home news list's headline ticker: after setData, each line shows in turn about every
 * three seconds and wraps back to the first. A later one-line list replaces the old lines and
 * never changes. Each check reads the line that the ticker's flipper is showing.
 */
package com.galvovex.xingzhou.zmd.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.talvonix.product.R;
import com.talvonix.product.view.Frames;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The headline ticker of the home news list (layout xz_news_home_list_fragment), fed as
 * XzNewsHomeListFragment.addSlide feeds it.
 */
@RunWith(RobolectricTestRunner.class)
public class SlideShowViewTest {

    private static String shown(SlideShowView slides) {
        // The ticker's first child is the ViewFlipper holding one TextView per line;
        // getCurrentView is the line on display.
        ViewFlipper flipper = (ViewFlipper) slides.getChildAt(0);
        return ((TextView) flipper.getCurrentView()).getText().toString();
    }

    @Test
    public void theLinesTakeTurnsEveryThreeSecondsAndOneLineStaysPut() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View page = LayoutInflater.from(activity).inflate(R.layout.xz_news_home_list_fragment, null);
        activity.setContentView(page);
        // The list has loaded (its spinner is hidden) and the ticker is shown.
        page.findViewById(R.id.pro_newslist).setVisibility(View.GONE);
        SlideShowView slides = (SlideShowView) page.findViewById(R.id.slideView);
        slides.setVisibility(View.VISIBLE);
        Frames.run(activity, 100);

        slides.setData(Arrays.asList("这货不是第一条", "上边那货就是第一条", "第二条再说谎"));
        Frames.run(activity, 0);
        // Once the data is set, the first line is shown before any turn.
        assertEquals("这货不是第一条", shown(slides));
        Frames.run(activity, 4500);
        // 4500 ms holds one three-second turn, so the second line shows.
        assertEquals("上边那货就是第一条", shown(slides));
        Frames.run(activity, 6000);
        // Another 6000 ms brings the total to 10500, which is three turns; 3 mod 3 wraps back to
        // the first line.
        assertEquals("after the last line the first comes again", "这货不是第一条", shown(slides));

        slides.setData(Arrays.asList("我才是第一条"));
        Frames.run(activity, 7000);
        assertEquals("我才是第一条", shown(slides));
        // The single line is the flipper's only child, so the three earlier lines are gone, and
        // 7000 ms of frames did not move it.
        assertEquals(1, ((ViewFlipper) slides.getChildAt(0)).getChildCount());
    }
}
