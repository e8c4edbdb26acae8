/*
 * Drives a PullToRefreshView that wraps a three-row ListView with synthetic finger drags and
 * records which listener fires. The header is the view's first child, and its top margin shows how
 * far it is pulled out. The footer is the last child, added by onFinishInflate. Each test drags,
 * then checks the recorded calls, the header or footer text, and that margin.
 */
package com.handmark.pulltorefresh.dot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talvonix.cidian.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The pull-to-refresh list: a pull down past the header refreshes, a pull up at the end loads
 * more, shorter pulls spring back, and a switched-off direction does nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshViewTest {

    private Activity activity;
    private PullToRefreshView view;
    private ListView list;
    /**
     * Listener calls in the order they fire, so a test can check both which callback ran and how
     * many times.
     */
    private final List<String> calls = new ArrayList<String>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new PullToRefreshView(activity);
        view.setOrientation(LinearLayout.VERTICAL);
        list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                Arrays.asList("要闻一", "要闻二", "要闻三")));
        // A zero height with weight 1 lets the list fill whatever space the header and footer
        // leave.
        view.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        // As after inflating a layout that holds the list: the footer goes last.
        view.onFinishInflate();
        view.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView v) {
                calls.add("refresh");
            }
        });
        view.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView v) {
                calls.add("more");
            }
        });
        activity.setContentView(view);
        // Runs the main looper until it is idle, so layout and posted work finish before any test
        // touches the view.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger from fromY to toY in steps of 20 px, then lifted. */
    private void drag(int fromY, int toY) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        int step = toY > fromY ? 20 : -20;
        // drag(100, 600) sends 25 moves at y = 120, 140, …, 600; the loop stops once the next step
        // would pass toY.
        for (int y = fromY + step; step > 0 ? y <= toY : y >= toY; y += step) {
            // All moves share one event time; only their positions change.
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    private String headerText() {
        return ((TextView) view.findViewById(R.id.header_refresh_text)).getText().toString();
    }

    private String footerText() {
        return ((TextView) view.findViewById(R.id.footer_load_text)).getText().toString();
    }

    private int headerTop() {
        // A negative margin means the header sits above the top edge, out of sight.
        return ((LinearLayout.LayoutParams) view.getChildAt(0).getLayoutParams()).topMargin;
    }

    @Test
    public void aLongPullDownRefreshesAndTheHeaderHidesWhenDone() {
        int hidden = headerTop();
        assertTrue("the header starts above the top", hidden < 0);
        // A 500 px pull goes well past the header's height, so the refresh starts and the header
        // stays fully out at margin 0.
        drag(100, 600);
        assertEquals(Arrays.asList("refresh"), calls);
        assertEquals("正在刷新…", headerText());
        assertEquals(0, headerTop());
        // While it refreshes, a new pull is left to the list.
        drag(100, 600);
        assertEquals(1, calls.size());

        view.onHeaderRefreshComplete();
        // A second of looper time lets the work posted by the completion run before the header is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("下拉刷新", headerText());
        assertEquals(hidden, headerTop());
    }

    @Test
    public void aShortPullSpringsBackWithoutRefreshing() {
        int hidden = headerTop();
        // A 100 px pull is too short to refresh, so the header returns to its hidden margin and
        // keeps its idle text.
        drag(100, 200);
        assertTrue(calls.isEmpty());
        assertEquals(hidden, headerTop());
        assertEquals("下拉刷新", headerText());
    }

    @Test
    public void aPullUpAtTheEndLoadsMoreUnlessSwitchedOff() {
        int hidden = headerTop();
        // A 600 px upward pull at the list's end fires load-more.
        drag(700, 100);
        assertEquals(Arrays.asList("more"), calls);
        assertEquals("正在加载…", footerText());
        view.onFooterRefreshComplete();
        assertEquals("上拉加载更多", footerText());
        // Once loading completes, the header margin is back where it started.
        assertEquals(hidden, headerTop());

        view.setEnablePullLoadMoreDataStatus(false);
        // Switching off load-more hides the footer, the view's last child.
        assertEquals(View.GONE, view.getChildAt(view.getChildCount() - 1).getVisibility());
        drag(700, 100);
        assertEquals(1, calls.size());
        // Pulling down is now switched off too, so neither direction adds a call.
        view.setEnablePullTorefresh(false);
        drag(100, 600);
        assertEquals(1, calls.size());
    }

    @Test
    public void anEmptyListHandsTheWholeGestureToThePull() {
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>()));
        long now = SystemClock.uptimeMillis();
        // With no rows, interception starts at the DOWN event itself, so the whole gesture goes to
        // the pull rather than to the list.
        assertTrue(view.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0)));
        drag(100, 600);
        assertEquals(Arrays.asList("refresh"), calls);
    }
}
