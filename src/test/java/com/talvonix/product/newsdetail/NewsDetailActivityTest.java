package com.talvonix.product.newsdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvonix.product.AppHost;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.comment.ui.CommentActivity;
import com.talvonix.product.memberCenter.ui.NewLoginActivity2;
import com.talvonix.product.util.ColumnUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The article screen as the lists open it: template and article JSON into the WebView, the bottom bar's jobs. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {

    private AppHost host;
    private Activity detail;
    private WebView web;

    /** Opens an article from its column list's row, as a tap does, and waits for the page. */
    private void open(int column, int fileId) throws Exception {
        host = DetailSupport.home();
        ColumnUtils.dealClick(host.current(), null, null, DetailSupport.listRow(column, fileId), "", null);
        assertTrue(host.waitUntil(() -> host.current() instanceof NewsDetailService.NewsDetailActivity, 5000));
        detail = host.current();
        web = (WebView) ((FrameLayout) detail.findViewById(R.id.layout_newdetail)).getChildAt(0);
        assertTrue(host.waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null
                && shadowOf(web).getLastLoadedUrl().endsWith("content_template.html"), 10000));
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
    }

    private static int serverCount(int id, String key) throws Exception {
        return new JsonParser().parse(DetailSupport.get("api/main/counts?id=" + id)).getAsJsonObject().get(key).getAsInt();
    }

    private boolean link(String url) {
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    @Test
    public void articleShowsTemplateJsonCountsAndTheBottomBarWorks() throws Exception {
        ReaderApplication.isLogins = false;
        open(11, 101);
        File dir = new File(shadowOf(web).getLastLoadedUrl().substring("file://".length())).getParentFile();
        assertTrue(new File(dir, "content_template.html").isFile());
        String js = new String(Files.readAllBytes(new File(dir, "articleJson.js").toPath()), StandardCharsets.UTF_8);
        assertTrue(js, js.startsWith("var articleJson ={") && js.contains("城市书房夜间开放") && js.endsWith(";"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_detail_bottom).getVisibility());

        // the comment count is the server's
        final TextView comments = (TextView) detail.findViewById(R.id.tv_detailed_comment_num);
        final String count = DetailSupport.get("api/main/discussCount?id=101&type=0");
        assertTrue(host.waitUntil(() -> count.equals(comments.getText().toString()), 5000));

        // praise: reaches the server once, the button turns to "praised"
        int praisesBefore = serverCount(101, "countPraise");
        detail.findViewById(R.id.img_detail_praise).performClick();
        assertTrue(host.waitUntil(() -> detail.findViewById(R.id.img_detail_praise_cancle).getVisibility() == View.VISIBLE, 5000));
        assertEquals(praisesBefore + 1, serverCount(101, "countPraise"));
        assertEquals(detail.getString(R.string.prise_sucess), ShadowToast.getTextOfLatestToast());

        // share: nothing can be shared in this build, and the screen says so
        detail.findViewById(R.id.img_btn_detail_share).performClick();
        assertTrue(host.waitUntil(() -> detail.getString(R.string.share_error).equals(ShadowToast.getTextOfLatestToast()), 3000));

        // collect without an account asks for a sign-in
        detail.findViewById(R.id.img_btn_detail_collect).performClick();
        Intent next = DetailSupport.nextStarted(detail);
        assertEquals(NewLoginActivity2.class.getName(), next.getComponent().getClassName());

        // the comment buttons open the article's comments
        detail.findViewById(R.id.img_btn_commont_viewer).performClick();
        next = DetailSupport.nextStarted(detail);
        assertEquals(CommentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(101, next.getIntExtra("newsid", 0));
        assertFalse(next.getBooleanExtra("isInput", true));
    }
}
