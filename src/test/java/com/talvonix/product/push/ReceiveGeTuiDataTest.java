/*
 * Robolectric tests of the push receiver service, which is fed a JSON string in the getuiData
 * extra. receive creates and starts the service with that intent, and push also takes the next
 * activity start recorded on the application. The first test checks the path to the splash screen.
 * It then checks that, with a screen shown, types 0, 4 and 6 each start their own screen with the
 * extras it needs. The second follows a message through splash and home to the article's web view.
 */
package com.talvonix.product.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.talvonix.product.AppHost;
import com.talvonix.product.R;
import com.talvonix.product.home.ui.HomeActivity;
import com.talvonix.product.newsdetail.DetailSupport;
import com.talvonix.product.newsdetail.LinkWebViewActivity;
import com.talvonix.product.newsdetail.LivingListItemDetailActivity;
import com.talvonix.product.newsdetail.NewsDetailService;
import com.talvonix.product.newsdetail.NewsSpecialActivity;
import com.talvonix.product.newsdetail.bean.SeeLiving;
import com.talvonix.product.welcome.ui.SplashActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push message opens its screen by type when the app is showing, and goes through the splash and Home when it is not. */
@RunWith(RobolectricTestRunner.class)
public class ReceiveGeTuiDataTest {

    /** A push message as the push SDK hands it to the receiver. */
    private static void receive(String getuiData) {
        Application app = RuntimeEnvironment.getApplication();
        Intent message = new Intent(app, ReceiveGeTuiData.class).putExtra("getuiData", getuiData);
        // create followed by startCommand, with flags 0 and start id 1, runs onCreate and
        // onStartCommand once with the message.
        Robolectric.buildService(ReceiveGeTuiData.class, message).create().startCommand(0, 1);
    }

    private static Intent push(String getuiData) {
        receive(getuiData);
        // The service's startActivity calls are recorded on the application's shadow; taking the
        // next start removes it, so each push sees only its own start.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void pushOpensTheScreenOfItsType() throws Exception {
        // not showing: the splash starts with the message
        Intent opened = push("{\"type\":0,\"id\":101}");
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
        // The message goes on unchanged in the same extra, which the second test follows to the
        // article.
        assertEquals("{\"type\":0,\"id\":101}", opened.getStringExtra("getuiData"));

        AppHost host = new AppHost();
        // Once a screen is shown, the next pushes start their target screens directly.
        DetailSupport.show(host, new Intent().putExtra("specialnodeid", "15"), NewsSpecialActivity.class);
        opened = push("{\"type\":0,\"id\":101}");
        assertEquals(NewsDetailService.NewsDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(101, opened.getIntExtra("news_id", 0));
        opened = push("{\"type\":4,\"id\":104,\"linkurl\":\"http://127.0.0.1:8765/amuc/other/aboutus.html\"}");
        assertEquals(LinkWebViewActivity.class.getName(), opened.getComponent().getClassName());
        // Type 4 passes its linkurl field on as the URL extra.
        assertEquals("http://127.0.0.1:8765/amuc/other/aboutus.html", opened.getStringExtra("URL"));
        opened = push("{\"type\":6,\"id\":131,\"linkID\":\"131\"}");
        assertEquals(LivingListItemDetailActivity.class.getName(), opened.getComponent().getClassName());
        // Type 6 turns the linkID string into the fileId of a serialized SeeLiving.
        assertEquals("131", ((SeeLiving) opened.getSerializableExtra("seeLiving")).fileId);
        // a message without its data opens nothing
        Robolectric.buildService(ReceiveGeTuiData.class, new Intent(RuntimeEnvironment.getApplication(), ReceiveGeTuiData.class))
                .create().startCommand(0, 1);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aColdPushGoesThroughSplashAndHomeToItsArticle() throws Exception {
        AppHost.server();
        final AppHost host = new AppHost();
        receive("{\"type\":0,\"id\":101}");
        final List<Class<?>> shown = new ArrayList<Class<?>>();
        // Each poll adds the current screen's class the first time it is seen, so the list keeps
        // the order of distinct screens; a screen shown only between two polls would be missed.
        assertTrue(host.waitUntil(() -> {
            if (host.current() != null && !shown.contains(host.current().getClass())) {
                shown.add(host.current().getClass());
            }
            return host.current() instanceof NewsDetailService.NewsDetailActivity;
        }, 40000));
        assertEquals(Arrays.asList(SplashActivity.class, HomeActivity.class, NewsDetailService.NewsDetailActivity.class), shown);
        assertEquals(101, host.current().getIntent().getIntExtra("news_id", 0));
        final WebView web = (WebView) ((FrameLayout) host.current().findViewById(R.id.layout_newdetail)).getChildAt(0);
        // The web view is the first child of layout_newdetail. String.valueOf turns a missing URL
        // into "null", so endsWith does not throw before anything has loaded.
        assertTrue(host.waitUntil(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).endsWith("content_template.html"), 10000));
    }
}
