/*
 * Drives the two search screens, SearchNewsActivity and XzSearchNewsActivity, under Robolectric
 * through an AppHost that runs the main looper and polls conditions. Each test opens a screen with
 * open(), types a keyword with search() or the magnifier button, then waits on the activity's
 * mData list or the visible texts until the hits arrive. Titles are checked to contain the
 * keyword, and a miss must show the no-data note with an empty mData. The search history is shared
 * state: it lives in ACache under "searchHistoryList", which history() reads back and some tests
 * seed before opening a screen.
 */
package com.talvonix.product.search.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.talvonix.product.AppHost;
import com.talvonix.product.FeatureKit;
import com.talvonix.product.R;
import com.talvonix.product.core.cache.ACache;
import com.talvonix.product.newsdetail.NewsDetailService;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Search: a keyword reaches api/main/searchicon on the stand-in and the hits show; the history. */
@RunWith(RobolectricTestRunner.class)
public class SearchNewsActivityTest {

    /** Opens a search screen with the intent ColumnUtils builds for the search column (style 313). */
    private static <T extends Activity> T open(AppHost host, Class<T> cls, String keyword) throws Exception {
        // Every screen is opened on column "0"; the keyword extra is added only when one is given,
        // so a null keyword opens an empty search box.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        intent.putExtra("columnId", "0");
        if (keyword != null) {
            intent.putExtra("keyWordsStr", keyword);
        }
        // FeatureKit.open returns the started activity typed as cls, so callers can read fields
        // such as mData directly.
        return FeatureKit.open(host, intent, cls);
    }

    private static void search(Activity activity, String keyword) {
        // Filling the box and firing IME_ACTION_SEARCH follows the keyboard's search-key path;
        // nothing here waits, so callers must poll for the results.
        EditText box = (EditText) activity.findViewById(R.id.et_search_keyword);
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static List<String> history() {
        // The tests expect null here, not an empty list, both before any search is stored and
        // after the history is cleared.
        return ACache.get(RuntimeEnvironment.getApplication()).getAsList("searchHistoryList");
    }

    @Test
    public void keywordFindsArticlesAndARowOpensTheArticle() throws Exception {
        AppHost host = new AppHost();
        final SearchNewsActivity activity = open(host, SearchNewsActivity.class, null);
        search(activity, "三号线");
        // waitUntil polls for up to 10000 ms and returns false on timeout, so wrapping it in
        // assertTrue turns a slow or failed search into a failure.
        assertTrue(host.waitUntil(() -> !activity.mData.isEmpty(), 10000));
        for (HashMap<String, String> hit : activity.mData) {
            // The title is passed as the assertion message, so the first hit without the keyword
            // names itself in the failure.
            assertTrue(hit.get("title"), hit.get("title").contains("三号线"));
        }
        assertTrue(host.visibleTexts().contains(activity.mData.get(0).get("title")));
        // Once results show, the history list under the box is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.search_history_lv).getVisibility());
        // The list's first row is its pull header, so row 1 is the first hit.
        ((ListView) activity.findViewById(R.id.lv_search_searchresult)).performItemClick(null, 1, 0);
        // The click's started intent must target the article screen and carry the first hit's
        // title as "theTitle", which confirms that row 1 maps to mData index 0.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailService.NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(activity.mData.get(0).get("title"), next.getStringExtra("theTitle"));
    }

    @Test
    public void blankKeywordSendsNothingAndAMissShowsTheEmptyNote() throws Exception {
        AppHost host = new AppHost();
        final SearchNewsActivity activity = open(host, SearchNewsActivity.class, null);
        // A keyword of only spaces counts as blank; step() runs the posted work so the toast
        // exists, and the stored history must stay null.
        search(activity, "   ");
        host.step();
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        assertEquals(null, history());
        search(activity, "没有这个词");
        // A keyword with no hits leaves mData empty and shows tv_no_data instead of the list.
        assertTrue(host.waitUntil(() -> activity.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE, 10000));
        assertTrue(activity.mData.isEmpty());
    }

    @Test
    public void historyIsNewestFirstWithoutRepeatsAndIsKeptForTheNextVisit() throws Exception {
        AppHost host = new AppHost();
        SearchNewsActivity first = open(host, SearchNewsActivity.class, null);
        // The three searches 三号线, 书房, 三号线 store [三号线, 书房]: a repeated keyword moves to the front
        // instead of being added twice.
        search(first, "三号线");
        search(first, "书房");
        search(first, "三号线");
        assertEquals(Arrays.asList("三号线", "书房"), history());
        host.step();
        // The screen is finished so the next open reads the history back from the cache rather
        // than from this screen's memory.
        first.finish();

        final SearchNewsActivity again = open(host, SearchNewsActivity.class, null);
        ListView rows = (ListView) again.findViewById(R.id.search_history_lv);
        assertEquals(View.VISIBLE, rows.getVisibility());
        // Two rows, one per stored keyword, in stored order.
        assertEquals(2, rows.getAdapter().getCount());
        // Deleting one row saves the shorter list.
        View row = rows.getAdapter().getView(1, null, rows);
        row.findViewById(R.id.del_search_history_item).performClick();
        assertEquals(Arrays.asList("三号线"), history());
        // Tapping a row searches its keyword again.
        rows.getAdapter().getView(0, null, rows).performClick();
        assertEquals("三号线", ((EditText) again.findViewById(R.id.et_search_keyword)).getText().toString());
        // The tapped keyword is copied into the box and searched, so hits arrive as for a typed
        // search.
        assertTrue(host.waitUntil(() -> !again.mData.isEmpty(), 10000));
        // The bin clears the stored history and the rows.
        again.findViewById(R.id.del_search_history).performClick();
        assertEquals(null, history());
        assertEquals(0, rows.getAdapter().getCount());
    }

    @Test
    public void xzSearchRunsTheKeywordItIsOpenedWithAndClearsHistory() throws Exception {
        AppHost host = new AppHost();
        // The history is seeded before the screen opens, so the screen must show entries it did
        // not create.
        ACache.get(RuntimeEnvironment.getApplication()).putList("searchHistoryList", new java.util.ArrayList<String>(Arrays.asList("三号线")));
        final XzSearchNewsActivity activity = open(host, XzSearchNewsActivity.class, "书房");
        assertTrue(host.waitUntil(() -> !activity.mData.isEmpty(), 10000));
        // The same query is sent directly with start=0 and count=20, and its "fileId" keys are
        // counted: a body holding three of them splits into four parts, so three rows are
        // expected.
        String found = FeatureKit.http("GET", "api/main/searchicon?siteID=1&columnId=0&start=0&count=20&key=" + java.net.URLEncoder.encode("书房", "UTF-8"), null);
        assertEquals(found.split("\"fileId\"").length - 1, activity.mData.size());
        assertTrue(host.visibleTexts().contains(activity.mData.get(0).get("title")));
        // The history the other search screen keeps is listed, and the bin clears it.
        assertTrue(host.visibleTexts().contains("三号线"));
        activity.findViewById(R.id.del_search_history).performClick();
        assertEquals(0, ((ListView) activity.findViewById(R.id.search_history_lv)).getAdapter().getCount());
        assertEquals(null, history());
    }

    @Test
    public void theMagnifierSearchReplacesTheLastHitsAndAMissEmptiesTheList() throws Exception {
        AppHost host = new AppHost();
        final SearchNewsActivity activity = open(host, SearchNewsActivity.class, null);
        search(activity, "三号线");
        // Waiting on a visible title rather than on mData proves the list was redrawn, not just
        // that the data arrived.
        assertTrue(host.waitUntil(() -> host.visibleTexts().contains("地铁三号线试运行"), 10000));
        ((EditText) activity.findViewById(R.id.et_search_keyword)).setText("书房");
        activity.findViewById(R.id.bt_search_searchbt).performClick();
        assertTrue(host.waitUntil(() -> host.visibleTexts().contains("城市书房夜间开放"), 10000));
        // The second search replaces the first hits rather than appending to them.
        assertFalse(host.visibleTexts().contains("地铁三号线试运行"));
        for (HashMap<String, String> hit : activity.mData) {
            assertTrue(hit.get("title"), hit.get("title").contains("书房"));
        }
        ((EditText) activity.findViewById(R.id.et_search_keyword)).setText("没有这个词");
        activity.findViewById(R.id.bt_search_searchbt).performClick();
        assertTrue(host.waitUntil(() -> activity.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE, 10000));
        // The extra step lets the list redraw after the no-data note appears, before the old title
        // is checked to be gone.
        host.step();
        assertFalse(host.visibleTexts().contains("城市书房夜间开放"));
    }

    @Test
    public void xzSearchRunsAHistoryKeywordInPlaceOfTheLastHits() throws Exception {
        AppHost host = new AppHost();
        ACache.get(RuntimeEnvironment.getApplication()).putList("searchHistoryList", new java.util.ArrayList<String>(Arrays.asList("三号线")));
        final XzSearchNewsActivity activity = open(host, XzSearchNewsActivity.class, "书房");
        assertTrue(host.waitUntil(() -> host.visibleTexts().contains("城市书房夜间开放"), 10000));
        ListView rows = (ListView) activity.findViewById(R.id.search_history_lv);
        // FeatureKit.row finds the history row that shows the given text.
        FeatureKit.row(rows, "三号线").performClick();
        assertTrue(host.waitUntil(() -> host.visibleTexts().contains("地铁三号线试运行"), 10000));
        assertFalse(host.visibleTexts().contains("城市书房夜间开放"));
        for (HashMap<String, String> hit : activity.mData) {
            assertTrue(hit.get("title"), hit.get("title").contains("三号线"));
        }
    }
}
