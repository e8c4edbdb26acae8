/*
 * Checks offline download (style 308) from the Me tab and from the settings: the download ends
 * with a toast, then each column is listed with its articles. A column's more button opens
 * OfflineDownloadMoreActivity, and read taps an article there and returns the contents of the
 * articleJson.js written for its page. The first test reads one article while the server runs,
 * then stops the server and reads a second, and calls AppHost.server() in finally even if the
 * assertion fails.
 */
package com.talvonix.product.memberCenter.ui.fragments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;

import com.talvonix.product.AppHost;
import com.talvonix.product.FeatureKit;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.bean.Column;
import com.talvonix.product.home.ui.HomeActivity;
import com.talvonix.product.memberCenter.Members;
import com.talvonix.product.memberCenter.ui.OfflineDownloadMoreActivity;
import com.talvonix.product.memberCenter.ui.SettingActivity;
import com.talvonix.product.newsdetail.NewsDetailService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Offline download (style 308: OfflineDownloadFragment), opened from the Me tab and from the settings. */
@RunWith(RobolectricTestRunner.class)
public class OfflineDownloadFragmentTest extends Members {

    /**
     * Waits until the current activity is no longer the settings screen and returns the screen
     * that took its place.
     */
    private Activity openOffline() throws Exception {
        SettingActivity settings = open(host, SettingActivity.class);
        click(host, settings, R.id.btn_setting_offline);
        await(host, () -> host.current() != settings, "offline screen");
        return host.current();
    }

    private static Column column(int id, String name) {
        Column c = new Column();
        c.setColumnId(id);
        c.setColumnName(name);
        c.setColumnStyle("201"); // a news list, the kind offline download takes
        return c;
    }

    @Test
    public void downloadsTheServedNewsColumnsFromTheMeTabAndReadsThemWithTheBackendStopped() throws Exception {
        Activity home = host.launchUntil(HomeActivity.class, 30000);
        GridView tabs = home.findViewById(R.id.gv_home_bottom);
        // Position 3 of the bottom grid is the Me tab; its first group is waited for before a row
        // of it is clicked.
        tabs.performItemClick(tabs.getChildAt(3), 3, 3);
        await(host, () -> home.findViewById(R.id.membercenter_group1) != null, "Me tab");
        ListView entries = home.findViewById(R.id.membercenter_group1);
        entries.performItemClick(entries.getAdapter().getView(3, null, entries), 3, 3); // 离线下载
        awaitToast(host, "下载完成");
        Activity screen = host.current();
        await(host, () -> host.visibleTexts().containsAll(List.of("要闻", "城市书房夜间开放")), "the news columns' articles listed");

        // FeatureKit.row finds the column's row by its text, and the row's more button opens that
        // column's articles.
        FeatureKit.row(screen.findViewById(R.id.offline_list), "要闻").findViewById(R.id.offline_more).performClick();
        await(host, () -> host.current() instanceof OfflineDownloadMoreActivity, "the column's articles");
        ListView articles = host.current().findViewById(R.id.offline_more_list);
        read(articles, "地铁三号线试运行"); // read once online: the first article view fetches the page template
        AppHost.stopServer();
        try {
            // The server is stopped here, so this article text has to come from the downloaded
            // files.
            assertTrue(read(articles, "城市书房夜间开放").contains("十二家城市书房"));
        } finally {
            AppHost.server();
        }
    }

    /** Taps the article in the offline list and returns the article data its page was given. */
    private String read(ListView articles, String title) throws Exception {
        // The screen before the tap is kept, so the wait can tell when a new detail screen has
        // come up.
        Activity before = host.current();
        FeatureKit.row(articles, title).performClick();
        await(host, () -> host.current() != before && host.current() instanceof NewsDetailService.NewsDetailActivity, title);
        // The article WebView is the first child of layout_newdetail, and the page counts as
        // loaded once the last URL ends in content_template.html.
        WebView web = (WebView) ((FrameLayout) host.current().findViewById(R.id.layout_newdetail)).getChildAt(0);
        await(host, () -> String.valueOf(shadowOf(web).getLastLoadedUrl()).endsWith("content_template.html"), "the page of " + title);
        File page = new File(new File(shadowOf(web).getLastLoadedUrl().substring("file://".length())).getParentFile(), "articleJson.js");
        // The detail screen is finished before its file is read, so the article list is current
        // again for the next read.
        host.current().finish();
        return new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void downloadsTheChosenColumnsForReading() throws Exception {
        // the columns the news pager chose (NewsViewPagerFragment keeps them in newsColumns)
        ReaderApplication.newsColumns = new ArrayList<>(List.of(column(11, "要闻"), column(21, "科技")));
        Activity screen = openOffline();
        awaitToast(host, "下载完成");
        await(host, () -> host.visibleTexts().containsAll(List.of("要闻", "科技")), "downloaded columns listed");
        assertTrue(host.visibleTexts().contains("城市书房夜间开放"));

        ListView columns = screen.findViewById(R.id.offline_list);
        // getChildAt(0) is the first row on screen, and its more button opens that column's
        // articles.
        columns.getChildAt(0).findViewById(R.id.offline_more).performClick();
        await(host, () -> host.current() instanceof OfflineDownloadMoreActivity, "the column's articles");
        assertTrue(host.visibleTexts().contains("城市书房夜间开放"));
    }
}
