/*
 * Exercises the subscribe column reached through Homes.column(host, 0, 2). The first test signs
 * in, follows a recommended column through its row's img_state button, polls the server until the
 * subscription shows up, then opens "全部" to reach AddRightSubscribeColumnActivity. The helpers
 * subscribePage and combinedColumn let two tests call getLeftSubscribeColumn on the loaded page
 * directly. Those tests check that the list is replaced when the call succeeds and that the rows
 * already shown are kept when the server is stopped. The last test builds MyScribeItemAdapter2
 * alone to check that a module of the ask kind still gets a row.
 */
package com.talvonix.product.home.ui.newsFragments;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.talvonix.product.AppHost;
import com.talvonix.product.FeatureKit;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.bean.Column;
import com.talvonix.product.home.Homes;
import com.talvonix.product.home.bean.InsertModuleBean;
import com.talvonix.product.home.ui.AddRightSubscribeColumnActivity;
import com.talvonix.product.home.ui.ColumnFragmentActivity;
import com.talvonix.product.home.ui.adapter.MyScribeItemAdapter2;
import com.talvonix.product.util.ColumnUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The subscribe column (style 215): its module rows from the column's list, following a recommended column, "all" of a module. */
@RunWith(RobolectricTestRunner.class)
public class NewsSubscribeFragmentTest {

    @Test
    public void showsItsModulesFollowsARecommendedColumnAndOpensAllOfAModule() throws Exception {
        AppHost host = Homes.started();
        FeatureKit.signIn();
        ColumnUtils.startColumnActiity(Homes.launcher(), Homes.column(host, 0, 2), ReaderApplication.getInstace());
        ColumnFragmentActivity screen = Homes.shown(host, ColumnFragmentActivity.class);
        // Row 0 a module of articles, rows 1 and 2 modules of columns to subscribe to.
        Homes.awaitTexts(host, "订阅", "科技", "本地高校发布新型电池", "智慧路灯上岗", "推荐订阅", "文化", "体育", "本地频道", "江城", "临江");

        // The RecyclerView is taken from the row that holds the "推荐订阅" caption, two parents up, so
        // the right list is used among several module rows.
        RecyclerView recommended = (RecyclerView) ((View) Homes.text(screen.getWindow().getDecorView(), "推荐订阅").getParent().getParent())
                .findViewById(R.id.recommend_list_view);
        View culture = FeatureKit.row(recommended, "文化");
        assertNotNull(culture);
        culture.findViewById(R.id.img_state).performClick();
        // Subscribing is asynchronous, so the server's list is polled until it names "文化".
        Homes.await(host, () -> FeatureKit.http("GET", "api/subscribe/getSubscribeList?siteID=1&userID=1001&count=2&columnId=4", null)
                .contains("\"columnName\":\"文化\""), "the subscription on the server");
        // This delete goes straight over HTTP, bypassing the screen, and its reply is not checked.
        FeatureKit.http("POST", "api/subscribe/deleteSubscribe", "{\"columnId\":22,\"userId\":\"1001\"}");

        Homes.tap(host, "全部");
        Homes.shown(host, AddRightSubscribeColumnActivity.class);
        Homes.awaitTexts(host, "推荐订阅", "科技", "文化", "体育");
    }

    /** Opens the subscribe column and gives its page. */
    private static NewsSubscribeFragment subscribePage(AppHost host) throws Exception {
        ColumnUtils.startColumnActiity(Homes.launcher(), Homes.column(host, 0, 2), ReaderApplication.getInstace());
        ColumnFragmentActivity screen = Homes.shown(host, ColumnFragmentActivity.class);
        Homes.awaitTexts(host, "订阅", "科技", "推荐订阅");
        return FeatureKit.fragment(screen, NewsSubscribeFragment.class);
    }

    /** Left columns that name the subscribe column as the combined column (style 235). */
    private static ArrayList<Column> combinedColumn(AppHost host) throws Exception {
        Column combined = Homes.column(host, 0, 2);
        // Style 235 is what marks the column as the combined one for getLeftSubscribeColumn.
        combined.setColumnStyle(235);
        ArrayList<Column> left = new ArrayList<Column>();
        left.add(combined);
        return left;
    }

    @Test
    public void aCombinedColumnAmongTheLeftColumnsLoadsItsList() throws Exception {
        AppHost host = Homes.started();
        NewsSubscribeFragment page = subscribePage(host);
        // The old list reference is kept, so the await below passes only once a new list object of
        // the same size replaces it.
        ArrayList<HashMap<String, String>> shown = page.dataLists;
        page.getLeftSubscribeColumn(combinedColumn(host));
        Homes.await(host, () -> page.dataLists != shown && page.dataLists.size() == shown.size(), "the combined column's list");
        Homes.awaitTexts(host, "科技", "本地高校发布新型电池", "推荐订阅", "文化");
    }

    @Test
    public void aCombinedColumnWhoseListFailsKeepsTheRowsShown() throws Exception {
        AppHost host = Homes.started();
        NewsSubscribeFragment page = subscribePage(host);
        ArrayList<Column> left = combinedColumn(host);
        // The combined column's list can't be had (no network).
        AppHost.stopServer();
        try {
            page.getLeftSubscribeColumn(left);
            // Turns enough for the refused request to come back.
            host.waitUntil(() -> false, 1500);
            // The rows from the first load stay on screen after the failed request.
            Homes.awaitTexts(host, "科技", "本地高校发布新型电池", "推荐订阅");
        } finally {
            AppHost.server();
        }
    }

    @Test
    public void aModuleOfAnotherKindGetsAnEmptyRow() {
        // A bare Robolectric activity is enough because the adapter is driven without a server.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyScribeItemAdapter2 adapter = new MyScribeItemAdapter2(activity, ReaderApplication.getInstace(), 0, new Column());
        InsertModuleBean ask = new InsertModuleBean();
        ask.type = InsertModuleBean.MODULE_TYPE_ASK;
        adapter.setModules(new ArrayList<InsertModuleBean>(Arrays.asList(ask)));
        // The ask module has no row layout of its own here, yet getView must still return a view.
        assertNotNull(adapter.getView(0, null, new ListView(activity)));
    }
}
