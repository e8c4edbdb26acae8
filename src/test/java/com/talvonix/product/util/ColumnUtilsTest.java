/*
 * Drives ColumnUtils under Robolectric and checks several things: the screen each column style
 * starts, the fragment each style builds, and the screen and read mark for a tapped news row. It
 * also covers row view types, ad insertion, count text, and two paths that wait on the test server
 * behind AppHost. The column() and open() helpers build a Column with one fixed link and start it
 * from a plain activity, reading the started Intent back from that activity's shadow. Routing also
 * reads the static ReaderApplication.isLogins flag. eachColumnStyleOpensItsScreen sets it on each
 * pass and leaves it true after its loop.
 */
package com.talvonix.product.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.talvonix.product.AppHost;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.askgov.ui.AskGovListFragment;
import com.talvonix.product.bean.Column;
import com.talvonix.product.comment.ui.CommentActivity;
import com.talvonix.product.common.ReadStatusHelper;
import com.talvonix.product.digital.epaper.ui.EpapaerActivity;
import com.talvonix.product.digital.epaper.ui.EpaperFragment;
import com.talvonix.product.discovery.ui.NewsDiscoveryDetailActivity;
import com.talvonix.product.home.ui.ColumnFragmentActivity4;
import com.talvonix.product.home.ui.ColumnFragmentActivity;
import com.talvonix.product.home.ui.HomeServiceFragment;
import com.talvonix.product.home.ui.XHSpecialActivity;
import com.talvonix.product.home.ui.newsFragments.NewsColumnListFragment;
import com.talvonix.product.home.ui.newsFragments.NewsVideoColumnListFragment;
import com.talvonix.product.home.ui.newsFragments.NewsViewPagerFragment;
import com.talvonix.product.home.ui.newsFragments.NewsWebViewFragment;
import com.talvonix.product.home.ui.newsFragments.TabViewPagerFargment;
import com.talvonix.product.memberCenter.ui.AboutActivity;
import com.talvonix.product.memberCenter.ui.EditPasswoedActivity;
import com.talvonix.product.memberCenter.ui.FeedBackActivity;
import com.talvonix.product.memberCenter.ui.MyMemberCenterActivity;
import com.talvonix.product.memberCenter.ui.NewLoginActivity2;
import com.talvonix.product.memberCenter.ui.NewLoginActivity;
import com.talvonix.product.memberCenter.ui.PersonalInfoActivity;
import com.talvonix.product.memberCenter.ui.SettingActivity;
import com.talvonix.product.memberCenter.ui.fragments.MyCollectionFragmentXz;
import com.talvonix.product.memberCenter.ui.fragments.MyReadRecordListFragment;
import com.talvonix.product.memberCenter.ui.fragments.ReplyToMeListFragment;
import com.talvonix.product.memberCenter.ui.fragments.SysMsgListFragment;
import com.talvonix.product.newsdetail.DetailVideoActivity;
import com.talvonix.product.newsdetail.ImageViewActivity;
import com.talvonix.product.newsdetail.LinkWebViewActivity;
import com.talvonix.product.newsdetail.LivingListItemDetailActivity;
import com.talvonix.product.newsdetail.NewsDetailService;
import com.talvonix.product.search.ui.SearchNewsActivity;
import com.talvonix.product.social.SocialFragment;
import com.talvonix.product.zxing.MipcaActivityCapture;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * ColumnUtils: which screen each column style opens, which fragment it builds, the comment screen
 * a news row opens, and the list rules (row types, ads, counts) the news lists rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ColumnUtilsTest {

    /**
     * Every column built here carries the same link, so any test that reads a "URL" argument or
     * extra compares it against that one literal. Only style, id and name vary between calls.
     */
    private static Column column(int style, int id, String name) {
        Column c = new Column();
        c.setColumnStyle(style);
        c.setColumnId(id);
        c.setColumnName(name);
        c.setLinkUrl("http://127.0.0.1:8765/amuc/page");
        return c;
    }

    /**
     * Starts the column for the style with id 7 and a name ending in the style number (style 313
     * gets a name ending in 313). It then takes the next started intent from the host's shadow.
     * getNextStartedActivity removes the intent it returns, so each call sees the intent of its
     * own start, and it returns null if nothing was started.
     */
    private static Intent open(Activity host, int style) {
        ColumnUtils.startColumnActiity(host, column(style, 7, "栏目" + style), ReaderApplication.getInstace());
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void commentButtonOfANewsRowShowsThatArticlesComments() throws Exception {
        // Called only for its effect; the returned server is dropped here, while the video test
        // below uses the same call to reach its store.
        AppHost.server();
        final AppHost host = new AppHost();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // NewsAdapter passes the row's resourceId as text.
        ColumnUtils.startCommentActivity(from, false, "101", null, null, null);
        // Both conditions must hold together within 10 seconds, so a comment screen that opens but
        // never shows the seeded text still fails.
        assertTrue("the seeded comments of article 101 are listed", host.waitUntil(() ->
                host.current() instanceof CommentActivity && host.visibleTexts().contains("终于可以下班后去看书了。"), 10000));
    }

    @Test
    public void socialColumnLoadsItsPageFromTheServerSetting() throws Exception {
        final AppHost host = new AppHost();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Style 500 is started directly rather than through open(), so the test can follow the
        // screen it opens through AppHost.
        ColumnUtils.startColumnActiity(from, column(500, 7, "圈子"), ReaderApplication.getInstace());
        // The webview is polled for instead of read at once, because the check can only pass after
        // the column screen's layout contains R.id.webview.
        assertTrue(host.waitUntil(() -> host.current() instanceof ColumnFragmentActivity
                && host.current().findViewById(R.id.webview) != null, 5000));
        WebView web = (WebView) host.current().findViewById(R.id.webview);
        String address = RuntimeEnvironment.getApplication().getString(R.string.app_global_address);
        String loaded = shadowOf(web).getLastLoadedUrl();
        // Only the prefix is compared with the app_global_address resource, and the loaded URL is
        // the failure message, so a failing run shows what was actually loaded.
        assertTrue(loaded, loaded.startsWith(address));
    }

    @Test
    public void eachColumnStyleOpensItsScreen() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // LinkedHashMap keeps the listed order, so failures come in table order. In this
        // logged-out table, every member style (301, 302, 303, 309, 310, 311, 500003) lands on one
        // of the two login screens.
        Map<Integer, Class<?>> loggedOut = new LinkedHashMap<Integer, Class<?>>();
        loggedOut.put(201, ColumnFragmentActivity.class);
        loggedOut.put(222, ColumnFragmentActivity.class);
        loggedOut.put(308, ColumnFragmentActivity.class);
        loggedOut.put(500, ColumnFragmentActivity.class);
        loggedOut.put(390, ColumnFragmentActivity4.class);
        loggedOut.put(102, EpapaerActivity.class);
        loggedOut.put(305, MipcaActivityCapture.class);
        loggedOut.put(306, SettingActivity.class);
        loggedOut.put(307, FeedBackActivity.class);
        loggedOut.put(316, AboutActivity.class);
        loggedOut.put(313, SearchNewsActivity.class);
        loggedOut.put(216, NewsDiscoveryDetailActivity.class);
        loggedOut.put(206, LinkWebViewActivity.class);
        loggedOut.put(302, NewLoginActivity2.class);
        loggedOut.put(303, NewLoginActivity2.class);
        loggedOut.put(309, NewLoginActivity2.class);
        loggedOut.put(311, NewLoginActivity2.class);
        loggedOut.put(500003, NewLoginActivity2.class);
        loggedOut.put(301, NewLoginActivity.class);
        loggedOut.put(310, NewLoginActivity.class);
        // Lists the styles whose screen changes once logged in, plus 500001, which appears only
        // here. For example, 302 opens NewLoginActivity2 when logged out but
        // MyMemberCenterActivity when logged in.
        Map<Integer, Class<?>> loggedIn = new LinkedHashMap<Integer, Class<?>>();
        loggedIn.put(302, MyMemberCenterActivity.class);
        loggedIn.put(303, ColumnFragmentActivity.class);
        loggedIn.put(301, ColumnFragmentActivity.class);
        loggedIn.put(309, ColumnFragmentActivity.class);
        loggedIn.put(311, ColumnFragmentActivity.class);
        loggedIn.put(500001, PersonalInfoActivity.class);
        loggedIn.put(500003, EditPasswoedActivity.class);

        // Pass 0 runs loggedOut with isLogins false and pass 1 runs loggedIn with isLogins true.
        // The flag is static and stays true after the loop, so every single-style check after it
        // runs logged in.
        for (int pass = 0; pass < 2; pass++) {
            ReaderApplication.isLogins = pass == 1;
            for (Map.Entry<Integer, Class<?>> e : (pass == 0 ? loggedOut : loggedIn).entrySet()) {
                Intent intent = open(host, e.getKey());
                String what = "style " + e.getKey() + (pass == 1 ? " logged in" : "");
                // The intent's component holds only a class name, so the expected class is
                // compared by name, and the style plus login state is the message.
                assertEquals(what, e.getValue().getName(), intent.getComponent().getClassName());
                // The column screen builds its fragment from the "column" extra.
                if (e.getValue() == ColumnFragmentActivity.class) {
                    // Only targets that are ColumnFragmentActivity must carry the "column" extra;
                    // the other screens are checked for their class alone.
                    assertNotNull(what + " passes its column", intent.getSerializableExtra("column"));
                }
            }
        }
        // Search is opened with the string "0" as columnId, not the column's own id 7.
        assertEquals("0", open(host, 313).getStringExtra("columnId"));
        // A link column hands the column's link unchanged to the web screen under the "URL" key.
        assertEquals("http://127.0.0.1:8765/amuc/page", open(host, 206).getStringExtra("URL"));
        // getIntExtra falls back to 0 when the key is absent, so reading 4 shows the logged-in
        // member centre intent really set mctype.
        assertEquals(4, open(host, 302).getIntExtra("mctype", 0));
        // The message centre opens as two tabs: replies and notices.
        ArrayList<?> tabs = (ArrayList<?>) open(host, 301).getSerializableExtra("columns");
        // The tab order is replies (1000003) then notices (1000002). These are the same style
        // indexes that getMainFragment maps to ReplyToMeListFragment and SysMsgListFragment.
        assertEquals(1000003, ((Column) tabs.get(0)).getColumnStyleIndex());
        assertEquals(1000002, ((Column) tabs.get(1)).getColumnStyleIndex());
        // Offline download opens with a column of its own.
        assertEquals("离线下载", ((Column) open(host, 308).getSerializableExtra("column")).getColumnName());
    }

    @Test
    public void eachColumnStyleBuildsItsFragment() {
        // Style 999 has no entry of its own. With no transaction it falls back to
        // NewsColumnListFragment, the same fragment as style 201.
        Map<Integer, Class<?>> expected = new LinkedHashMap<Integer, Class<?>>();
        expected.put(102, EpaperFragment.class);
        expected.put(103, HomeServiceFragment.class);
        expected.put(106, NewsWebViewFragment.class);
        expected.put(201, NewsColumnListFragment.class);
        expected.put(203, NewsVideoColumnListFragment.class);
        expected.put(222, AskGovListFragment.class);
        expected.put(301, TabViewPagerFargment.class);
        expected.put(302, MyCollectionFragmentXz.class);
        expected.put(500, SocialFragment.class);
        expected.put(1000002, SysMsgListFragment.class);
        expected.put(1000003, ReplyToMeListFragment.class);
        expected.put(1000004, MyReadRecordListFragment.class);
        expected.put(999, NewsColumnListFragment.class);
        for (Map.Entry<Integer, Class<?>> e : expected.entrySet()) {
            // A null transaction takes the list path. Every fragment built must carry the column
            // id 5 as theParentColumnID, so getArguments() is expected to be non-null for each
            // style.
            Fragment f = ColumnUtils.getMainFragment(column(e.getKey(), 5, "栏目"), null);
            assertEquals("style " + e.getKey(), e.getValue(), f.getClass());
            assertEquals(5, f.getArguments().getInt("theParentColumnID"));
        }
        // Style 206 is left out of the table; only its "URL" argument, copied from the column's
        // link, is checked.
        assertEquals("http://127.0.0.1:8765/amuc/page",
                ColumnUtils.getMainFragment(column(206, 5, "链接"), null).getArguments().getString("URL"));
        // Style 1000004 gets a fixed parent name rather than the column's own name "x".
        assertEquals("阅读历史", ColumnUtils.getMainFragment(column(1000004, 5, "x"), null)
                .getArguments().getString("theParentColumnName"));
        // Placed in a page (with a transaction), an unknown style gets its sub-column pager.
        Activity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        // A real support FragmentActivity is built only to get a FragmentTransaction. Passing it
        // turns the same style 999 into NewsViewPagerFragment instead of NewsColumnListFragment.
        android.support.v4.app.FragmentTransaction ft =
                ((android.support.v4.app.FragmentActivity) host).getSupportFragmentManager().beginTransaction();
        assertEquals(NewsViewPagerFragment.class, ColumnUtils.getMainFragment(column(999, 5, "x"), ft).getClass());
    }

    @Test
    public void aTappedRowIsMarkedReadAndOpensTheScreenOfItsType() {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // Each entry is {expected screen, extra key or null, expected extra value, flat key/value
        // pairs for the row}. Values keep their Java types: ids are Integer to match int extras,
        // and "5" is a String to match a string extra. The type-23 row gives an upper-case scheme
        // but expects the lower-case URL. The row with an empty resourceType and articleType 4
        // opens LinkWebViewActivity with theNewsID 107.
        Object[][] rows = {
                {NewsDetailService.NewsDetailActivity.class, "theNewsID", 101, new String[]{"resourceType", "0", "resourceId", "101", "fileId", "101"}},
                {DetailVideoActivity.class, "theNewsID", 102, new String[]{"resourceType", "2", "fileId", "102"}},
                {XHSpecialActivity.class, "specialnodeid", "5", new String[]{"resourceType", "3", "fileId", "103", "linkID", "5"}},
                {LivingListItemDetailActivity.class, "newsid", 104, new String[]{"resourceType", "6", "fileId", "104"}},
                {ImageViewActivity.class, "news_id", 106, new String[]{"resourceType", "0", "resourceId", "106", "fileId", "106", "x", ""}},
                {LinkWebViewActivity.class, "URL", "http://127.0.0.1:8765/amuc/page", new String[]{"resourceType", "23", "fileId", "105", "contentUrl", "HTTP://127.0.0.1:8765/amuc/page"}},
                {LinkWebViewActivity.class, "theNewsID", 107, new String[]{"resourceType", "", "articleType", "4", "fileId", "107", "contentUrl", "http://127.0.0.1:8765/amuc/page"}},
                // A vote for members only asks for a login first.
                {NewLoginActivity.class, null, null, new String[]{"resourceType", "8", "fileId", "108", "contentUrl", "http://127.0.0.1:8765/amuc/vote.html?id=3&vType=0&uid="}},
        };
        for (Object[] r : rows) {
            // The "x" key is only a marker that picks the picture column for the 106 row; its
            // empty value is never read by this test.
            String[] kv = (String[]) r[3];
            HashMap<String, String> row = new HashMap<String, String>();
            // Reads the pairs two at a time, so each kv array must have an even length, with keys
            // at even indexes.
            for (int i = 0; i < kv.length; i += 2) {
                row.put(kv[i], kv[i + 1]);
            }
            // Picture columns (style 238) show their news rows in the picture viewer.
            Column column = row.containsKey("x") ? column(238, 9, "图片") : null;
            // Every call passes null for the two middle arguments and an empty string; only the
            // row and the column change between rows.
            ColumnUtils.dealClick(list, null, null, row, "", column);
            Intent intent = shadowOf(list).getNextStartedActivity();
            String what = "row " + row;
            assertEquals(what, ((Class<?>) r[0]).getName(), intent.getComponent().getClassName());
            if (r[1] != null) {
                // extras.get returns the boxed value, so a type mismatch such as an int extra
                // against a String fails just like a wrong value.
                assertEquals(what, r[2], intent.getExtras().get((String) r[1]));
            }
            // The read mark is keyed by the fileId parsed as an int. So every row needs a numeric
            // fileId, including the vote row that ends on the login screen.
            assertTrue(what + " is marked read", ReadStatusHelper.isRead(list, list, Integer.parseInt(row.get("fileId"))));
        }
    }

    @Test
    public void aTappedVideoIsCountedByTheEventService() throws Exception {
        // The count is read before the tap, so the check is a difference of one and does not
        // depend on events stored by earlier tests.
        AppHost host = com.talvonix.product.memberCenter.Members.fresh();
        final int before = AppHost.server().store().eventCount("event");
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        HashMap<String, String> row = new HashMap<String, String>();
        row.put("resourceType", "2");
        row.put("fileId", "102");
        ColumnUtils.dealClick(list, null, null, row, "", null);
        // The count is polled for up to 5 seconds. The == comparison also fails if a single tap
        // records two events.
        assertTrue(host.waitUntil(() -> AppHost.server().store().eventCount("event") == before + 1, 5000));
    }

    @Test
    public void rowTypeFollowsResourceTypeAndBigPicture() {
        // With a null column, bigPic "1" selects the big form for resource types 0, 2 and 3. Types
        // 72 and 22 map to the activity and small-ad rows, and the unmapped type 99 yields -1.
        assertEquals(ColumnUtils.TYPE_NEWS, ColumnUtils.getItemViewType(null, row("0", "")));
        assertEquals(ColumnUtils.TYPE_NEWS_BIG, ColumnUtils.getItemViewType(null, row("0", "1")));
        assertEquals(ColumnUtils.TYPE_VIDEO_BIG, ColumnUtils.getItemViewType(null, row("2", "1")));
        assertEquals(ColumnUtils.TYPE_SPECIAL_BIG, ColumnUtils.getItemViewType(null, row("3", "1")));
        // Type 6 with bigPic "0" gives the plain live row; the live-column case below uses bigPic
        // "1" and still expects TYPE_COLUMN_LIVE.
        assertEquals(ColumnUtils.TYPE_LIVE, ColumnUtils.getItemViewType(null, row("6", "0")));
        assertEquals(ColumnUtils.TYPE_ACTIVITY, ColumnUtils.getItemViewType(null, row("72", "")));
        assertEquals(ColumnUtils.TYPE_COLUMN_SMALLAD, ColumnUtils.getItemViewType(null, row("22", "1")));
        assertEquals(-1, ColumnUtils.getItemViewType(null, row("99", "")));
        // A live column shows every live row in its own form.
        assertEquals(ColumnUtils.TYPE_COLUMN_LIVE, ColumnUtils.getItemViewType(column(225, 1, "直播"), row("6", "1")));
    }

    /**
     * Builds a row holding only the two keys that getItemViewType is checked on; bigPic may be
     * empty.
     */
    private static HashMap<String, String> row(String resourceType, String bigPic) {
        HashMap<String, String> m = new HashMap<String, String>();
        m.put("resourceType", resourceType);
        m.put("bigPic", bigPic);
        return m;
    }

    @Test
    public void adsFollowEveryFourthRowPastTheCarouselAndCarryOnAcrossPages() {
        ArrayList<HashMap<String, String>> page = new ArrayList<HashMap<String, String>>();
        // Ten rows whose fileId equals their position, 0 to 9.
        for (int i = 0; i < 10; i++) {
            HashMap<String, String> m = new HashMap<String, String>();
            m.put("fileId", "" + i);
            page.add(m);
        }
        // With a carousel of 2 on a first page, indexes 0 and 1 are carousel rows and fileIds 2 to
        // 5 fill indexes 2 to 5. The first ad is at 6, fileIds 6 to 9 fill 7 to 10, and the second
        // ad is at 11, for a total size of 12.
        ArrayList<HashMap<String, String>> first = ColumnUtils.addGGToList(page, 2, true);
        // Two carousel rows, then an ad after rows 5 and 9.
        assertEquals(12, first.size());
        // Ads are numbered in insertion order through their adUnitId, and this first ad carries
        // articleType "21".
        assertEquals("YOUR_AD_UNIT_ID_1", first.get(6).get("adUnitId"));
        assertEquals("21", first.get(6).get("articleType"));
        assertEquals("YOUR_AD_UNIT_ID_2", first.get(11).get("adUnitId"));
        assertNotEquals("each ad has its own fileId", first.get(6).get("fileId"), first.get(11).get("fileId"));
        // The next page has no carousel and goes on counting from where the first stopped.
        ArrayList<HashMap<String, String>> second = ColumnUtils.addGGToList(page, 2, false);
        assertEquals("YOUR_AD_UNIT_ID_3", second.get(4).get("adUnitId"));
        assertEquals("22", second.get(4).get("articleType"));
        // An empty page gets no ad at all, even on a first page with a carousel of 2.
        assertEquals(0, ColumnUtils.addGGToList(new ArrayList<HashMap<String, String>>(), 2, true).size());
    }

    @Test
    public void countsFromTenThousandShowInThousands() {
        // Below 10000 the text passes through unchanged. From 10000 it shows thousands with at
        // most one decimal and drops a zero decimal: 12345 gives 12.3K, while 12050 gives 12K
        // rather than 12.1K. An empty string stays empty.
        assertEquals("9999", ColumnUtils.formatCount("9999"));
        assertEquals("10K", ColumnUtils.formatCount("10000"));
        assertEquals("12.3K", ColumnUtils.formatCount("12345"));
        assertEquals("12K", ColumnUtils.formatCount("12050"));
        assertEquals("", ColumnUtils.formatCount(""));
    }
}
