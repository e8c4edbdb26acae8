package com.galvovex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.talvonix.product.AppHost;
import com.talvonix.product.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/**
 * The analytics SDK: each event is stored on the phone and the stored events go to the server in
 * one batch once the set interval has passed since the last batch.
 */
@RunWith(RobolectricTestRunner.class)
public class DataAnalySdkTest {

    private static int stored() {
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
        Cursor c = db.getAllContacts();
        int n = c.getCount();
        c.close();
        db.close();
        return n;
    }

    @Test
    public void eventsAreStoredAndSentTogetherOnceTheIntervalHasPassed() throws Exception {
        final StandInServer server = AppHost.server();
        AppHost host = new AppHost();
        DataAnalySdkInit.DataAnalyctx = RuntimeEnvironment.getApplication();
        DataAnalySdkInit.appid = "YOUR_APP_ID";
        DataAnalySdkInit.hostURL = RuntimeEnvironment.getApplication().getString(R.string.app_global_address);
        DataAnalySdkInit.timespan = "0";
        DataAnalySdkInit sdk = new DataAnalySdkInit();
        final int batches = server.store().eventCount("batchcommit");

        sdk.columnclickDateAnaly("-1", "要闻", "~");
        System.out.println("DBG stored after save " + stored());
        for (int k = 0; k < 20; k++) host.step();
        System.out.println("DBG stored later " + stored());
        for (org.robolectric.shadows.ShadowLog.LogItem i : org.robolectric.shadows.ShadowLog.getLogs()) if (i.tag.equals("REC") || i.throwable != null || i.type >= 5) System.out.println("DBG " + i.tag + " " + i.msg + " " + i.throwable);
        assertTrue("a batch goes out at once", host.waitUntil(() ->
                server.store().eventCount("batchcommit") == batches + 1 && stored() == 0, 10000));

        // Within the interval the events wait on the phone.
        DataAnalySdkInit.timespan = "3600";
        sdk.articleclickDateAnaly("-1", "要闻", "101", "", "testa", "~");
        sdk.articleviewDateAnaly("-1", "要闻", "101", "~");
        host.step();
        assertEquals(2, stored());
        assertEquals(batches + 1, server.store().eventCount("batchcommit"));

        // The next batch carries them along with the new event.
        DataAnalySdkInit.timespan = "0";
        sdk.shareDateAnaly("-1", "要闻", "101", "~");
        assertTrue(host.waitUntil(() ->
                server.store().eventCount("batchcommit") == batches + 2 && stored() == 0, 10000));
    }
}
