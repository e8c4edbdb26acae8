package com.talvonix.product.home.ui.newsFragments;

import com.talvonix.product.AppHost;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.home.Homes;
import com.talvonix.product.home.ui.ColumnFragmentActivity;
import com.talvonix.product.util.ColumnUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsSubscribeFragmentTest {

    @Test
    public void explore() throws Exception {
        AppHost host = Homes.started();
        ColumnUtils.startColumnActiity(Homes.launcher(), Homes.column(host, 0, 2), ReaderApplication.getInstace());
        Homes.shown(host, ColumnFragmentActivity.class);
        for (int i = 0; i < 40; i++) host.step();
        System.out.println("TEXTS " + host.visibleTexts());
    }
}
