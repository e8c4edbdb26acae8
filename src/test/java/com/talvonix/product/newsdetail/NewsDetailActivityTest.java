/*
 * Articles are opened as a list tap opens them, through ColumnUtils.dealClick on Home with the
 * server's list row; open then waits for the template in the WebView and runs the client's
 * page-finished step by hand. The fields hold the latest opened screen, its WebView and its
 * template URL, and each open replaces them. The first test follows one article through the bottom
 * bar, the page's link schemes, a signed-in collect and follow, and an unreachable server with a
 * retry; the second checks the stored font size reaches the page and that the template styles each
 * size.
 */
package com.talvonix.product.newsdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.talvonix.product.AppHost;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.comment.ui.CommentActivity;
import com.talvonix.product.core.cache.ACache;
import com.talvonix.product.memberCenter.ui.NewLoginActivity2;
import com.talvonix.product.newsdetail.model.DetailMessageEvent;
import com.talvonix.product.util.ColumnUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.greenrobot.eventbus.EventBus;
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
    /**
     * The file URL of the local template, built in open from the screen's files directory.
     */
    private String page;

    /** Opens an article from its column list's row on Home, as a tap does, and waits for the page. */
    private void open(Activity home, int column, int fileId) throws Exception {
        // The wait needs a screen other than the one shown before, so reopening article 101 after
        // sign-in cannot match the old page.
        final Activity before = host.current();
        ColumnUtils.dealClick(home, null, null, DetailSupport.listRow(column, fileId), "", null);
        assertTrue(host.waitUntil(() -> host.current() != before && host.current() instanceof NewsDetailService.NewsDetailActivity, 5000));
        detail = host.current();
        // The article's WebView is the first child of the layout_newdetail frame.
        web = (WebView) ((FrameLayout) detail.findViewById(R.id.layout_newdetail)).getChildAt(0);
        assertTrue(host.waitUntil(() -> templateLoaded(web), 10000));
        page = "file://" + detail.getFilesDir() + "/TALVONIXReader/localClientTemplate/content_template.html";
        // Robolectric's WebView loads nothing, so the client's page-finished step only runs
        // through this call.
        shadowOf(web).getWebViewClient().onPageFinished(web, page);
    }

    /** The template is loaded; signed in, the page is then told the author's follow state, which may be the last load. */
    private static boolean templateLoaded(WebView w) {
        // String.valueOf turns a null, meaning no load yet, into "null", which matches neither
        // case.
        String url = String.valueOf(shadowOf(w).getLastLoadedUrl());
        // Signed in, the last load can be javascript:changeFocusState(false) instead of the
        // template, and it still counts as loaded.
        return url.endsWith("content_template.html") || url.startsWith("javascript:changeFocusState(");
    }

    private static int serverCount(int id, String key) throws Exception {
        // counts answers one JSON object; key names the number read, such as countPraise.
        return new JsonParser().parse(DetailSupport.get("api/main/counts?id=" + id)).getAsJsonObject().get(key).getAsInt();
    }

    private boolean link(String url) {
        // True means the client handled the URL itself instead of the WebView loading it.
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    @Test
    public void articleFromTheListShowsItsPageAndItsBarLinksAccountAndErrorPathsWork() throws Exception {
        host = DetailSupport.home();
        Activity home = host.current();
        open(home, 11, 101);
        File dir = new File(page.substring("file://".length())).getParentFile();
        assertTrue(new File(dir, "content_template.html").isFile());
        // articleJson.js sits beside the template; js is the assertion message, so a failure
        // prints the file.
        String js = new String(Files.readAllBytes(new File(dir, "articleJson.js").toPath()), StandardCharsets.UTF_8);
        // It must be one assignment, var articleJson ={...} ending in a semicolon, with the
        // article's title inside.
        assertTrue(js, js.startsWith("var articleJson ={") && js.contains("城市书房夜间开放") && js.endsWith(";"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_detail_bottom).getVisibility());

        // the comment count is the server's
        final TextView comments = (TextView) detail.findViewById(R.id.tv_detailed_comment_num);
        final String count = DetailSupport.get("api/main/discussCount?id=101&type=0");
        assertTrue(host.waitUntil(() -> count.equals(comments.getText().toString()), 5000));

        // praise: reaches the server once, the button turns to "praised"
        int praisesBefore = serverCount(101, "countPraise");
        // Each pause before a tap puts over 800 ms of wall time since the previous tap, so the
        // fast-double-click check does not drop it.
        DetailSupport.pause();
        DetailSupport.tap(detail.findViewById(R.id.img_detail_praise));
        assertTrue(host.waitUntil(() -> detail.findViewById(R.id.img_detail_praise_cancle).getVisibility() == View.VISIBLE, 5000));
        // The server count is read before and after, so exactly one praise must reach it.
        assertEquals(praisesBefore + 1, serverCount(101, "countPraise"));
        assertEquals(detail.getString(R.string.prise_sucess), ShadowToast.getTextOfLatestToast());

        // share: nothing can be shared in this build, and the screen says so
        DetailSupport.pause();
        DetailSupport.tap(detail.findViewById(R.id.img_btn_detail_share));
        assertTrue(host.waitUntil(() -> detail.getString(R.string.share_error).equals(ShadowToast.getTextOfLatestToast()), 3000));

        // collect without an account asks for a sign-in
        DetailSupport.pause();
        DetailSupport.tap(detail.findViewById(R.id.img_btn_detail_collect));
        // Without an account, collect starts the login screen; the intent is read from
        // Robolectric's record of started activities.
        Intent next = DetailSupport.nextStarted(detail);
        assertEquals(NewLoginActivity2.class.getName(), next.getComponent().getClassName());

        // the comment buttons open the article's comments
        DetailSupport.pause();
        DetailSupport.tap(detail.findViewById(R.id.img_btn_commont_viewer));
        next = DetailSupport.nextStarted(detail);
        assertEquals(CommentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(101, next.getIntExtra("newsid", 0));
        // The default true differs from the expected false, so a missing isInput extra fails; the
        // viewer opens without the input.
        assertFalse(next.getBooleanExtra("isInput", true));

        // the page's links: a related article, a picture (the gallery at that picture), any other page
        assertTrue(link("relatedarticle:///102.do"));
        next = DetailSupport.nextStarted(detail);
        assertEquals(NewsDetailService.NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(102, next.getIntExtra("news_id", 0));
        String picture = AppHost.server().base() + "img/1e5a96_720x480.png";
        assertTrue(link("image:" + picture));
        // The image link posts a sticky DetailMessageEvent with the article id and its pictures,
        // whose current position points at the tapped picture.
        DetailMessageEvent album = EventBus.getDefault().getStickyEvent(DetailMessageEvent.class);
        assertEquals(101, album.getNewsID());
        assertEquals(picture, album.getDetailImgBeanArray().get(album.getCurrentPosition()).imageUrl);
        assertTrue(host.waitUntil(() -> host.current() instanceof ImageViewActivity, 5000));
        // The gallery takes the article's title as its own.
        assertEquals("城市书房夜间开放", ((TextView) host.current().findViewById(R.id.tv_img_detail_title)).getText().toString());
        // Any other http URL goes to LinkWebViewActivity with the URL in its URL extra.
        assertTrue(link(AppHost.server().base() + "other/aboutus.html"));
        next = DetailSupport.nextStarted(detail);
        assertEquals(LinkWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(AppHost.server().base() + "other/aboutus.html", next.getStringExtra("URL"));

        // signed in
        DetailSupport.signIn(host);
        // Reopened after sign-in so the new screen reads the account; me is the uid the server
        // queries use.
        open(home, 11, 101);
        final String me = ((NewsDetailService.NewsDetailActivity) detail).getAccountInfo().getMember().getUid();
        // collect and take back, through the member's favourites on the server
        assertEquals(View.VISIBLE, detail.findViewById(R.id.img_btn_detail_collect).getVisibility());
        DetailSupport.pause();
        DetailSupport.tap(detail.findViewById(R.id.img_btn_detail_collect));
        assertTrue(host.waitUntil(() -> detail.findViewById(R.id.img_btn_detail_collect_cancle).getVisibility() == View.VISIBLE, 5000));
        // Favourites are matched as text on the quoted id "101".
        assertTrue(DetailSupport.get("api/userdata/getFavorites?userId=" + me).contains("\"101\""));
        DetailSupport.pause();
        DetailSupport.tap(detail.findViewById(R.id.img_btn_detail_collect_cancle));
        assertTrue(host.waitUntil(() -> detail.findViewById(R.id.img_btn_detail_collect).getVisibility() == View.VISIBLE, 5000));
        assertFalse(DetailSupport.get("api/userdata/getFavorites?userId=" + me).contains("\"101\""));

        // the author link in the page follows, then unfollows; the page is told the state
        assertTrue(link("focusauthor://1"));
        assertTrue(host.waitUntil(() -> "javascript:changeFocusState(true)".equals(shadowOf(web).getLastLoadedUrl()), 5000));
        // isAttention answers the bare text true or false.
        assertEquals("true", DetailSupport.get("api/author/isAttention?authorID=1&userID=" + me));
        assertTrue(link("focusauthor://1"));
        assertTrue(host.waitUntil(() -> "javascript:changeFocusState(false)".equals(shadowOf(web).getLastLoadedUrl()), 5000));
        assertEquals("false", DetailSupport.get("api/author/isAttention?authorID=1&userID=" + me));

        // the server out of reach: the error page and a comment count of 0; a tap on it tries again
        ReaderApplication readApp = (ReaderApplication) detail.getApplication();
        String server = readApp.columnServer;
        // columnServer is pointed at a loopback port so the detail request fails; the old value is
        // kept to put back.
        readApp.columnServer = "http://127.0.0.1:9/amuc/";
        final Activity before = host.current();
        // Article 106 is opened while the server is out of reach.
        ColumnUtils.dealClick(home, null, null, DetailSupport.listRow(11, 106), "", null);
        assertTrue(host.waitUntil(() -> host.current() != before && host.current() instanceof NewsDetailService.NewsDetailActivity, 5000));
        final Activity offline = host.current();
        final WebView offlineWeb = (WebView) ((FrameLayout) offline.findViewById(R.id.layout_newdetail)).getChildAt(0);
        assertTrue(host.waitUntil(() -> offline.findViewById(R.id.layout_error).getVisibility() == View.VISIBLE, 10000));
        assertEquals("0", ((TextView) offline.findViewById(R.id.tv_detailed_comment_num)).getText().toString());
        // Restored before the tap on the error page, so the retry reaches the server.
        readApp.columnServer = server;
        DetailSupport.pause();
        DetailSupport.tap(offline.findViewById(R.id.layout_error));
        // The retry must hide the error view and load the template again.
        assertTrue(host.waitUntil(() -> offline.findViewById(R.id.layout_error).getVisibility() == View.GONE
                && templateLoaded(offlineWeb), 10000));
    }

    @Test
    public void thePageHasAStyleForEachFontSizeTheAppSends() throws Exception {
        host = DetailSupport.home();
        // 超大, as the settings screen stores it
        ACache.get(host.current()).put("detailFontSize_siteID_" + ReaderApplication.siteid, "10");
        open(host.current(), 11, 101);
        // A progress of 100 makes the client send the stored size to the page.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals("javascript:changeFontSize('10')", shadowOf(web).getLastLoadedUrl());
        // changeFontSize(n) gives the page the class "f" + n; the sizes run from 小 (-5) to 超大 (10)
        String template = new String(Files.readAllBytes(new File(page.substring("file://".length())).toPath()), StandardCharsets.UTF_8);
        assertTrue(template.contains("document.body.className = 'f' + n;"));
        // n takes -5, 0, 5 and 10, so four classes are checked, such as .f-5{font-size: for 小.
        for (int n = -5; n <= 10; n += 5) {
            assertTrue("no style for size " + n, template.contains(".f" + n + "{font-size:"));
        }
    }
}
