/*
 * Checks the full-screen gallery screen through the shared test host. Three picture URLs and a
 * start position go in as intent extras. The counter text and pager position are read back after
 * opening, after a page change, and the back tap must finish the screen.
 */
package com.talvonix.product.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.talvonix.product.AppHost;
import com.talvonix.product.R;
import com.talvonix.product.newsdetail.DetailSupport;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The full-screen picture pager of a live report: opens at the tapped picture, counts along, back closes it. */
@RunWith(RobolectricTestRunner.class)
public class ImageGalleryActivityTest {

    @Test
    public void pagerOpensAtThePictureAndCounts() throws Exception {
        final AppHost host = new AppHost();
        String base = AppHost.server().base();
        ArrayList<String> urls = new ArrayList<String>();
        urls.add(base + "img/4f81bd_720x480.png");
        urls.add(base + "img/9bbb59_720x480.png");
        urls.add(base + "img/c0504d_720x480.png");
        // Position 1 is zero-based, so the counter should read 2/3, the second of the three URLs,
        // and the pager's current item should be 1.
        ImageGalleryActivity gallery = DetailSupport.show(host,
                new Intent().putStringArrayListExtra("urls", urls).putExtra("position", 1), ImageGalleryActivity.class);
        TextView counter = (TextView) gallery.findViewById(R.id.description);
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.see_image_gallery_viewpager);
        assertEquals("2/3", counter.getText().toString());
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);
        // host.step() runs between the page change and the counter check, so any work the change
        // queues has run before the text is read.
        host.step();
        assertEquals("3/3", counter.getText().toString());
        DetailSupport.tap(gallery.findViewById(R.id.see_image_gallery_back));
        assertTrue(gallery.isFinishing());
    }
}
