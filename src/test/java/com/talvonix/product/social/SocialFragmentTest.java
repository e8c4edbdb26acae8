package com.talvonix.product.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.talvonix.product.AppHost;
import com.talvonix.product.FeatureKit;
import com.talvonix.product.R;
import com.talvonix.product.bean.Column;
import com.talvonix.product.common.AppContext;
import com.talvonix.product.common.UrlConstants;
import com.talvonix.product.memberCenter.ui.NewLoginActivity;
import com.talvonix.product.social.activity.ContentAddMomentsActivity;
import com.talvonix.product.social.activity.SocialWebDetailActivity;
import com.talvonix.product.util.ColumnUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The social column (style 500): its web pages on the stand-in's address, the tabs only members
 * may open, and the page's bridge that opens the native screens.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialFragmentTest {

    @Test
    public void activityPageLoadsMembersTabsAskForLoginAndThePageOpensScreens() throws Exception {
        AppHost.server();
        AppHost host = new AppHost();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Column column = new Column();
        column.setColumnId(50);
        column.setColumnName("社区");
        column.setColumnStyle(500);
        Fragment social = ColumnUtils.getMainFragment(column, null);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, social).commitNow();
        host.step();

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
}
