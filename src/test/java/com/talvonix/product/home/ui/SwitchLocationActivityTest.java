/*
 * Opens SwitchLocationActivity for the parent column given in the extra theParentColumnId, then
 * taps okSubmit. A submitted pick shows up as the sticky SwitchLocationMessageEvent on the default
 * EventBus. The saved pick is read from the "readerMsg" preferences under "citySelectedPos".
 */
package com.talvonix.product.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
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
        // showData becomes visible once the lists have loaded, even when they are empty.
        Homes.await(host, () -> screen.showData.isShown(), "the column lists");
        assertEquals(0, screen.listViewLeft.getCount());
        assertFalse(host.visibleTexts().contains("春季读书"));
        screen.okSubmit.performClick();
        // With nothing to pick, the screen stays open and no sticky event is posted.
        assertFalse(screen.isFinishing());
        assertNull(EventBus.getDefault().getStickyEvent(MessageEvent.SwitchLocationMessageEvent.class));
    }

    @Test
    public void aSavedCityBeyondTheShorterListFallsBackToTheFirst() throws Exception {
        AppHost host = Homes.started();
        // A third city was picked earlier; the local column now offers two (江城, 临江).
        ReaderApplication.getInstace().getSharedPreferences("readerMsg", Context.MODE_PRIVATE).edit().putInt("citySelectedPos", 2).commit();
        Homes.launcher().startActivity(new Intent(ReaderApplication.getInstace(), SwitchLocationActivity.class).putExtra("theParentColumnId", 5));
        SwitchLocationActivity screen = Homes.shown(host, SwitchLocationActivity.class);
        Homes.awaitTexts(host, "江城", "临江", "江城城区");
        screen.okSubmit.performClick();
        assertTrue(screen.isFinishing());
        // The out-of-range saved index falls back to index 0, "江城".
        assertEquals("江城", EventBus.getDefault().getStickyEvent(MessageEvent.SwitchLocationMessageEvent.class).selectColumn.getColumnName());
    }
}
