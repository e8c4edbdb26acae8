/*
 * Runs the splash's background job against the server at AppHost.server().base() and checks its
 * results. runSplashService starts SplashDownloadService with a ResultReceiver, the way the splash
 * presenter does, and returns the first event code the service reports. The tests cover the
 * fetched config being cached and applied to ReaderApplication, the ad shown on the splash opening
 * its article, an early tap being ignored, what an offline start needs from the cache, and the
 * article template being unpacked once. The app singleton and the WelcomeService cache are shared,
 * and the first test expects the config cache to start empty.
 */
package com.talvonix.product.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.talvonix.product.AppHost;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.common.FileUtils;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.home.ui.HomeActivity;
import com.talvonix.product.newsdetail.NewsDetailService;
import com.talvonix.product.welcome.model.WelcomeService;
import com.talvonix.product.welcome.presenter.SplashDownloadService;
import com.talvonix.product.welcome.ui.SplashActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The splash's config job: fetch, cache and apply the site config; the splash ad; the offline start; the article template. */
@RunWith(RobolectricTestRunner.class)
public class SplashDownloadServiceTest {
    /**
     * Launches screens and polls conditions with a timeout.
     */
    private AppHost host;
    private ReaderApplication app;
    /**
     * Every address the fetched config sets must begin with this base.
     */
    private String base;
    /**
     * Filled by the receiver and cleared at the start of each service run.
     */
    private final List<Integer> events = new ArrayList<Integer>();

    @Before
    public void setUp() throws Exception {
        base = AppHost.server().base();
        host = new AppHost();
        app = ReaderApplication.getInstace();
    }

    /** Starts the service as SplashPresenterImpl does and runs until it reports an event. */
    private int runSplashService() throws Exception {
        // Cleared so that an event from an earlier run is not returned.
        events.clear();
        // The receiver's results are delivered through the main looper.
        ResultReceiver receiver = new ResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle data) {
                // Only UPDATA_DOWNLOAD_PROGRESS results count; their "DownloadProgress" int
                // carries the event code that is compared with the EVENT_ constants.
                if (resultCode == SplashDownloadService.UPDATA_DOWNLOAD_PROGRESS) {
                    events.add(data.getInt("DownloadProgress"));
                }
            }
        };
        app.startService(new Intent(app, SplashDownloadService.class).putExtra("receiver", receiver));
        assertTrue("no event from the splash service", host.waitUntil(() -> !events.isEmpty(), 10000));
        // Only the first event is returned; later events of the same run are left in the list.
        return events.get(0);
    }

    private String cachedConfig() {
        // The key is built from the appID, the same way the offline test writes it.
        return WelcomeService.getInstance().mCache.getAsString("cache_config_appID_" + ReaderApplication.appID);
    }

    @Test
    public void onlineStartFetchesCachesAndAppliesTheSiteConfig() throws Exception {
        // Precondition: no config is cached before the online start.
        assertNull(cachedConfig());
        assertEquals(SplashDownloadService.EVENT_CONFIG_DOWNLOAD_FINISHED, runSplashService());
        String config = cachedConfig();
        assertTrue(config, config != null && config.contains("siteConfig"));
        assertEquals(1, ReaderApplication.siteid);
        // Each of these six addresses must have been set, and set from the server's base.
        for (String address : new String[]{app.memberCenterSSO, app.collectServer, app.amucUrl, app.rootUrl, app.activityServer, app.contentTemplate}) {
            assertTrue(address, address != null && address.startsWith(base));
        }
        // The group ids come under the numeric keys 5001 and 5002, the periods as text.
        assertEquals("36", app.paikeGroupId);
        assertEquals("35", app.baoliaoGroupId);
        assertEquals(2, app.paperPeriods);
    }

    @Test
    public void splashShowsTheSiteConfigsAdAndATapOpensItsArticleAfterHome() throws Exception {
        SplashActivity splash = (SplashActivity) host.launchUntil(SplashActivity.class, 30000);
        Button skip = splash.findViewById(R.id.btnSplashSkip);
        // The skip button becomes visible only once the ad is shown, so this waits for the ad.
        assertTrue("no ad shown", host.waitUntil(() -> skip.getVisibility() == View.VISIBLE, 20000));
        // The stand-in's pause (3 s) and its big picture (720x1280).
        assertEquals("跳过 3", skip.getText().toString());
        ImageView ad = splash.findViewById(R.id.ivSpash);
        ad.performClick();
        assertTrue(host.waitUntil(() -> host.current() instanceof NewsDetailService.NewsDetailActivity, 20000));
        // The detail screen receives the article's id and title as intent extras.
        assertEquals(101, host.current().getIntent().getIntExtra("theNewsID", 0));
        assertEquals("城市书房夜间开放", host.current().getIntent().getStringExtra("theTitle"));
        // The ad picture loads asynchronously, so its 1280 px intrinsic height is waited for
        // rather than read at once.
        assertTrue(host.waitUntil(() -> ad.getDrawable() != null && ad.getDrawable().getIntrinsicHeight() == 1280, 10000));
    }

    @Test
    public void aTapOnTheSplashWhileTheConfigLoadsIsIgnoredAndTheStartGoesOn() throws Exception {
        SplashActivity splash = (SplashActivity) host.launchUntil(SplashActivity.class, 30000);
        // Right after the launch, before the config is in.
        splash.findViewById(R.id.ivSpash).performClick();
        // The tap opens nothing and the launch still goes on to the home screen.
        assertTrue(host.waitUntil(() -> host.current() instanceof HomeActivity, 30000));
    }

    @Test
    public void offlineStartNeedsBothTheCachedConfigAndTheCachedColumns() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the service takes its offline path.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Nothing cached yet.
        assertEquals(SplashDownloadService.EVENT_SPLASH_DATA_ERROR, runSplashService());

        // The config alone (as a former online start left it) is not enough.
        WelcomeService.getInstance().mCache.put("cache_config_appID_" + ReaderApplication.appID,
                "{\"siteID\":1,\"version\":\"1\",\"rootUrl\":\"" + base + "\",\"amucUrl\":\"" + base + "\"}");
        assertEquals(SplashDownloadService.EVENT_SPLASH_DATA_ERROR, runSplashService());
        // The start fails, yet amucUrl already holds the cached value, so the cached config is
        // read and applied before the missing columns end the start.
        assertEquals(base, app.amucUrl);

        // With the top columns cached by the app's own column load, the start goes on offline.
        final boolean[] loaded = {false};
        WelcomeService.getInstance().loadAllColumns("1", "0", "0", new CallBackListener<String>() {
            public void onStart() {
            }

            public void onSuccess(String result) {
                loaded[0] = true;
            }

            public void onFail(String result) {
            }
        });
        assertTrue(host.waitUntil(() -> loaded[0], 10000));
        // Emptied so that a non-empty list afterwards shows the service refilled the columns from
        // the cache.
        app.columns.clear();
        assertEquals(SplashDownloadService.EVENT_CONFIG_DOWNLOAD_FINISHED, runSplashService());
        assertFalse(app.columns.isEmpty());
        assertEquals("首页", app.columns.get(0).getColumnName());
    }

    @Test
    public void templateIsUnpackedOnceAndAFailedDownloadIsReported() throws Exception {
        final List<String> results = new ArrayList<String>();
        // Records "ok" or "fail" in callback order; the checks below read results by index.
        CallBackListener listener = new CallBackListener() {
            public void onStart() {
            }

            public void onSuccess(Object result) {
                results.add("ok");
            }

            public void onFail(Object result) {
                results.add("fail");
            }
        };
        String url = base + "platform/static/template/template.zip";
        // The first call returns non-null and downloads; the repeat call with the same URL returns
        // null.
        assertNotNull(WelcomeService.getInstance().downloadTemplateFile(url, listener));
        assertTrue(host.waitUntil(() -> !results.isEmpty(), 10000));
        assertEquals("ok", results.get(0));
        File template = FileUtils.getFile(null, "TALVONIXReader", "localClientTemplate", FileUtils.STORE_PLACE_PHONE);
        String[] files = template.list();
        assertTrue("nothing unpacked", files != null && files.length > 0);

        // The same template again: nothing is downloaded.
        assertNull(WelcomeService.getInstance().downloadTemplateFile(url, listener));
        // Read without waiting, so for an already unpacked template onSuccess has run before
        // downloadTemplateFile returns.
        assertEquals("ok", results.get(1));

        // A template the server doesn't have.
        WelcomeService.getInstance().downloadTemplateFile(base + "platform/static/template/none", listener);
        // A failed download reports asynchronously, so the third result is waited for.
        assertTrue(host.waitUntil(() -> results.size() == 3, 10000));
        assertEquals("fail", results.get(2));
    }
}
