package com.talvonix.product.newsdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.talvonix.product.AppHost;
import com.talvonix.product.R;
import com.talvonix.product.util.ColumnUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A link article's page in the in-app browser: links stay inside, sharing is offered only when asked for. */
@RunWith(RobolectricTestRunner.class)
public class LinkWebViewActivityTest {

    @Test
    public void linkRowOpensItsPageWhereLinksStayInsideAndShareReportsItsFailure() throws Exception {
        final AppHost host = new AppHost();
        String base = AppHost.server().base();
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ColumnUtils.dealClick(list, null, null, DetailSupport.listRow(11, 104), "", null);
        assertTrue(host.waitUntil(() -> host.current() instanceof LinkWebViewActivity, 5000));
        final LinkWebViewActivity page = (LinkWebViewActivity) host.current();
        WebView web = page.webView;
        assertEquals(base + "other/aboutus.html", shadowOf(web).getLastLoadedUrl());
        // a link in the page opens in the same view
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, base + "other/terms.html"));
        assertEquals(base + "other/terms.html", shadowOf(web).getLastLoadedUrl());
        // the list asks for sharing (as the text "true"); nothing can be shared in this build
        assertEquals(View.VISIBLE, page.findViewById(R.id.fr_right_subscribe).getVisibility());
        DetailSupport.tap(page.findViewById(R.id.fr_right_subscribe));
        assertTrue(host.waitUntil(() -> page.getString(R.string.share_error).equals(ShadowToast.getTextOfLatestToast()), 3000));
    }

    @Test
    public void shareButtonFollowsIsHasShareGivenAsBooleanOrText() throws Exception {
        AppHost host = new AppHost();
        String url = AppHost.server().base() + "other/aboutus.html";
        // the tip-off form's terms link sends the text "false"
        LinkWebViewActivity page = DetailSupport.show(host, new Intent().putExtra("URL", url).putExtra("isHasShare", "false"),
                LinkWebViewActivity.class);
        assertEquals(View.GONE, page.findViewById(R.id.fr_right_subscribe).getVisibility());
        // an article page's related link sends a boolean
        page = DetailSupport.show(host, new Intent().putExtra("URL", url).putExtra("isHasShare", true), LinkWebViewActivity.class);
        assertEquals(View.VISIBLE, page.findViewById(R.id.fr_right_subscribe).getVisibility());
    }
}
