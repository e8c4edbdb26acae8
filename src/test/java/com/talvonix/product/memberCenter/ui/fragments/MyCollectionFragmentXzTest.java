/*
 * Checks the style-302 collections list. Articles are collected through
 * NewsDetailService.getcollect as the detail screen does, then the screen is opened and compared
 * with the server's favourites. One test removes a collection with its row's delete button and
 * counts what the server still keeps. The other collects 23 items, 20 articles and 3 activities,
 * waits for a first page of 20, then scrolls to the last row so that the remaining 3 load.
 */
package com.talvonix.product.memberCenter.ui.fragments;

import static org.junit.Assert.*;

import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.google.gson.JsonParser;
import com.talvonix.product.AppHost;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.memberCenter.Members;
import com.talvonix.product.memberCenter.ui.MyMemberCenterActivity;
import com.talvonix.product.newsdetail.model.NewsDetailService;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My collections (style 302: MyMemberCenterActivity with MyCollectionFragmentXz, api/userdata/getUserFavorites). */
@RunWith(RobolectricTestRunner.class)
public class MyCollectionFragmentXzTest extends Members {

    /** Collects articles as the detail screen does (NewsDetailService.getcollect, add). */
    private void collect(int... ids) throws Exception {
        // One request per id is sent without waiting between them, and successes are counted in an
        // AtomicInteger; onFail does nothing, so a failed request leaves the count short and the
        // wait below is never satisfied.
        ReaderApplication app = ReaderApplication.getInstace();
        String uid = app.getAccountInfo().getMember().getUid();
        AtomicInteger done = new AtomicInteger();
        for (int id : ids) {
            NewsDetailService.getInstance().getcollect(app.collectServer, uid, ReaderApplication.siteid, "0", String.valueOf(id), 0, "", new CallBackListener<String>() {
                public void onStart() {
                }

                public void onSuccess(String result) {
                    done.incrementAndGet();
                }

                public void onFail(String result) {
                }
            });
        }
        await(host, () -> done.get() == ids.length, "collected");
    }

    private MyMemberCenterActivity openCollections() throws Exception {
        return (MyMemberCenterActivity) openColumn(host, "302", "我的收藏");
    }

    @Test
    public void listsCollectedArticlesAndCancelsOne() throws Exception {
        newMember("collector1", "secret11", "collector1@example.org");
        login(host, "collector1", "secret11");
        collect(101, 102);
        MyMemberCenterActivity screen = openCollections();
        await(host, () -> host.visibleTexts().contains("城市书房夜间开放"), "collected titles shown");
        assertTrue(host.visibleTexts().contains("地铁三号线试运行"));

        // near finds the delete button in the same row as the title, so the article that is
        // cancelled is the one named.
        near(withText(screen.getWindow().getDecorView(), "地铁三号线试运行"), R.id.btnDelete).performClick();
        awaitToast(host, "取消收藏成功！");
        await(host, () -> !host.visibleTexts().contains("地铁三号线试运行"), "row removed");
        assertTrue(host.visibleTexts().contains("城市书房夜间开放"));
        // The server count is checked as well as the screen: one of the two favourites remains.
        assertEquals(1, favourites("collector1"));
    }

    /** How many favourites the server keeps for the member. */
    private static int favourites(String name) throws Exception {
        // The member's id comes from the server store, and the server's getFavorites answer is
        // counted by the size of its data array.
        String uid = AppHost.server().store().member(name).get("id").getAsString();
        return new JsonParser().parse(get("api/userdata/getFavorites?userId=" + uid)).getAsJsonObject().getAsJsonArray("data").size();
    }

    @Test
    public void aSecondPageFollowsAFullFirstPage() throws Exception {
        newMember("collector2", "secret22", "collector2@example.org");
        login(host, "collector2", "secret22");
        // the stand-in's twenty articles and three activities
        collect(101, 102, 103, 104, 105, 106, 107, 111, 112, 113, 121, 122, 123, 131, 132, 141, 142, 151, 161, 171);
        collect(301, 302, 303);
        MyMemberCenterActivity screen = openCollections();
        ListView list = screen.findViewById(R.id.newslist_fragment);
        // The ListView wraps its adapter in a HeaderViewListAdapter, so rows are counted on the
        // wrapped adapter and headers or footers are not included.
        BaseAdapter rows = (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        await(host, () -> rows.getCount() == 20, "first page");
        // Selecting the last row scrolls to the end of the list, which is what asks for the next
        // page.
        list.setSelection(list.getCount() - 1);
        await(host, () -> rows.getCount() > 20, "second page");
        // The pause lets any further page arrive before the count is fixed at 20 + 3 = 23.
        settle(host, 500);
        assertEquals(23, rows.getCount());
    }
}
