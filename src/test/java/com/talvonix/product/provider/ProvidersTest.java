/*
 * Robolectric tests of the favourite, praise and read-status stores, each reached through its
 * manager or helper and checked through the application's ContentResolver. Each test shows an item
 * absent, stores it and finds it. It then either removes the item or shows that a repeat adds no
 * row.
 */
package com.talvonix.product.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.talvonix.product.common.ReadStatusHelper;
import com.talvonix.product.newsdetail.model.CollectProviderManager;
import com.talvonix.product.newsdetail.model.PriseProviderManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The three content providers of the manifest (favourites, praised news, read news), reached
 * through the ContentResolver by their authorities as the detail screens and lists use them.
 */
@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Counts the rows matching selection and closes the cursor in finally, even if getCount
     * throws.
     */
    private int count(Uri uri, String selection, String... args) {
        Cursor c = resolver.query(uri, null, selection, args, null);
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }

    @Test
    public void aFavouriteIsStoredFoundAndRemoved() {
        CollectProviderManager collect = CollectProviderManager.getInstance();
        assertFalse(collect.selectOneNews("101"));
        // Taken before saving, so the stored collect time can be checked to be no earlier than
        // this.
        long before = System.currentTimeMillis();
        assertTrue(collect.saveNews("城市书房夜间开放", "http://127.0.0.1:8765/amuc/img/1.png", "101", "11", "0"));
        assertTrue(collect.selectOneNews("101"));

        // MyCollectFragment reads the rows by position in PROJECTION_COLLECT, newest first.
        Cursor c = resolver.query(CollectProvider.CONTENT_URI, CollectColumn.PROJECTION_COLLECT, null, null,
                CollectColumn.COLLECT_TIME + " DESC");
        assertTrue(c.moveToFirst());
        // By position: 1 is the title, 6 the collect time and 7 the news id, which reads as an int
        // although it was saved as "101".
        assertEquals("城市书房夜间开放", c.getString(1));
        assertTrue("the time of collecting is filled in", c.getLong(6) >= before);
        assertEquals(101, c.getInt(7));
        c.close();

        assertTrue(collect.deleteNews("101"));
        assertFalse(collect.selectOneNews("101"));
        // deleteNews answers false when no row matched.
        assertFalse("nothing left to remove", collect.deleteNews("101"));
    }

    @Test
    public void aPraiseIsRememberedPerArticle() {
        PriseProviderManager prise = PriseProviderManager.getInstance();
        assertFalse(prise.selectOneNews("102"));
        assertTrue(prise.saveNews("102"));
        assertTrue(prise.selectOneNews("102"));
        assertFalse(prise.selectOneNews("103"));
        // Removal goes straight through the resolver with a selection on the news id, and exactly
        // one row matches.
        assertEquals(1, resolver.delete(PriseProvider.CONTENT_URI, PriseColumns.PRISED_NEWSID + " = ?", new String[]{"102"}));
        assertFalse(prise.selectOneNews("102"));
    }

    @Test
    public void aReadArticleIsMarkedOnce() {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // The same plain activity is passed as both of the first two arguments.
        assertFalse(ReadStatusHelper.isRead(list, list, 104));
        ReadStatusHelper.newsRead(list, list, 104);
        ReadStatusHelper.newsRead(list, list, 104);
        assertTrue(ReadStatusHelper.isRead(list, list, 104));
        assertFalse(ReadStatusHelper.isRead(list, list, 105));
        assertEquals("marking twice keeps one row", 1, count(NewsReadProvider.CONTENT_URI, NewsColumn.NEWS_READ_ID + " = ?", "104"));
        // With a null first argument, isRead answers false even for an id already marked read.
        assertFalse("no screen, no answer", ReadStatusHelper.isRead(null, list, 104));
    }
}
