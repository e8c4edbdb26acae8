/*
 * Drives the e-paper screen EpapaerActivity under Robolectric. The screen is opened either from
 * the home screen through a column of style 102 or directly by intent. The tests check each
 * issue's date and page count, switching issues through the history screen's result and through
 * the date dialog, opening an article by tapping its area on a page, and the issue list. Before
 * each test, fresh starts the server and creates a new AppHost. Helpers find the first shown view
 * of a type, read a TextView's text and count the pager's pages. Loading is asynchronous, so each
 * check after a click polls with host.waitUntil.
 */
package com.talvonix.product.digital.epaper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.talvonix.product.AppHost;
import com.talvonix.product.FeatureKit;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.bean.Column;
import com.talvonix.product.common.FileUtils;
import com.talvonix.product.digital.epaper.ui.view.NewsViewPager;
import com.talvonix.product.digital.epaperhistory.ui.HistoryEpaperActivity;
import com.talvonix.product.home.ui.HomeActivity;
import com.talvonix.product.util.ColumnUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The e-paper screen (column style 102): an issue's pages from the stand-in with their article
 * areas, the article an area opens, the issue list, and choosing issues by history and by date;
 * the selected tab against its bar, and the page names of the issue list.
 */
@RunWith(RobolectricTestRunner.class)
public class EpaperFragmentTest {
    private AppHost host;

    @Before
    public void fresh() throws Exception {
        AppHost.server();
        host = new AppHost();
    }

    /**
     * Searches depth-first in child order and accepts only a view that isShown, so hidden views of
     * the same type are skipped. Returns null when no view matches.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root) && root.isShown()) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T t = find(((ViewGroup) root).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The number of pages the paper screen shows (0 before a layout arrived). */
    private static int pages(Activity paper) {
        NewsViewPager pager = find(paper.getWindow().getDecorView(), NewsViewPager.class);
        // Returns 0 while the pager or its adapter is still missing, so waitUntil can poll before
        // the layout arrives without a NullPointerException.
        return pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    @Test
    public void issueFromHistoryShowsItsPagesAndAnAreaOpensTheArticle() throws Exception {
        Activity home = host.launchUntil(HomeActivity.class, 30000);
        Column column = new Column();
        column.setColumnId(34);
        column.setColumnName("数字报");
        // Style 102 makes startColumnActiity open the e-paper screen, which the wait below
        // confirms.
        column.setColumnStyle(102);
        ColumnUtils.startColumnActiity(home, column, ReaderApplication.getInstace());
        assertTrue(host.waitUntil(() -> host.current() instanceof EpapaerActivity, 5000));
        final Activity paper = host.current();
        // Asked without a date, the first paper's newest issue comes: 2024-03-10 with two pages.
        assertTrue(host.waitUntil(() -> "2024-03-10".equals(text(paper, R.id.digital_right_date)) && pages(paper) == 2, 10000));

        // The history lists the papers and their issues; "read" on the older issue hands it back.
        paper.findViewById(R.id.main_history_btn).performClick();
        assertTrue(host.waitUntil(() -> host.current() instanceof HistoryEpaperActivity, 5000));
        final Activity history = host.current();
        // The history list is ready once its ListView has two rows, one for each issue of the
        // first paper.
        assertTrue(host.waitUntil(() -> {
            ListView dates = find(history.getWindow().getDecorView(), ListView.class);
            return dates != null && dates.getChildCount() == 2;
        }, 10000));
        // Row 1 is the older issue. Its read button sets the history screen's result and finishes
        // it.
        find(history.getWindow().getDecorView(), ListView.class).getChildAt(1).findViewById(R.id.btn_read).performClick();
        assertTrue(host.waitUntil(history::isFinishing, 10000));
        // Back on the paper as on a phone: paused, the result delivered, resumed.
        Instrumentation inst = InstrumentationRegistry.getInstrumentation();
        // The result is handed over by hand, between pause and resume, in the order a device goes
        // through when returning to an activity.
        inst.callActivityOnPause(paper);
        shadowOf(paper).receiveResult(new Intent(paper, HistoryEpaperActivity.class),
                shadowOf(history).getResultCode(), shadowOf(history).getResultIntent());
        inst.callActivityOnResume(paper);
        assertTrue(host.waitUntil(() -> "2024-03-09".equals(text(paper, R.id.digital_right_date)) && pages(paper) == 1, 10000));
        // The page counter is zero-padded to two digits, so the first page reads "01".
        assertEquals("01", text(paper, R.id.digital_left_num));

        // A tap in the first article's area (the upper band of the page) opens that article.
        NewsViewPager pager = find(paper.getWindow().getDecorView(), NewsViewPager.class);
        // step lets the pager finish its layout, so getWidth and getHeight are nonzero before the
        // tap point is computed.
        host.step();
        long t = SystemClock.uptimeMillis();
        // The point is centred horizontally at 27 % of the height, inside the first article's
        // area; a pager 1000 px tall gives y = 270.
        float x = pager.getWidth() / 2f, y = pager.getHeight() * 0.27f;
        // A DOWN and an UP at the same point, 50 ms apart, form a tap and not a swipe.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertTrue(host.waitUntil(() -> host.current() instanceof EpaperNewsDetailService.EpapaerNewsDetailActivity, 5000));
        Activity detail = host.current();
        // These ids belong to the tapped area on the 2024-03-09 issue's page.
        assertEquals(101000, detail.getIntent().getIntExtra("news_id", 0));
        assertEquals(10100, detail.getIntent().getIntExtra("column_id", 0));
        // The article comes from getPaperArticle into the template's script, and the template loads.
        final File js = FileUtils.getFile(detail, "TALVONIXReader/localClientTemplate", "articleJson.js", FileUtils.getStorePlace());
        // Waits until the article JSON has been written into articleJson.js, recognised by the
        // article's title text.
        assertTrue(host.waitUntil(() -> js.exists() && new String(Files.readAllBytes(js.toPath()), StandardCharsets.UTF_8).contains("老街区改造征求意见"), 10000));
        WebView web = (WebView) ((ViewGroup) detail.findViewById(R.id.layout_newdetail)).getChildAt(0);
        // String.valueOf turns a not-yet-loaded null URL into "null", so the check simply fails
        // until the template loads.
        assertTrue(host.waitUntil(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).endsWith("/localClientTemplate/content_template.html"), 10000));
    }

    @Test
    public void dateOpensAnExistingIssueRefusesAMissingOneAndTheListOpensArticles() throws Exception {
        final Activity paper = FeatureKit.open(host, new Intent(ReaderApplication.getInstace(), EpapaerActivity.class), EpapaerActivity.class);
        // When the screen is opened directly, its back button is visible.
        assertEquals(View.VISIBLE, paper.findViewById(R.id.back_bt).getVisibility());
        host.step();
        chooseDate(paper, 2024, 3, 11);
        // A date with no issue gives a toast; chooseDate clears earlier toasts, so an old toast
        // cannot satisfy this wait.
        assertTrue(host.waitUntil(() -> "期次不存在".equals(ShadowToast.getTextOfLatestToast()), 10000));

        chooseDate(paper, 2024, 3, 9);
        assertTrue(host.waitUntil(() -> "2024-03-09".equals(text(paper, R.id.digital_right_date)) && pages(paper) == 1, 10000));
        chooseDate(paper, 2024, 3, 10);
        assertTrue(host.waitUntil(() -> "2024-03-10".equals(text(paper, R.id.digital_right_date)) && pages(paper) == 2, 10000));
        // Turning the page moves the page counter.
        find(paper.getWindow().getDecorView(), NewsViewPager.class).setCurrentItem(1);
        // Moving to page index 1 changes the counter to "02".
        assertEquals("02", text(paper, R.id.digital_left_num));

        // The issue list (版次): each page's name, then its article titles; a title opens the article.
        paper.findViewById(R.id.l3).performClick();
        assertTrue(host.waitUntil(() -> {
            ListView list = find(paper.getWindow().getDecorView(), ListView.class);
            // Five rows means two page names and three article titles: page 01 at row 0, its
            // titles at rows 1 and 2, page 02 at row 3 and its title at row 4.
            return list != null && list.getCount() == 5;
        }, 10000));
        ListView list = find(paper.getWindow().getDecorView(), ListView.class);
        assertEquals("三号线开始试运行", ((TextView) list.getChildAt(2)).getText().toString());
        // Position 2 is the second title under page 01, which opens article 100001 in column
        // 10000.
        list.performItemClick(list.getChildAt(2), 2, 2);
        // getNextStartedActivity returns the intent the click started, without running that
        // activity.
        Intent next = shadowOf(paper).getNextStartedActivity();
        assertEquals(EpaperNewsDetailService.EpapaerNewsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(100001, next.getIntExtra("news_id", 0));
        assertEquals(10000, next.getIntExtra("column_id", 0));
    }

    @Test
    public void theSelectedTabStandsOutFromItsBarAndEachPageIsNamedOnce() throws Exception {
        final Activity paper = FeatureKit.open(host, new Intent(ReaderApplication.getInstace(), EpapaerActivity.class), EpapaerActivity.class);
        assertTrue(host.waitUntil(() -> pages(paper) == 2, 10000));
        // The title bar's background must be a ColorDrawable, or this cast fails.
        int bar = ((ColorDrawable) paper.findViewById(R.id.title_bar_layout).getBackground()).getColor();
        // The selected tab's text colour must differ from the bar colour, or the tab would blend
        // into the bar.
        assertNotEquals(bar, ((TextView) paper.findViewById(R.id.tv2)).getCurrentTextColor());

        paper.findViewById(R.id.l3).performClick();
        assertTrue(host.waitUntil(() -> {
            ListView list = find(paper.getWindow().getDecorView(), ListView.class);
            return list != null && list.getCount() == 5;
        }, 10000));
        // After the issue list opens, tv3 is the selected tab and must likewise stand out from the
        // bar.
        assertNotEquals(bar, ((TextView) paper.findViewById(R.id.tv3)).getCurrentTextColor());
        ListView list = find(paper.getWindow().getDecorView(), ListView.class);
        assertEquals("第01版：要闻", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("第02版：城事", ((TextView) list.getChildAt(3)).getText().toString());
    }

    /** Opens the date dialog, sets the date and presses its confirm button. */
    private void chooseDate(Activity paper, int year, int month, int day) throws Exception {
        ShadowToast.reset();
        paper.findViewById(R.id.digital_radiobtn_right).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) dialog.findViewById(R.id.datepicker)).updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // step runs the work the confirm button posted before the caller starts waiting.
        host.step();
    }
}
