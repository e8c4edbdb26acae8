package com.talvonix.product.newsdetail;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvonix.product.AppHost;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.core.cache.ACache;
import com.talvonix.product.home.ui.HomeActivity;
import com.talvonix.product.memberCenter.ui.NewLoginActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What the detail tests share: the app started to Home, a list row as the lists hold it, a sign-in, the server's answers. */
public final class DetailSupport {
    private DetailSupport() {
    }

    /** Starts the app from its launcher until Home shows (site config, servers and template in place). */
    public static AppHost home() throws Exception {
        AppHost host = new AppHost();
        Activity home = host.launchUntil(HomeActivity.class, 40000);
        if (!(home instanceof HomeActivity)) {
            throw new AssertionError("Home did not show: " + home);
        }
        return host;
    }

    /** Starts the screen with this intent as the app starts it, and waits until it shows. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T show(final AppHost host, Intent intent, final Class<T> screen) throws Exception {
        final Activity before = host.current();
        RuntimeEnvironment.getApplication().startActivity(intent.setClass(RuntimeEnvironment.getApplication(), screen)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        if (!host.waitUntil(() -> host.current() != before && screen.isInstance(host.current()), 5000)) {
            throw new AssertionError(screen.getSimpleName() + " did not show");
        }
        return (T) host.current();
    }

    /** GET on the stand-in server (path after /amuc/), body as text. */
    public static String get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AppHost.server().base() + path).openConnection();
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        Scanner s = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

    /** The row of a column list for this article, every value a string, as the list adapters hold it. */
    public static HashMap<String, String> listRow(int columnId, int fileId) throws Exception {
        JsonObject page = new JsonParser().parse(get("api/main/getArticles?columnId=" + columnId + "&count=50")).getAsJsonObject();
        for (JsonElement e : page.getAsJsonArray("list")) {
            JsonObject item = e.getAsJsonObject();
            if (item.get("fileId").getAsInt() == fileId) {
                HashMap<String, String> row = new HashMap<String, String>();
                for (Map.Entry<String, JsonElement> kv : item.entrySet()) {
                    row.put(kv.getKey(), kv.getValue().getAsString());
                }
                return row;
            }
        }
        throw new AssertionError("no article " + fileId + " in column " + columnId);
    }

    /** Signs in through the list's login screen with the seed member demo. */
    public static void signIn(AppHost host) throws Exception {
        Activity login = show(host, new Intent(), NewLoginActivity.class);
        ((EditText) login.findViewById(R.id.edt_login_phone)).setText("demo@example.org");
        ((EditText) login.findViewById(R.id.edt_login_password)).setText("demo123");
        tap(login.findViewById(R.id.btn_login));
        final ACache cache = ACache.get(login.getApplicationContext());
        if (!host.waitUntil(() -> ReaderApplication.isLogins && cache.getAsString("login_siteID_" + ReaderApplication.siteid) != null, 10000)) {
            throw new AssertionError("sign-in did not finish: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** The comment the stand-in server keeps with this text, or null. */
    public static JsonObject postedComment(String content) throws Exception {
        JsonObject posted = null;
        for (JsonObject c : AppHost.server().store().comments()) {
            if (content.equals(c.get("content").getAsString())) {
                posted = c;
            }
        }
        return posted;
    }

    /** True when a text now shown on the current screen holds this text. */
    public static boolean shows(AppHost host, String text) {
        for (String t : host.visibleTexts()) {
            if (t.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** The intent the screen started last, or null. */
    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A tap on the view, a second after the last one by the looper's clock (ButterKnife's debounce). */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A reader's pause: some screens ignore a tap within 800 ms of wall time after the last (ViewUtil.isFastDoubleClick). */
    public static void pause() throws InterruptedException {
        Thread.sleep(850);
    }
}
