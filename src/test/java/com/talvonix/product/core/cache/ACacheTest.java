/*
 * Exercises ACache on Robolectric's application context through its put, read and remove calls. A
 * text written twice under one key keeps the last value, and maps and lists read back equal to
 * what was stored. Missing, removed, null-overwritten and wrongly typed entries read as null. An
 * entry given a lifetime in seconds disappears after that time, while one without a lifetime
 * stays. All tests work on the one instance ACache.get returns for the context, so each test uses
 * its own keys.
 */
package com.talvonix.product.core.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.talvonix.product.bean.Column;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's file cache: texts, objects and lists kept per key, with an optional lifetime.
 */
@RunWith(RobolectricTestRunner.class)
public class ACacheTest {

    /**
     * ACache.get returns the same instance for the same context, which the first test checks with
     * assertSame.
     */
    private final ACache cache = ACache.get(RuntimeEnvironment.getApplication());

    @Test
    public void keepsTextsObjectsAndListsUnderTheirKeys() {
        assertSame(cache, ACache.get(RuntimeEnvironment.getApplication()));
        cache.put("detailFontSize_siteID_1", "3");
        assertEquals("3", cache.getAsString("detailFontSize_siteID_1"));
        // A second put under the same key replaces the first value.
        cache.put("detailFontSize_siteID_1", "4");
        assertEquals("4", cache.getAsString("detailFontSize_siteID_1"));

        HashMap<String, String> article = new HashMap<String, String>();
        article.put("title", "城市书房夜间开放");
        cache.put("article", article);
        // assertEquals compares contents, so this holds whether or not the read hands back the
        // stored map itself.
        assertEquals(article, cache.getAsObject("article"));

        // The search screen keeps its history as a list, the service page its columns.
        cache.putList("searchHistoryList", new ArrayList<String>(Arrays.asList("书房", "读书")));
        // The explicit <String> type argument is needed because the result is not assigned to
        // anything; the order of the list is kept.
        assertEquals(Arrays.asList("书房", "读书"), cache.<String>getAsList("searchHistoryList"));
        Column column = new Column();
        column.setColumnId(32);
        column.setColumnName("问政");
        cache.putList("serviceTopColumns_1", new ArrayList<Column>(Arrays.asList(column)));
        // Here the element type is taken from the variable it is assigned to.
        List<Column> columns = cache.getAsList("serviceTopColumns_1");
        assertEquals("问政", columns.get(0).getColumnName());
    }

    @Test
    public void missingRemovedAndMismatchedEntriesReadAsNull() {
        assertNull(cache.getAsString("never-stored"));
        assertNull(cache.getAsList("never-stored"));
        cache.put("searchHistoryList", "not a list");
        // Reading a text entry as a list gives null instead of throwing an exception.
        assertNull("a text is no list", cache.getAsList("searchHistoryList"));
        cache.put("gone", "x");
        // The cast to String selects the text overload of put; storing null leaves the key reading
        // as null.
        cache.put("gone", (String) null);
        assertNull(cache.getAsString("gone"));
        cache.put("removed", "x");
        cache.remove("removed");
        assertNull(cache.getAsString("removed"));
        // remove reports false when the key no longer has an entry, as on a second removal.
        assertFalse(cache.remove("removed"));
    }

    @Test
    public void anEntryWithALifetimeIsGoneOnceItHasPassed() throws Exception {
        // The article page keeps its data a week (604800 s); here one second.
        cache.put("article_101", "{\"title\":\"x\"}", 1);
        cache.put("forever", "y");
        assertEquals("{\"title\":\"x\"}", cache.getAsString("article_101"));
        // The wait goes 100 ms past the one-second lifetime.
        Thread.sleep(1100);
        assertNull(cache.getAsString("article_101"));
        // The entry without a lifetime survives the same wait.
        assertEquals("y", cache.getAsString("forever"));
    }
}
