package com.talvonix.product.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.talvonix.product.AppHost;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.home.Homes;
import com.talvonix.product.memberCenter.model.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Switch location: only local columns (style 205) are offered; with none there is nothing to submit. */
@RunWith(RobolectricTestRunner.class)
public class SwitchLocationActivityTest {

    @Test
    public void onlyLocalColumnsAreOfferedAndAnEmptyPickSubmitsNothing() throws Exception {
        AppHost host = Homes.started();
        // As the local header's "change city" opens it; column 14's children are no local columns.
        Homes.launcher().startActivity(new Intent(ReaderApplication.getInstace(), SwitchLocationActivity.class).putExtra("theParentColumnId", 14));
        SwitchLocationActivity screen = Homes.shown(host, SwitchLocationActivity.class);
        Homes.await(host, () -> screen.showData.isShown(), "the column lists");
        assertEquals(0, screen.listViewLeft.getCount());
        assertFalse(host.visibleTexts().contains("春季读书"));
        screen.okSubmit.performClick();
        assertFalse(screen.isFinishing());
        assertNull(EventBus.getDefault().getStickyEvent(MessageEvent.SwitchLocationMessageEvent.class));
    }
}
