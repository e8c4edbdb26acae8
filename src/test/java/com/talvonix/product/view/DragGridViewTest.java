/*
 * Drives the column grid of the popup layout with synthetic touches and reads back what it
 * reported. open() inflates the layout, wires the grid to the two adapters and installs two
 * listeners: one records each tapped position, the other records each move and applies it to
 * chosen. order() and shown() then read the column order and the cells' visibility. Each step of a
 * gesture is followed by Frames.run, so the grid's posted work and redraws happen before the next
 * assertion. Every test must call open() first, because touch() and shown() look up laid-out
 * cells.
 */
package com.talvonix.product.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.talvonix.product.R;
import com.talvonix.product.bean.Column;
import com.talvonix.product.home.ui.adapter.CustomAboveColumnAdapter;
import com.talvonix.product.home.ui.adapter.CustomUnderColumnAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * "My columns" of the column-set popup (layout xhcustomcolumn) as NewsViewPagerFragment wires it:
 * a long press starts the edit state and a drag moves a column, but never onto or off the fixed
 * leading columns.
 */
@RunWith(RobolectricTestRunner.class)
public class DragGridViewTest {

    private Activity activity;
    private DragGridView grid;
    /**
     * The data list handed to the adapter; the change listener reorders it in place, so order()
     * shows the grid's order after the moves.
     */
    private final ArrayList<Column> chosen = new ArrayList<Column>();
    private final List<String> moves = new ArrayList<String>();
    private final List<Integer> taps = new ArrayList<Integer>();
    /**
     * Set on ACTION_DOWN and reused for every later event, so MOVE and UP events share the down
     * time of the gesture they belong to.
     */
    private long downTime;

    private void open(int fixedCount, String... names) {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        View popup = LayoutInflater.from(activity).inflate(R.layout.xhcustomcolumn, null);
        activity.setContentView(popup);
        grid = (DragGridView) popup.findViewById(R.id.custom_gridview_above);
        grid.setDragGridViewItemClickListener(new DragGridView.OnDragGridViewItemClickListener() {
            @Override
            public void OnDragGridViewItemClick(int currentPosition) {
                taps.add(currentPosition);
            }
        });
        grid.setFixedCount(fixedCount);
        for (String name : names) {
            Column column = new Column();
            column.setColumnName(name);
            chosen.add(column);
        }
        // These adapter fields are static and survive from one test to the next, so they are reset
        // before each grid is built.
        CustomAboveColumnAdapter.isLong = false;
        CustomAboveColumnAdapter.currentIndex = 0;
        final CustomAboveColumnAdapter above = new CustomAboveColumnAdapter(activity, 1, null, fixedCount);
        CustomUnderColumnAdapter under = new CustomUnderColumnAdapter(activity);
        above.setAdboveAdapterData(chosen, new ArrayList<Column>());
        grid.setGridViewAdapter(above, under);
        grid.setAdapter(above);
        grid.setOnChangeListener(new DragGridView.OnChanageListener() {
            @Override
            public void onChange(int form, int to) {
                moves.add(form + ">" + to);
                // Remove, then insert at the target index. From 推荐 要闻 本地 体育 财经 科技, 4>2 gives 推荐 要闻
                // 财经 本地 体育 科技, and 2>3 then gives 推荐 要闻 本地 财经 体育 科技.
                chosen.add(to, chosen.remove(form));
                above.setItemHide(to);
            }
        });
        // With no time to pass, this only idles the main looper, which lays out the grid's cells
        // before any touch looks them up.
        Frames.run(activity, 0);
    }

    private void touch(int action, int position) {
        // getChildAt counts visible children only, so the first visible position is subtracted to
        // turn an adapter position into a child index.
        View cell = grid.getChildAt(position - grid.getFirstVisiblePosition());
        // The event lands on the centre of the cell, in the grid's own coordinates.
        float x = cell.getLeft() + cell.getWidth() / 2f;
        float y = cell.getTop() + cell.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = now;
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(downTime, now, action, x, y, 0));
        // Letting 20 ms pass after each event runs the grid's handlers and draws the frames that
        // follow it.
        Frames.run(activity, 20);
    }

    private void longPress(int position) {
        touch(MotionEvent.ACTION_DOWN, position);
        // No UP is sent; waiting 100 ms past the long-press timeout lets the long press fire while
        // the finger stays down, so later MOVE events continue the same gesture.
        Frames.run(activity, ViewConfiguration.getLongPressTimeout() + 100);
    }

    private String order() {
        StringBuilder names = new StringBuilder();
        for (Column column : chosen) {
            names.append(column.getColumnName()).append(' ');
        }
        return names.toString().trim();
    }

    private int shown(int position) {
        return grid.getChildAt(position - grid.getFirstVisiblePosition()).getVisibility();
    }

    @Test
    public void aLongPressedColumnIsDraggedToANewPlaceBehindTheFixedOnes() {
        open(2, "推荐", "要闻", "本地", "体育", "财经", "科技");
        // All six columns fit on screen, so the child indexes used below match the adapter
        // positions.
        assertEquals("all rows of my columns show", 6, grid.getChildCount());

        // Position 4 is 财经, which lies behind the two fixed columns.
        longPress(4);
        assertEquals("the dragged column is hidden under the finger", View.INVISIBLE, shown(4));
        assertEquals("delete marks show on movable columns", View.VISIBLE,
                grid.getChildAt(2).findViewById(R.id.custom_item_image).getVisibility());
        // With two fixed columns, child 1 (要闻) is fixed and gets no delete mark.
        assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.custom_item_image).getVisibility());

        // Dragging over position 0 reports no move, because that is a fixed column.
        touch(MotionEvent.ACTION_MOVE, 0);
        assertEquals("a fixed column is not displaced", "[]", moves.toString());
        touch(MotionEvent.ACTION_MOVE, 2);
        touch(MotionEvent.ACTION_MOVE, 3);
        touch(MotionEvent.ACTION_UP, 3);
        // Each cell crossed is reported as its own move: 4 to 2, then 2 to 3.
        assertEquals("[4>2, 2>3]", moves.toString());
        assertEquals("推荐 要闻 本地 财经 体育 科技", order());
        for (int i = 0; i < chosen.size(); i++) {
            assertEquals("every column shows again once dropped", View.VISIBLE, shown(i));
        }

        // While the delete marks show, a tap does not open the column.
        touch(MotionEvent.ACTION_DOWN, 5);
        // The edit state outlasts the drop, so a tap here is swallowed.
        touch(MotionEvent.ACTION_UP, 5);
        assertEquals("[]", taps.toString());
    }

    @Test
    public void aFixedColumnDoesNotMoveAndATapOpensAColumnOutsideTheEditState() {
        open(2, "推荐", "要闻", "本地", "体育");
        // The grid has not been long-pressed yet, so this tap reaches the click listener.
        touch(MotionEvent.ACTION_DOWN, 3);
        touch(MotionEvent.ACTION_UP, 3);
        assertEquals("[3]", taps.toString());

        // Position 1 is a fixed column, so this long press starts no drag and the following move
        // reports nothing.
        longPress(1);
        touch(MotionEvent.ACTION_MOVE, 3);
        touch(MotionEvent.ACTION_UP, 3);
        assertEquals("[]", moves.toString());
        assertEquals("推荐 要闻 本地 体育", order());
    }
}
