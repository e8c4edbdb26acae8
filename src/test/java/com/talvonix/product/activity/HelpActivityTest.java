/*
 * Opens the guide with the splash's extras and checks for three pages and a hidden finish button.
 * It turns a page by tapping it, then jumps to the last page to reveal the button. Tapping the
 * button must finish the guide and open Home carrying the same getui_title.
 */
package com.talvonix.product.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.talvonix.product.AppHost;
import com.talvonix.product.R;
import com.talvonix.product.home.ui.HomeActivity;
import com.talvonix.product.newsdetail.DetailSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The first-start guide: three pages, a tap turns the page, the last page's button goes on to Home with the splash's extras. */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Test
    public void guidePagesThroughToHome() throws Exception {
        final AppHost host = new AppHost();
        Bundle fromSplash = new Bundle();
        fromSplash.putBoolean("isFromGeTui", false);
        fromSplash.putString("getui_title", "城市书房夜间开放");
        final HelpActivity help = DetailSupport.show(host, new Intent().putExtras(fromSplash), HelpActivity.class);
        final ViewPager pager = (ViewPager) help.findViewById(R.id.pager);
        final View button = help.findViewById(R.id.imgbutton_help_finish);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.GONE, button.getVisibility());

        // a tap on a page shows the next one
        pager.findViewWithTag(0).performClick();
        // The page turn may land after the click returns, so the test waits up to 3000 ms for item
        // 1.
        assertTrue(host.waitUntil(() -> pager.getCurrentItem() == 1, 3000));
        // false jumps straight to the last page without the scroll animation.
        pager.setCurrentItem(2, false);
        assertTrue(host.waitUntil(() -> button.getVisibility() == View.VISIBLE, 3000));

        DetailSupport.tap(button);
        assertTrue(help.isFinishing());
        assertTrue(host.waitUntil(() -> host.current() instanceof HomeActivity, 5000));
        // The title from the splash bundle must arrive unchanged in Home's intent.
        assertEquals("城市书房夜间开放", host.current().getIntent().getStringExtra("getui_title"));
    }
}
