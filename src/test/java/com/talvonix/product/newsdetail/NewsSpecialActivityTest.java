/*
 * Robolectric test that shows the special-topic screen through DetailSupport with a special node
 * id extra, checks that its list view exists, then taps the back image.
 */
package com.talvonix.product.newsdetail;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.talvonix.product.AppHost;
import com.talvonix.product.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The special-topic screen: its list under a title bar whose back image closes it. */
@RunWith(RobolectricTestRunner.class)
public class NewsSpecialActivityTest {

    @Test
    public void specialOpensWithItsListAndBackCloses() throws Exception {
        AppHost host = new AppHost();
        NewsSpecialActivity special = DetailSupport.show(host, new Intent().putExtra("specialnodeid", "15"), NewsSpecialActivity.class);
        assertNotNull(special.findViewById(R.id.lv_special_activity));
        DetailSupport.tap(special.findViewById(R.id.img_special_back));
        // isFinishing turns true as soon as finish() is called, before the activity is destroyed.
        assertTrue(special.isFinishing());
    }
}
