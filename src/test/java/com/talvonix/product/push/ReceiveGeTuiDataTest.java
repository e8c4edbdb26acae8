package com.talvonix.product.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.talvonix.product.AppHost;
import com.talvonix.product.newsdetail.DetailSupport;
import com.talvonix.product.newsdetail.LinkWebViewActivity;
import com.talvonix.product.newsdetail.LivingListItemDetailActivity;
import com.talvonix.product.newsdetail.NewsDetailService;
import com.talvonix.product.newsdetail.NewsSpecialActivity;
import com.talvonix.product.newsdetail.bean.SeeLiving;
import com.talvonix.product.welcome.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push message opens its screen by type when the app is showing, and goes through the splash when it is not. */
@RunWith(RobolectricTestRunner.class)
public class ReceiveGeTuiDataTest {

    private static Intent push(String getuiData) {
        Application app = RuntimeEnvironment.getApplication();
        Intent message = new Intent(app, ReceiveGeTuiData.class).putExtra("getuiData", getuiData);
        Robolectric.buildService(ReceiveGeTuiData.class, message).create().startCommand(0, 1);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void pushOpensTheScreenOfItsType() throws Exception {
        // not showing: the splash starts with the message
        Intent opened = push("{\"type\":0,\"id\":101}");
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("{\"type\":0,\"id\":101}", opened.getStringExtra("getuiData"));

        AppHost host = new AppHost();
        DetailSupport.show(host, new Intent().putExtra("specialnodeid", "15"), NewsSpecialActivity.class);
        opened = push("{\"type\":0,\"id\":101}");
        assertEquals(NewsDetailService.NewsDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(101, opened.getIntExtra("news_id", 0));
        opened = push("{\"type\":4,\"id\":104,\"linkurl\":\"http://127.0.0.1:8765/amuc/other/aboutus.html\"}");
        assertEquals(LinkWebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8765/amuc/other/aboutus.html", opened.getStringExtra("URL"));
        opened = push("{\"type\":6,\"id\":131,\"linkID\":\"131\"}");
        assertEquals(LivingListItemDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("131", ((SeeLiving) opened.getSerializableExtra("seeLiving")).fileId);
    }
}
