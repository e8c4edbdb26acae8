/*
 * Builds a NewHeaderView holding a looping RollPagerView from a Column and a list of article maps,
 * then advances the clock with Frames.run to check turning and tapping. The shown page is the
 * pager child whose left edge equals the pager's scroll offset, and the focused dot is the one
 * whose background shares the constant state of the focused drawable. The tests cover the
 * ratio-based height, turning by itself and looping in both directions, the counter style and the
 * screen each article type opens, and the pause while a finger is down, including the
 * single-article case.
 */
package com.talvonix.product.widget.RollViewPager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.bean.Column;
import com.talvonix.product.home.ui.XHSpecialActivity;
import com.talvonix.product.memberCenter.ui.NewLoginActivity;
import com.talvonix.product.newsdetail.LinkWebViewActivity;
import com.talvonix.product.newsdetail.NewsDetailService;
import com.talvonix.product.view.Frames;
import com.talvonix.product.widget.NewHeaderView;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The column carousel as NewsHeaderWrapperAdapter builds it: a NewHeaderView holding the looping
 * RollPagerView.
 */
@RunWith(RobolectricTestRunner.class)
public class RollPagerViewTest {

    /**
     * Replaced by every header() call, so idle and shadowOf(activity) act on the newest header's
     * activity.
     */
    private Activity activity;

    /**
     * Every value is a string; the click count is fixed at "5".
     */
    private static HashMap<String, String> article(int fileId, String title, String type, String contentUrl) {
        HashMap<String, String> item = new HashMap<String, String>();
        item.put("title", title);
        item.put("fileId", String.valueOf(fileId));
        item.put("articleType", type);
        item.put("contentUrl", contentUrl);
        item.put("countClick", "5");
        return item;
    }

    /**
     * Articles get fileIds 10, 11, 12 and so on in title order, so with titles "A", "B", "C" the
     * article "C" has id 12.
     */
    private NewHeaderView header(String style, String... titles) {
        ArrayList<HashMap<String, String>> top = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < titles.length; i++) {
            top.add(article(10 + i, titles[i], "0", "http://127.0.0.1:8765/amuc/api/getArticleContent?id=" + (10 + i)));
        }
        return header(style, top);
    }

    private NewHeaderView header(String style, ArrayList<HashMap<String, String>> top) {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Column column = new Column();
        column.columnId = 100;
        column.setColumnName("要闻");
        column.setColumnStyle(style);
        // The column id is passed both as an int and as a string.
        NewHeaderView header = new NewHeaderView(activity, column.columnId, column.getColumnName(),
                column.columnId + "", top.size(), column);
        // Width divided by height; a 400 px wide header is then (int) (400 / 1.3333) = 300 px
        // high.
        header.setRatio(1.3333);
        header.updateDataList(top);
        activity.setContentView(header);
        // Lets the activity lay out and draw once, so sizes and pages exist when the test starts.
        idle(0);
        return header;
    }

    private void idle(long ms) {
        Frames.run(activity, ms);
    }

    /** The title of the page the pager shows now. */
    private static String shownTitle(NewHeaderView header) {
        ViewPager pager = header.viewPager.getViewPager();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // Neighbouring pages the pager keeps off screen have other offsets; null comes back if
            // no page lines up, as during a scroll.
            if (page.getLeft() - pager.getScrollX() == 0) {
                return ((TextView) page.findViewById(R.id.title)).getText().toString();
            }
        }
        return null;
    }

    private static int focusedDot(NewHeaderView header) {
        LinearLayout dots = (LinearLayout) header.findViewById(R.id.header_ll_dots);
        // Drawables loaded from the same resource share one ConstantState, so an identity
        // comparison picks out the focused dot.
        Object focusedState = header.getResources().getDrawable(R.drawable.focused).getConstantState();
        int focused = -1;
        for (int i = 0; i < dots.getChildCount(); i++) {
            if (dots.getChildAt(i).getBackground().getConstantState() == focusedState) {
                // Fails if more than one dot is focused; -1 comes back if none is.
                assertEquals("one dot focused", -1, focused);
                focused = i;
            }
        }
        return focused;
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // A single event at (10, 10) with down time and event time both now.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    @Test
    public void carouselIsAsTallAsTheRatioItWasGiven() {
        NewHeaderView header = header("101", "A", "B");
        assertEquals((int) (header.getWidth() / 1.3333), header.getHeight());
    }

    @Test
    public void carouselTurnsByItselfAndLoopsBackToTheFirstArticle() {
        NewHeaderView header = header("101", "A", "B", "C");
        assertEquals("A", shownTitle(header));
        assertEquals(0, focusedDot(header));

        // 4.5 s is enough for one turn, from "A" to "B".
        idle(4500);
        assertEquals("B", shownTitle(header));
        assertEquals(1, focusedDot(header));
        // Two more turns in 8 s, "B" to "C" to "A".
        idle(8000);
        assertEquals("after the last article the first comes again", "A", shownTitle(header));
        assertEquals(0, focusedDot(header));

        // Swiping back from the first article shows the last one.
        ViewPager pager = header.viewPager.getViewPager();
        // One page left of the first article lands on the last one because the pager's items loop.
        pager.setCurrentItem(pager.getCurrentItem() - 1, false);
        idle(0);
        assertEquals("C", shownTitle(header));
        assertEquals(2, focusedDot(header));

        // A tap opens the article shown, in the detail screen.
        touchCurrentPage(header);
        // getNextStartedActivity removes the intent it returns, so each call sees only activities
        // started since the last call.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(NewsDetailService.NewsDetailActivity.class.getName(), opened.getComponent().getClassName());
        // 12 is the fileId of "C" (10 + 2).
        assertEquals(12, opened.getIntExtra("news_id", 0));
    }

    private Intent tapPage(NewHeaderView header, int realIndex) {
        ViewPager pager = header.viewPager.getViewPager();
        // Rounds the current item down to a multiple of 3, e.g. item 7 to 6, so start + realIndex
        // shows article realIndex; the fixed 3 makes this fit only three-article headers.
        int start = pager.getCurrentItem() - pager.getCurrentItem() % 3;
        pager.setCurrentItem(start + realIndex, false);
        idle(0);
        touchCurrentPage(header);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void counterStyleShowsThePageNumberAndATapOpensTheScreenOfTheArticleType() {
        ArrayList<HashMap<String, String>> top = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> special = article(21, "专题", "3", "");
        special.put("linkID", "7001");
        top.add(special);
        top.add(article(22, "外链", "0", "http://127.0.0.1:8765/amuc/page.html"));
        top.add(article(23, "投票", "8", "http://127.0.0.1:8765/amuc/vote.html?id=9&vType=0&uid="));
        // With this style the counter shows and the dots are gone.
        NewHeaderView header = header("225", top);
        TextView number = (TextView) header.findViewById(R.id.header_chosetag_firstnum);
        TextView total = (TextView) header.findViewById(R.id.header_chosetag_secondtnum);
        assertEquals(View.VISIBLE, header.findViewById(R.id.header_chose_tag).getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.header_ll_dots).getVisibility());
        // "1" and "/3" joined.
        assertEquals("1/3", number.getText() + "" + total.getText());

        Intent opened = tapPage(header, 0);
        assertEquals(XHSpecialActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("7001", opened.getStringExtra("specialnodeid"));

        opened = tapPage(header, 1);
        assertEquals("2", number.getText().toString());
        assertEquals("a link off the site opens in the web screen",
                LinkWebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8765/amuc/page.html", opened.getStringExtra("URL"));

        // A static flag, so it stays false for any later test in the same process.
        ReaderApplication.isLogins = false;
        opened = tapPage(header, 2);
        assertEquals("3", number.getText().toString());
        assertEquals("a vote needs a login first", NewLoginActivity.class.getName(), opened.getComponent().getClassName());
        // The vote tap starts the login screen and nothing after it.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Uses the same left-edge test as shownTitle; does nothing if no page lines up.
     */
    private static void touchCurrentPage(NewHeaderView header) {
        ViewPager pager = header.viewPager.getViewPager();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() - pager.getScrollX() == 0) {
                page.performClick();
                return;
            }
        }
    }

    @Test
    public void aFingerOnTheCarouselHoldsItAndOneArticleDoesNotTurn() {
        NewHeaderView header = header("101", "A", "B");
        // The touch goes to the RollPagerView itself, not to a page.
        touch(header.viewPager, MotionEvent.ACTION_DOWN);
        idle(9000);
        assertEquals("held while touched", "A", shownTitle(header));
        touch(header.viewPager, MotionEvent.ACTION_UP);
        idle(3500);
        // The timer restarts when the finger lifts: still "A" 3.5 s later, "B" by 5 s.
        assertEquals("a full interval after the finger lifts", "A", shownTitle(header));
        idle(1500);
        assertEquals("B", shownTitle(header));

        NewHeaderView single = header("101", "Only");
        idle(9000);
        assertEquals("Only", shownTitle(single));
        // A single article gives an adapter of one item, so nothing turns.
        assertEquals(1, single.viewPager.getViewPager().getAdapter().getCount());
        // The lone dot is INVISIBLE, not GONE.
        assertEquals("a lone dot is hidden", View.INVISIBLE, single.findViewById(R.id.header_ll_dots).getVisibility());
    }
}
