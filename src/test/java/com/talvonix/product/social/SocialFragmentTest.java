package com.talvonix.product.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.talvonix.product.AppHost;
import com.talvonix.product.FeatureKit;
import com.talvonix.product.R;
import com.talvonix.product.bean.Column;
import com.talvonix.product.book.BookDetailActivity;
import com.talvonix.product.common.AppContext;
import com.talvonix.product.common.UrlConstants;
import com.talvonix.product.memberCenter.Members;
import com.talvonix.product.memberCenter.ui.Activity_MyReadHistory;
import com.talvonix.product.memberCenter.ui.NewLoginActivity;
import com.talvonix.product.shelf.ShelvesDataManager;
import com.talvonix.product.social.activity.ActivityFriendInfo;
import com.talvonix.product.social.activity.ContentAddMomentsActivity;
import com.talvonix.product.social.activity.SocialWebDetailActivity;
import com.talvonix.product.util.ColumnUtils;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The social column (style 500): its web pages on the stand-in's address, the tabs only members
 * may open, and the page's bridge that opens the native screens with the backend's data.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialFragmentTest {

    /** The social column's fragment (style 500) on a screen, as ColumnUtils makes it, with its page loaded. */
    private static FragmentActivity socialColumn() throws Exception {
        AppHost.server();
        AppHost host = new AppHost();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Column column = new Column();
        column.setColumnId(50);
        column.setColumnName("社区");
        column.setColumnStyle(500);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ColumnUtils.getMainFragment(column, null)).commitNow();
        host.step();
        return activity;
    }

    @Test
    public void activityPageLoadsMembersTabsAskForLoginAndThePageOpensScreens() throws Exception {
        FragmentActivity activity = socialColumn();

        WebView web = (WebView) activity.findViewById(R.id.webview);
        // The server part is the app's address (pubServer) as UrlConstants took it.
        String pub = UrlConstants.V2_SOCIAL_SERVER;
        assertEquals(String.format(UrlConstants.SOCIAL_URL[3], AppContext.user.getUsername()), shadowOf(web).getLastLoadedUrl());
        assertTrue(UrlConstants.SOCIAL_URL[3].startsWith(pub + "/activity/go_activity_list.jspx?userName="));
        // The page lists the activities; an open one carries the button that publishes a work for it.
        String html = FeatureKit.http("GET", shadowOf(web).getLastLoadedUrl().substring(AppHost.server().base().length()), null);
        assertTrue(html.contains("春季读书会") && html.contains("android.deplyProduct('301','春季读书会')"));

        // The friends tab is for members: a guest is sent to the login screen.
        activity.findViewById(R.id.rb_friend).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewLoginActivity.class.getName(), login.getComponent().getClassName());

        // The page's "android" bridge: publishing for an activity, and a relative page link.
        JavaScriptObject bridge = (JavaScriptObject) shadowOf(web).getJavascriptInterface("android");
        bridge.deplyProduct("301", "春季读书会");
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContentAddMomentsActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("301", add.getStringExtra(ContentAddMomentsActivity.activity_id_key));
        bridge.openNewWebView("/circle/v_topic.jspx?id=3", "话题");
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(SocialWebDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(pub + "/circle/v_topic.jspx?id=3", page.getStringExtra(SocialWebDetailActivity.URL_KEY));
        assertEquals("话题", page.getStringExtra(SocialWebDetailActivity.TITLE_KEY));
    }

    @Test
    public void aLinkToAnotherSiteLoadsInPlaceWithoutTheBridgeAndTheColumnsPagesKeepIt() throws Exception {
        FragmentActivity activity = socialColumn();
        WebView web = (WebView) activity.findViewById(R.id.webview);
        WebViewClient client = shadowOf(web).getWebViewClient();

        // The user follows a link to another site: it opens in place, but its script gets no bridge.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://example.org/news/1.html"));
        assertNull(shadowOf(web).getJavascriptInterface("android"));
        // A link back to a page of the column's own server has the bridge again.
        assertFalse(client.shouldOverrideUrlLoading(web, UrlConstants.V2_SOCIAL_SERVER + "/circle/v_topic.jspx?id=3"));
        assertTrue(shadowOf(web).getJavascriptInterface("android") instanceof JavaScriptObject);
    }

    @Test
    public void friendsPageBridgeRecommendsAReadBookAndShowsABookAndAMember() throws Exception {
        AppHost host = Members.fresh();
        Members.newMember("zhouchuan", "pw-zhouchuan", "zhouchuan@example.org");
        String me = Members.newMember("linxiao", "pw-linxiao", "linxiao@example.org");
        Members.login(host, "linxiao", "pw-linxiao");
        // Books linxiao has read, newest last.
        Members.post("api/userBook/addUserBook", "userId", me, "bookId", "7", "shelfId", "1");
        Members.post("api/userBook/addUserBook", "userId", me, "bookId", "9", "shelfId", "1");
        Activity column = Members.openColumn(host, "500", "社区");
        Members.click(host, column, R.id.rb_friend);
        WebView friends = (WebView) column.findViewById(R.id.webview);
        assertEquals(String.format(UrlConstants.SOCIAL_URL[0], "linxiao"), shadowOf(friends).getLastLoadedUrl());
        JavaScriptObject bridge = (JavaScriptObject) shadowOf(friends).getJavascriptInterface("android");

        // goCommendBookList: the member's read books, newest first; the one chosen goes back to the page.
        bridge.goCommendBookList();
        Members.await(host, () -> host.current() instanceof Activity_MyReadHistory, "read books");
        Activity history = host.current();
        Members.await(host, () -> host.visibleTexts().containsAll(Arrays.asList("请选择要推荐的书", "江城旧事", "城市读本")), "books listed");
        assertTrue(host.visibleTexts().indexOf("江城旧事") < host.visibleTexts().indexOf("城市读本"));
        FeatureKit.row(Members.first(history.findViewById(R.id.lv_address_book), ListView.class), "城市读本").performClick();
        Members.await(host, () -> "javascript:findAddTopicObjectId('7')".equals(shadowOf(friends).getLastLoadedUrl()), "book sent to the page");
        assertTrue(history.isFinishing());

        // goBookDetail: the book's detail screen (the shelf's tables as the home screen creates them at start).
        ShelvesDataManager.detectAndCreateBookTable(column);
        bridge.goBookDetail("9");
        Members.await(host, () -> host.current() instanceof BookDetailActivity, "book detail");
        assertEquals("9", ((BookDetailActivity) host.current()).getBookID());
        Members.await(host, () -> host.visibleTexts().containsAll(Arrays.asList("江城旧事", "作者：周川")), "book shown");

        // goUserDetail: the member's profile, with the offer to apply.
        bridge.goUserDetail("zhouchuan");
        Members.await(host, () -> host.current() instanceof ActivityFriendInfo, "member page");
        Members.await(host, () -> host.visibleTexts().containsAll(Arrays.asList("zhouchuan", "zhouchuan@example.org", "申请好友")), "member shown");
    }

    @Test
    public void aBookRecommendedFromTheActivityPageBeforeTheFriendsTabOpenedKeepsTheColumnUp() throws Exception {
        AppHost host = Members.fresh();
        String me = Members.newMember("linxiao", "pw-linxiao", "linxiao@example.org");
        Members.login(host, "linxiao", "pw-linxiao");
        Members.post("api/userBook/addUserBook", "userId", me, "bookId", "7", "shelfId", "1");
        // The column opens on the activity tab; the friends tab has never been shown.
        Activity column = Members.openColumn(host, "500", "社区");
        WebView activities = (WebView) column.findViewById(R.id.webview);
        JavaScriptObject bridge = (JavaScriptObject) shadowOf(activities).getJavascriptInterface("android");
        bridge.goCommendBookList();
        Members.await(host, () -> host.current() instanceof Activity_MyReadHistory, "read books");
        Activity history = host.current();
        Members.await(host, () -> host.visibleTexts().contains("城市读本"), "book listed");
        FeatureKit.row(Members.first(history.findViewById(R.id.lv_address_book), ListView.class), "城市读本").performClick();
        Members.settle(host, 500);
        assertTrue(history.isFinishing() && !column.isFinishing());
        assertEquals(String.format(UrlConstants.SOCIAL_URL[3], "linxiao"), shadowOf(activities).getLastLoadedUrl());
    }
}
