/*
 * Checks the style-304 read history, which is fed by ReadRecordUtil.readNews as the news lists do
 * when an article opens and is stored as ReadRecord rows. The first test checks that the newest
 * read comes first, that a second read of an article keeps a single row, and that clearing through
 * the confirm dialog empties both the table and the screen. The second checks that a vote link
 * opened from history starts LinkWebViewActivity with a uid extra.
 */
package com.talvonix.product.memberCenter.ui.fragments;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.talvonix.product.R;
import com.talvonix.product.bean.sugar.ReadRecord;
import com.talvonix.product.memberCenter.Members;
import com.talvonix.product.newsdetail.LinkWebViewActivity;
import com.talvonix.product.util.ReadRecordUtil;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Read history (style 304: MyMemberCenterActivity with MyReadRecordListFragment) and clearing it. */
@RunWith(RobolectricTestRunner.class)
public class MyReadRecordListFragmentTest extends Members {

    /** Records a read as the news lists do when an article opens (ReadRecordUtil.readNews). */
    private void read(String id, String title) throws Exception {
        // The map holds the keys readNews is given by the news lists; the short pause gives each
        // read a different read time, so the order below can be checked.
        HashMap<String, String> article = new HashMap<>();
        article.put("resourceId", id);
        article.put("title", title);
        article.put("publishtime", "2024-03-01 09:00:00");
        article.put("articleType", "0");
        ReadRecordUtil.readNews(article);
        settle(host, 200); // the next read gets a later read time
    }

    @Test
    public void listsReadArticlesNewestFirstAndClearsThem() throws Exception {
        login(host, DEMO, DEMO_PASSWORD);
        read("101", "城市书房夜间开放");
        read("102", "地铁三号线试运行");
        read("101", "城市书房夜间开放"); // read again: one record, now the newest
        Activity screen = openColumn(host, "304", "阅读历史");
        await(host, () -> host.visibleTexts().contains("城市书房夜间开放"), "history listed");
        List<String> texts = host.visibleTexts();
        assertTrue(texts.indexOf("城市书房夜间开放") < texts.indexOf("地铁三号线试运行"));
        // Three reads of two articles leave two records.
        assertEquals(2, ReadRecord.count(ReadRecord.class));

        click(host, screen, R.id.clearBtn);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_delete_submit).performClick();
        // The table is counted straight after the click, with no step, so the clearing has to
        // happen inside the click.
        assertEquals(0, ReadRecord.count(ReadRecord.class));
        openColumn(host, "304", "阅读历史");
        await(host, () -> host.visibleTexts().contains("暂无阅读历史"), "empty history");
    }

    @Test
    public void opensAVoteLinkWithUidBeforeVType() throws Exception {
        login(host, DEMO, DEMO_PASSWORD);
        HashMap<String, String> link = new HashMap<>();
        link.put("resourceId", "103");
        link.put("title", "市民投票");
        link.put("articleType", "4");
        // A link whose query has an empty uid parameter placed before vType.
        link.put("contentUrl", "http://127.0.0.1:8765/amuc/vote.html?id=3&uid=&vType=0");
        ReadRecordUtil.readNews(link);
        Activity screen = openColumn(host, "304", "阅读历史");
        await(host, () -> host.visibleTexts().contains("市民投票"), "history listed");
        View row = withText(screen.getWindow().getDecorView(), "市民投票");
        // Climbs from the title text to the closest ancestor with a click listener, which is the
        // row that opens the link.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent page = nextStarted(host);
        assertEquals(LinkWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertNotNull(page.getStringExtra("uid")); // vType 0 is read, so the member's id goes along
    }
}
