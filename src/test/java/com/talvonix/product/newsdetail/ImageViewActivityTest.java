/*
 * Each test opens ImageViewActivity through open, which rebuilds a list image row's bundle from
 * the server row, and waits for the title. The first walks the three-picture atlas 103 of column
 * 11: counter, caption, paging, each page's load progress and saving through the media scanner.
 * The second signs in while the gallery stays open and checks that collect reaches the member's
 * favourites on the server.
 */
package com.talvonix.product.newsdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.talvonix.product.AppHost;
import com.talvonix.product.R;
import com.talvonix.product.newsdetail.fragments.ImageViewerFragment;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The image gallery of an atlas article: its pictures from the server, page by page, each with its loading percentage. */
@RunWith(RobolectricTestRunner.class)
public class ImageViewActivityTest {

    private static String text(ImageViewActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the gallery with the bundle a list's image row sends (ColumnUtils.dealImageItemClick). */
    private static ImageViewActivity open(AppHost host, int column, int article) throws Exception {
        // Row values are strings, so countPraise and fileId are parsed to int; column_id is sent
        // as 0.
        HashMap<String, String> row = DetailSupport.listRow(column, article);
        Bundle bundle = new Bundle();
        bundle.putString("title", row.get("title"));
        bundle.putInt("countPraise", Integer.parseInt(row.get("countPraise")));
        bundle.putInt("news_id", Integer.parseInt(row.get("fileId")));
        bundle.putInt("column_id", 0);
        return DetailSupport.show(host, new Intent().putExtras(bundle), ImageViewActivity.class);
    }

    @Test
    public void galleryShowsTheAtlasPageByPage() throws Exception {
        final AppHost host = new AppHost();
        AppHost.server();
        final ImageViewActivity gallery = open(host, 11, 103);
        assertTrue(host.waitUntil(() -> "图集：春日公园".equals(text(gallery, R.id.tv_img_detail_title)), 8000));
        assertEquals("1", text(gallery, R.id.imageview_chose_firstnum));
        // The total is shown with its slash, so a three-picture atlas reads /3 beside a current
        // page of 1.
        assertEquals("/3", text(gallery, R.id.imageview_chose_secondtnum));
        assertEquals("图集：春日公园 1", text(gallery, R.id.tv_img_detail_content));

        ViewPager pager = (ViewPager) gallery.findViewById(R.id.image_viewpager);
        pager.setCurrentItem(1);
        // host.step runs the work the page change posted, so the counter and caption read page 2.
        host.step();
        assertEquals("2", text(gallery, R.id.imageview_chose_firstnum));
        assertEquals("图集：春日公园 2", text(gallery, R.id.tv_img_detail_content));

        // each page loads its picture, telling how far the download is until it shows
        int pages = 0;
        // The 3 asserted below matches the /3 total, so a fragment for every page must be in the
        // manager, not only the one shown.
        for (Fragment f : gallery.getSupportFragmentManager().getFragments()) {
            if (f instanceof ImageViewerFragment) {
                pages++;
                final TextView percent = (TextView) f.getView().findViewById(R.id.tv_detail_progress);
                // The label hides once the picture shows, and its last text must be 100%.
                assertTrue(host.waitUntil(() -> percent.getVisibility() == View.GONE, 5000));
                assertEquals("100%", percent.getText().toString());
            }
        }
        assertEquals(3, pages);

        // saving the shown picture hands it to the system's media scanner, so the gallery lists it
        DetailSupport.tap(gallery.findViewById(R.id.save_img_btn));
        assertTrue(host.waitUntil(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()), 8000));
        boolean scanned = false;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // The or-assignment keeps the flag set once any broadcast so far is a scan request,
            // whatever order they were sent in.
            scanned |= Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(sent.getAction());
        }
        assertTrue(scanned);
    }

    @Test
    public void collectAfterSigningInOnTheOpenGalleryGoesToTheMember() throws Exception {
        final AppHost host = new AppHost();
        final ImageViewActivity gallery = open(host, 151, 122);
        assertTrue(host.waitUntil(() -> "图集：书店地图".equals(text(gallery, R.id.tv_img_detail_title)), 8000));
        // signed in while the gallery stays open; back on it, the comment button reads the account, then collect
        DetailSupport.signIn(host);
        String me = gallery.getAccountInfo().getMember().getUid();
        DetailSupport.tap(gallery.findViewById(R.id.img_btn_comment_publish));
        // Two 850 ms sleeps put about 1.7 s of wall time between the two taps, past the 800 ms
        // double-tap window.
        DetailSupport.pause();
        DetailSupport.pause();
        DetailSupport.tap(gallery.findViewById(R.id.img_btn_detail_collect));
        assertTrue(host.waitUntil(() -> gallery.findViewById(R.id.img_btn_detail_collect_cancle).getVisibility() == View.VISIBLE, 5000));
        // The favourites answer is checked as text for the article id in quotes.
        assertTrue(DetailSupport.get("api/userdata/getFavorites?userId=" + me).contains("\"122\""));
    }
}
