/*
 * A single test sets up the wheel with a padding offset, four items, an initial selection and a
 * listener that stores the index minus the offset together with the item. release() scrolls the
 * wheel to a fractional row position and sends a lone UP. It then lets a second of frames pass so
 * the snap scroll can finish. The test then checks the reported page, the final scroll and the row
 * colours.
 */
package com.talvonix.product.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvonix.product.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The e-paper's page-choice wheel (layout wheel_view) as EpaperFragment sets it up: two empty rows
 * above and below, and the listener turning the reported index back into a page index.
 */
@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    @Test
    public void aReleasedWheelSnapsToTheNearestPageAndReportsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View outer = LayoutInflater.from(activity).inflate(R.layout.wheel_view, null);
        activity.setContentView(outer);
        WheelView wheel = (WheelView) outer.findViewById(R.id.wheel_view_wv);
        // The wheel's reported index counts the padding rows above the first item, so the listener
        // subtracts this offset.
        final int offset = 2;
        wheel.setOffset(offset);
        wheel.setItems(Arrays.asList("A01", "A02", "A03", "A04"));
        wheel.setSeletion(0);
        final List<String> chosen = new ArrayList<String>();
        wheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                chosen.add((selectedIndex - offset) + ":" + item);
            }
        });
        Frames.run(activity, 100);
        ViewGroup rows = (ViewGroup) wheel.getChildAt(0);
        int row = rows.getChildAt(0).getHeight();
        // The wheel shows the padding rows above and below plus the middle row: 2 + 1 + 2 = 5.
        assertEquals("five rows show", 5 * row, wheel.getHeight());

        // 1.6 rows is more than half past row 1, so the wheel settles on row 2, which is A03, with
        // scrollY equal to 2 rows.
        release(activity, wheel, row * 16 / 10);
        assertEquals("past half a row it goes on to the next page", "[2:A03]", chosen.toString());
        assertEquals(2 * row, wheel.getScrollY());
        assertEquals("the middle row is dark", Color.parseColor("#333333"),
                ((TextView) rows.getChildAt(2 + offset)).getCurrentTextColor());
        assertEquals(Color.parseColor("#BBBBBB"), ((TextView) rows.getChildAt(1 + offset)).getCurrentTextColor());

        // 1.3 rows is less than half past row 1, so the wheel falls back to row 1, which is A02.
        release(activity, wheel, row * 13 / 10);
        assertEquals("short of half a row it goes back", "[2:A03, 1:A02]", chosen.toString());
        assertEquals(row, wheel.getScrollY());
    }

    private static void release(Activity activity, WheelView wheel, int y) {
        // Scrolling directly stands in for a drag; only the UP goes to onTouchEvent, bypassing
        // dispatch.
        wheel.scrollTo(0, y);
        long now = SystemClock.uptimeMillis();
        wheel.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        Frames.run(activity, 1000);
    }
}
