/*
 * Drives the discovery column through Robolectric by calling the server over HTTP, opening screens
 * on an AppHost, tapping views, and asserting on host.waitUntil's result until texts, screens or
 * toasts appear. The flow tests sign in, then clear member 1001's subscriptions by fetching the
 * list from subscriptions() and deleting each entry. The same list is fetched again after each
 * toggle to check the server's side. The steps in each test depend on one another, because each
 * step relies on the state the previous one left. The last test renders SpecialNewsAdapter
 * directly with a hand-built article map and makes no HTTP call.
 */
package com.talvonix.product.discovery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.talvonix.product.AppHost;
import com.talvonix.product.FeatureKit;
import com.talvonix.product.R;
import com.talvonix.product.home.ui.ColumnFragmentActivity;
import com.talvonix.product.home.ui.adapter.SpecialNewsAdapter;
import com.talvonix.product.newsdetail.NewsDetailService;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Discovery: the subscribed columns with their articles, adding a column, a column's detail screen. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryTest {

    /** The discovery column (style 204) as ColumnUtils hosts it. */
    private static ColumnFragmentActivity openDiscovery(AppHost host) throws Exception {
        // Tests call this again after changing subscriptions, rather than refreshing a screen they
        // already hold, so the new screen's load reflects the change.
        return FeatureKit.openColumn(host, FeatureKit.column("204", "发现", 4));
    }

    private static String subscriptions() throws Exception {
        // The member id 1001 here matches the userId in every add and delete body in this class,
        // so the list reflects those calls. The response is read as data.list, with each item
        // holding a column object, and the assertions search its raw text for a "columnName"
        // entry.
        return FeatureKit.http("GET", "api/subscribe/getSubscribeList?siteID=1&userID=1001&count=2&columnId=4", null);
    }

    /** Starts from a member with no subscribed columns (the stand-in's seed subscribes every member to some). */
    private static void unsubscribeAll() throws Exception {
        // The list is fetched once before the loop, so the deletes cannot change what is iterated.
        // An empty list sends no requests.
        for (JsonElement e : new JsonParser().parse(subscriptions()).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("list")) {
            int id = e.getAsJsonObject().getAsJsonObject("column").get("columnId").getAsInt();
            // columnId goes into the body as a bare number and userId as a string. The response is
            // ignored, so a delete that fails only shows up later as a failed assertion on the
            // subscription list.
            FeatureKit.http("POST", "api/subscribe/deleteSubscribe", "{\"columnId\":" + id + ",\"userId\":\"1001\"}");
        }
    }

    /**
     * If the id is absent, findViewById gives null and the cast passes it through, so the caller
     * fails later with a NullPointerException.
     */
    private static ListView listOf(View screen, int id) {
        return (ListView) screen.findViewById(id);
    }

    @Test
    public void addingAColumnShowsItWithItsArticlesOnDiscovery() throws Exception {
        // The order matters: sign in, clear the subscriptions, then open discovery, so the first
        // screen must show the discovery_no empty state.
        FeatureKit.signIn();
        unsubscribeAll();
        AppHost host = new AppHost();
        final ColumnFragmentActivity empty = openDiscovery(host);
        assertTrue(host.waitUntil(() -> empty.findViewById(R.id.discovery_no).getVisibility() == View.VISIBLE, 10000));

        // The tap starts the add-column screen. host.current() is then expected to be that
        // activity.
        empty.findViewById(R.id.rl_discovery_discovery).performClick();
        assertTrue(host.waitUntil(() -> host.current() instanceof AddDiscoveryColumnActivity, 8000));
        final AddDiscoveryColumnActivity add = (AddDiscoveryColumnActivity) host.current();
        // The top columns on the left, the first one's children on the right.
        assertTrue(host.waitUntil(() -> host.visibleTexts().contains("订阅") && host.visibleTexts().contains("要闻"), 10000));
        ListView left = listOf(add.getWindow().getDecorView(), R.id.addsubscribe_newslist1);
        View subscribeRow = FeatureKit.row(left, "订阅");
        // The position is the child's index plus the first visible position, which turns an
        // on-screen index into an adapter position. For example, child index 2 with first visible
        // position 5 gives 7.
        left.performItemClick(subscribeRow, left.indexOfChild(subscribeRow) + left.getFirstVisiblePosition(), 0);
        // 科技 appearing while 要闻 disappears proves the right-hand list was replaced by 订阅's
        // children rather than appended to.
        assertTrue(host.waitUntil(() -> host.visibleTexts().contains("科技") && !host.visibleTexts().contains("要闻"), 10000));
        final View tech = FeatureKit.row(listOf(add.getWindow().getDecorView(), R.id.addsubscribe_newslist2), "科技");
        tech.findViewById(R.id.addsubscribe_right_add).performClick();
        assertTrue(host.waitUntil(() -> "订阅成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The assertion message is the raw list JSON, so a failure prints what the server holds.
        assertTrue(subscriptions(), subscriptions().contains("\"columnName\":\"科技\""));
        // The row is looked up again after a step because the list may have rebuilt its rows once
        // the subscription changed. After the change the row should show its cancel control.
        host.step();
        View techNow = FeatureKit.row(listOf(add.getWindow().getDecorView(), R.id.addsubscribe_newslist2), "科技");
        assertEquals(View.VISIBLE, techNow.findViewById(R.id.addsubscribe_right_cancel).getVisibility());
        // The add screen is finished and discovery is reopened, so the subscribed column is loaded
        // fresh.
        add.finish();

        // Discovery now lists the column with its latest articles; an article opens its detail.
        final ColumnFragmentActivity discovery = openDiscovery(host);
        // The article title appears only once the newly subscribed column's articles have loaded
        // under it.
        assertTrue(host.waitUntil(() -> host.visibleTexts().contains("本地高校发布新型电池"), 10000));
        assertTrue(host.visibleTexts().contains("科技"));
        ListView articles = (ListView) discovery.findViewById(R.id.subscribelist_item_LV);
        View article = FeatureKit.row(articles, "本地高校发布新型电池");
        assertNotNull(article);
        articles.performItemClick(article, articles.indexOfChild(article) + articles.getFirstVisiblePosition(), 0);
        // The tap is checked through the intent the activity recorded, meaning its target class
        // and the "theTitle" extra, and not through a started screen.
        Intent detail = shadowOf(discovery).getNextStartedActivity();
        assertEquals(NewsDetailService.NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("本地高校发布新型电池", detail.getStringExtra("theTitle"));
    }

    @Test
    public void aColumnScreenListsItsArticlesAndItsButtonTogglesTheSubscription() throws Exception {
        FeatureKit.signIn();
        unsubscribeAll();
        // Column 21 is subscribed directly over HTTP. The assertions below expect it to show as
        // 科技.
        FeatureKit.http("POST", "api/subscribe/addSubscribe", "{\"columnId\":21,\"userId\":\"1001\"}");
        AppHost host = new AppHost();
        final ColumnFragmentActivity discovery = openDiscovery(host);
        assertTrue(host.waitUntil(() -> host.visibleTexts().contains("科技"), 10000));
        // The column's "more" opens its own screen.
        discovery.findViewById(R.id.subscribelist_item_more).performClick();
        // The tap on subscribelist_item_more must start NewsDiscoveryDetailActivity.
        assertTrue(host.waitUntil(() -> host.current() instanceof NewsDiscoveryDetailActivity, 8000));
        final NewsDiscoveryDetailActivity detail = (NewsDiscoveryDetailActivity) host.current();
        assertTrue(host.waitUntil(() -> host.visibleTexts().contains("本地高校发布新型电池"), 10000));
        assertTrue(host.visibleTexts().contains("智慧路灯上岗"));
        // This title must not appear, which shows the screen lists only this column's articles.
        assertFalse(host.visibleTexts().contains("博物馆推出夜场"));
        // The column starts subscribed, so the first tap unsubscribes and the second subscribes
        // again. Because the two toast texts differ, each wait can only succeed on a new toast,
        // and each toast is followed by a check of the server list.
        detail.findViewById(R.id.discoverydetail_header_care).performClick();
        assertTrue(host.waitUntil(() -> "取消订阅成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(subscriptions().contains("\"columnName\":\"科技\""));
        detail.findViewById(R.id.discoverydetail_header_care).performClick();
        assertTrue(host.waitUntil(() -> "订阅成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(subscriptions().contains("\"columnName\":\"科技\""));
    }

    @Test
    public void searchingFindsAColumnDeepDownOrSaysThereIsNone() throws Exception {
        // This test neither signs in nor clears subscriptions. It only uses the add screen's
        // search.
        AppHost host = new AppHost();
        openDiscovery(host).findViewById(R.id.rl_discovery_discovery).performClick();
        assertTrue(host.waitUntil(() -> host.current() instanceof AddDiscoveryColumnActivity, 8000));
        final AddDiscoveryColumnActivity add = (AddDiscoveryColumnActivity) host.current();
        ((android.widget.EditText) add.findViewById(R.id.et_searchcolumn_keyword)).setText("体");
        add.findViewById(R.id.bt_searchcolumn_searchbt).performClick();
        // A one-character keyword must still find 体育, a column below the top category lists.
        assertTrue(host.waitUntil(() -> host.visibleTexts().contains("体育"), 10000));
        host.step();
        ((android.widget.EditText) add.findViewById(R.id.et_searchcolumn_keyword)).setText("天气");
        add.findViewById(R.id.bt_searchcolumn_searchbt).performClick();
        // A keyword with no match must produce the toast, show the no-result panel and hide the
        // loading mask.
        assertTrue(host.waitUntil(() -> "没有数据".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(View.VISIBLE, add.findViewById(R.id.ll_searchcolumn_no_result).getVisibility());
        assertEquals(View.GONE, add.findViewById(R.id.ll_searchcolumn_loading_mask).getVisibility());
        host.step();
        // After a search with no result, the earlier result 体育 must no longer be shown.
        assertFalse(host.visibleTexts().contains("体育"));
    }

    @Test
    public void searchingColumnsNeedsAKeyword() throws Exception {
        AppHost host = new AppHost();
        // The add screen is opened directly, with theParentColumnId 2, instead of through
        // discovery.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddDiscoveryColumnActivity.class);
        intent.putExtra("theParentColumnId", 2);
        final AddDiscoveryColumnActivity add = FeatureKit.open(host, intent, AddDiscoveryColumnActivity.class);
        // With an empty keyword the toast is asserted at once, without waiting, so the check must
        // happen on the click itself.
        add.findViewById(R.id.bt_searchcolumn_searchbt).performClick();
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());
        host.step();
        ((android.widget.EditText) add.findViewById(R.id.et_searchcolumn_keyword)).setText("文化");
        add.findViewById(R.id.bt_searchcolumn_searchbt).performClick();
        // Results for 文化 replace the category lists, which the hidden addsubscribe_data view
        // confirms.
        assertTrue(host.waitUntil(() -> host.visibleTexts().contains("文化") && !host.visibleTexts().contains("体育"), 10000));
        assertEquals(View.GONE, add.findViewById(R.id.addsubscribe_data).getVisibility());
        host.step();
        // Back leaves the results for the category lists first.
        add.findViewById(R.id.btn_left).performClick();
        // The first back press only restores the category lists and leaves the activity running.
        assertEquals(View.VISIBLE, add.findViewById(R.id.addsubscribe_data).getVisibility());
        assertFalse(add.isFinishing());
        host.step();
    }

    @Test
    public void aPointsGoodsArticleShowsInTheColumnsList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HashMap<String, String> goods = new HashMap<String, String>();
        goods.put("fileId", "501");
        goods.put("title", "积分兑换：读书卡");
        // articleType and extproperty are given as strings, the way the adapter reads them.
        // extproperty is itself a JSON array holding inteScore and inteCount.
        goods.put("articleType", "70");
        goods.put("extproperty", "[{\"inteScore\":\"200\",\"inteCount\":\"15\"}]");
        ArrayList<HashMap<String, String>> articles = new ArrayList<HashMap<String, String>>();
        articles.add(goods);
        // As the discovery list builds the list under a subscribed column.
        ListView list = new ListView(activity);
        // The adapter gets column 21 named 科技, matching the column used in the other tests.
        list.setAdapter(new SpecialNewsAdapter(activity, articles, 4, "", 21, FeatureKit.column("0", "科技", 21)));
        activity.setContentView(list);
        // Idling the main looper lets the ListView lay out its rows before FeatureKit.row searches
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        View row = FeatureKit.row(list, "积分兑换：读书卡");
        assertNotNull(row);
        // The inteScore value from extproperty must appear as its own text in the list.
        assertNotNull(FeatureKit.row(list, "200"));
    }
}
