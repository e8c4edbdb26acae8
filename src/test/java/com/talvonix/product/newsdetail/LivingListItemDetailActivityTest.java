/*
 * Both tests build the SeeLiving and bundle a list's live row sends from the server row of article
 * 131 in column 16, open LivingListItemDetailActivity and wait for the first report. The first
 * checks further reports, the two labels and the comment intent started by title_submit; the
 * second feeds a blank answer straight to the presenter's private listener and checks the shown
 * reports stay.
 */
package com.talvonix.product.newsdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.talvonix.product.AppHost;
import com.talvonix.product.FeatureKit;
import com.talvonix.product.R;
import com.talvonix.product.comment.ui.CommentActivity;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.newsdetail.bean.SeeLiving;
import com.talvonix.product.newsdetail.fragments.DetailLivingFragment;
import com.talvonix.product.newsdetail.presenter.DetailLivingPresenterIml;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The live room: the live's reports from the server under its summary, and writing a comment on the live. */
@RunWith(RobolectricTestRunner.class)
public class LivingListItemDetailActivityTest {

    @Test
    public void liveRoomShowsTheReportsAndOpensItsComments() throws Exception {
        final AppHost host = new AppHost();
        HashMap<String, String> row = DetailSupport.listRow(16, 131);
        // what a list's live row sends (ColumnUtils.dealLive; the live is the article itself when it links to none)
        SeeLiving live = new SeeLiving();
        live.fileId = row.get("fileId");
        live.title = row.get("title");
        live.publishtime = row.get("publishtime");
        // content takes the row's attAbstract, the summary shown above the reports.
        live.content = row.get("attAbstract");
        Bundle bundle = new Bundle();
        bundle.putSerializable("seeLiving", live);
        // sourceType goes as the string "1", while newsid goes as an int.
        bundle.putString("sourceType", "1");
        bundle.putInt("newsid", Integer.parseInt(row.get("fileId")));
        bundle.putString("fullNodeName", "");
        bundle.putString("titleImageUrl", row.get("picMiddle"));
        final LivingListItemDetailActivity room = DetailSupport.show(host, new Intent().putExtras(bundle),
                LivingListItemDetailActivity.class);
        assertTrue(host.waitUntil(() -> DetailSupport.shows(host, "首列车已从车辆段出发。"), 8000));
        assertTrue(DetailSupport.shows(host, "列车平稳到达终点站。"));
        assertTrue(DetailSupport.shows(host, "直播") && DetailSupport.shows(host, "评论"));

        DetailSupport.tap(room.findViewById(R.id.title_submit));
        // The intent is read from Robolectric's record of started activities rather than by
        // waiting for a new screen.
        Intent comments = DetailSupport.nextStarted(room);
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(131, comments.getIntExtra("newsid", 0));
        // The defaults of 0 and false differ from the expected values, so a missing extra fails
        // the test.
        assertEquals(1, comments.getIntExtra("source", 0));
        assertTrue(comments.getBooleanExtra("isInput", false));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aBlankLiveAnswerKeepsTheReports() throws Exception {
        final AppHost host = new AppHost();
        HashMap<String, String> row = DetailSupport.listRow(16, 131);
        SeeLiving live = new SeeLiving();
        live.fileId = row.get("fileId");
        live.title = row.get("title");
        // This bundle holds only seeLiving and newsid, yet the reports still load from the server.
        Bundle bundle = new Bundle();
        bundle.putSerializable("seeLiving", live);
        bundle.putInt("newsid", Integer.parseInt(row.get("fileId")));
        final LivingListItemDetailActivity room = DetailSupport.show(host, new Intent().putExtras(bundle),
                LivingListItemDetailActivity.class);
        assertTrue(host.waitUntil(() -> DetailSupport.shows(host, "首列车已从车辆段出发。"), 8000));
        DetailLivingFragment reports = FeatureKit.fragment(room, DetailLivingFragment.class);

        // the live page request answers 200 with a blank body, which parses to no response
        Field pageAnswer = DetailLivingPresenterIml.class.getDeclaredField("getDataListener");
        pageAnswer.setAccessible(true);
        ((CallBackListener<String>) pageAnswer.get(new DetailLivingPresenterIml(reports, "0", live.fileId, 131))).onSuccess("\n");
        // The blank answer must leave the reports already shown in place.
        assertTrue(DetailSupport.shows(host, "首列车已从车辆段出发。"));
    }
}
