/*
 * Checks the visibility hooks of BaseLazyFragment by hosting recording Page fragments in a bare
 * FragmentActivity. The first test places them in a ViewPager with a FragmentPagerAdapter. The
 * second places them in one container switched by hide and show. Each hook appends its marker to
 * the page's calls list, so the tests compare a page's whole ordered history after each move.
 * settle drains the main looper between moves, so pager and lifecycle work has run before the
 * lists are read.
 */
package com.talvonix.product.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import com.talvonix.product.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The lazy fragments behind the column pages: data loads the first time a page is really shown,
 * and later showings and hidings are reported as the user pages, switches tabs or leaves.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseLazyFragmentTest {

    /**
     * Each hook only records its name. getBundleExtras keeps theParentColumnName, with "" as the
     * default when the key is absent.
     */
    public static class Page extends BaseLazyFragment {
        final List<String> calls = new ArrayList<String>();
        String column;

        @Override
        protected int getContentViewLayoutID() {
            return R.layout.choose_imageview;
        }

        @Override
        protected void getBundleExtras(Bundle extras) {
            column = extras.getString("theParentColumnName", "");
        }

        @Override
        protected void initViewsAndEvents() {
            calls.add("views");
        }

        @Override
        protected void onFirstUserVisible() {
            calls.add("first");
        }

        @Override
        protected void onUserVisible() {
            calls.add("visible");
        }

        @Override
        protected void onUserInvisible() {
            calls.add("invisible");
        }
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pagesLoadWhenFirstShownAndHearOfLaterChanges() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        // The adapter captures this array, so getItem hands out these same instances and the test
        // can inspect their calls lists.
        final Page[] pages = {new Page(), new Page(), new Page()};
        Bundle args = new Bundle();
        args.putString("theParentColumnName", "要闻");
        pages[0].setArguments(args);
        ViewPager pager = new ViewPager(activity);
        // FragmentPagerAdapter places and tags its fragments by the container's id, so the pager
        // gets a generated id before the adapter is set.
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        pager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        settle();
        assertEquals("要闻", pages[0].column);
        assertEquals(Arrays.asList("views", "first"), pages[0].calls);
        // The pager's default offscreen limit of one builds page 1 next to page 0. Page 1 gets
        // only "views", with no "first", until it is shown.
        assertEquals("the next page is built but not loaded", Arrays.asList("views"), pages[1].calls);

        // Passing false for smoothScroll makes the switch immediate, so one settle is enough
        // before the checks.
        pager.setCurrentItem(1, false);
        settle();
        assertEquals(Arrays.asList("views", "first", "invisible"), pages[0].calls);
        assertEquals(Arrays.asList("views", "first"), pages[1].calls);
        pager.setCurrentItem(0, false);
        settle();
        // Returning to page 0 adds "visible", not a second "first", and page 1 now gets
        // "invisible".
        assertEquals(Arrays.asList("views", "first", "invisible", "visible"), pages[0].calls);
        assertEquals(Arrays.asList("views", "first", "invisible"), pages[1].calls);

        // Leaving the screen and coming back concerns the shown page only.
        controller.pause().stop();
        // The pause/stop adds one "invisible" and the start/resume one "visible", both to page 0
        // only. Page 1 is offscreen, and page 2 is built but never shown, so neither changes.
        controller.start().resume();
        settle();
        assertEquals(Arrays.asList("views", "first", "invisible", "visible", "invisible", "visible"), pages[0].calls);
        assertEquals(Arrays.asList("views", "first", "invisible"), pages[1].calls);
        assertEquals(Arrays.asList("views"), pages[2].calls);
    }

    @Test
    public void tabsSwitchedByHidingLoadOnlyWhenShown() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);
        Page home = new Page();
        Page me = new Page();
        // commitNow adds both tabs and hides me in one transaction, so me is never shown and never
        // reaches "first".
        activity.getSupportFragmentManager().beginTransaction()
                .add(container.getId(), home).add(container.getId(), me).hide(me).commitNow();
        assertEquals(Arrays.asList("views", "first"), home.calls);
        assertEquals("a hidden tab does not load", Arrays.asList("views"), me.calls);

        // Hiding one tab and showing the other in a single commit gives home "invisible" and me
        // its first load. The reverse switch then gives home "visible" and me "invisible".
        activity.getSupportFragmentManager().beginTransaction().hide(home).show(me).commitNow();
        assertEquals(Arrays.asList("views", "first", "invisible"), home.calls);
        assertEquals(Arrays.asList("views", "first"), me.calls);
        activity.getSupportFragmentManager().beginTransaction().hide(me).show(home).commitNow();
        assertEquals(Arrays.asList("views", "first", "invisible", "visible"), home.calls);
        assertEquals(Arrays.asList("views", "first", "invisible"), me.calls);
    }
}
