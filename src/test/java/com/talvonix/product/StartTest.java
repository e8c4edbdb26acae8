/*
 * Walks the start from the launcher to HomeActivity, checks the four bottom tab labels and the
 * grid's four items, then clicks each tab in turn. Each of the first three tabs must show a
 * NewsWebViewFragment whose WebView last loaded a page under the server base, and the server must
 * answer that page with 200. The fourth must show MemberCenterFragment listing every columnName in
 * assets/membercenter.js. The shown helper decides which fragment a tab brought up.
 */
package com.talvonix.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;

import com.talvonix.product.home.ui.HomeActivity;
import com.talvonix.product.home.ui.newsFragments.NewsWebViewFragment;
import com.talvonix.product.memberCenter.ui.fragments.MemberCenterFragment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start job: launcher -> splash -> Home with its four tabs, web tabs on the stand-in, "Me" from membercenter.js. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherReachesHomeWithItsFourTabs() throws Exception {
        AppHost host = new AppHost();
        HomeActivity home = (HomeActivity) host.launchUntil(HomeActivity.class, 30000);
        assertNotNull("the splash never handed over to Home", home);
        // containsAll ignores order and extra texts, so it only checks that the four labels are
        // present.
        assertTrue(host.visibleTexts().containsAll(Arrays.asList("首页", "订阅", "搜索", "我的")));
        GridView tabs = (GridView) home.findViewById(R.id.gv_home_bottom);
        assertEquals(4, tabs.getAdapter().getCount());

        // The three web tabs load their pages from the stand-in, which serves them.
        String base = AppHost.server().base();
        for (int i = 0; i < 3; i++) {
            tabs.performItemClick(tabs.getChildAt(i), i, i);
            // step() lets the click's fragment switch run before the visible fragment is looked
            // up.
            host.step();
            // The cast throws a ClassCastException if the first visible fragment is not a web
            // page.
            NewsWebViewFragment web = (NewsWebViewFragment) shown(home);
            String url = shadowOf(web.webView).getLastLoadedUrl();
            assertTrue(url, url.startsWith(base + "rmyy"));
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            assertEquals(url, 200, c.getResponseCode());
            c.disconnect();
        }

        // The "Me" tab lists every entry of assets/membercenter.js.
        tabs.performItemClick(tabs.getChildAt(3), 3, 3);
        host.step();
        assertTrue(shown(home) instanceof MemberCenterFragment);
        List<String> texts = host.visibleTexts();
        InputStream in = home.getAssets().open("membercenter.js");
        // The "\\A" delimiter makes Scanner return the whole asset as one token, which must be a
        // JSON object with a "columns" array.
        JSONArray entries = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("columns");
        in.close();
        for (int i = 0; i < entries.length(); i++) {
            String name = entries.getJSONObject(i).getString("columnName");
            assertTrue(name + " missing from " + texts, texts.contains(name));
        }
    }

    private static Fragment shown(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // The first visible fragment in the manager's order wins; the method returns null when
            // none is visible.
            if (f.isVisible()) {
                return f;
            }
        }
        return null;
    }
}
