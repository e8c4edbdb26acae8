package com.galvovex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.talvonix.product.AppHost;
import com.talvonix.product.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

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

    /** A phone on Wi-Fi (every record carries the network type), with the SDK set up for this app. */
    private static void onWifi() {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        DataAnalySdkInit.DataAnalyctx = RuntimeEnvironment.getApplication();
        DataAnalySdkInit.appid = "YOUR_APP_ID";
    }

    @Test
    public void eventsAreStoredAndSentTogetherOnceTheIntervalHasPassed() throws Exception {
        final StandInServer server = AppHost.server();
        AppHost host = new AppHost();
        onWifi();
        DataAnalySdkInit.hostURL = RuntimeEnvironment.getApplication().getString(R.string.app_global_address);
        DataAnalySdkInit.timespan = "0";
        DataAnalySdkInit sdk = new DataAnalySdkInit();
        final int batches = server.store().eventCount("batchcommit");
        final int events = server.store().eventCount("batchcommit.events");

        sdk.columnclickDateAnaly("-1", "要闻", "~");
        assertTrue("a batch goes out at once", host.waitUntil(() ->
                server.store().eventCount("batchcommit") == batches + 1 && stored() == 0, 10000));
        assertEquals(events + 1, server.store().eventCount("batchcommit.events"));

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
        assertEquals(events + 4, server.store().eventCount("batchcommit.events"));
    }

    @Test
    public void eventsOfAFailedBatchStayForTheNextOne() throws Exception {
        final StandInServer server = AppHost.server();
        new AppHost();
        onWifi();
        DataAnalySdkInit.timespan = "3600";
        ReflectionHelpers.setStaticField(DataAnalySdkInit.class, "lastSendTime", System.currentTimeMillis());
        // nothing answers at this address: the batch fails and the event stays on the phone
        DataAnalySdkInit.hostURL = "http://127.0.0.1:1";
        new DataAnalySdkInit().columnclickDateAnaly("-1", "要闻", "~");
        AlarmReceiver.onReceive(RuntimeEnvironment.getApplication());
        assertEquals(1, stored());

        // the server answers again: the next batch carries the event
        DataAnalySdkInit.hostURL = RuntimeEnvironment.getApplication().getString(R.string.app_global_address);
        new DataAnalySdkInit();
        final int events = server.store().eventCount("batchcommit.events");
        AlarmReceiver.onReceive(RuntimeEnvironment.getApplication());
        assertEquals(0, stored());
        assertEquals(events + 1, server.store().eventCount("batchcommit.events"));
    }
}
