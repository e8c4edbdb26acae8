package com.talvonix.product;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talvonix.product.bean.Column;
import com.talvonix.product.core.cache.ACache;
import com.talvonix.product.home.ui.ColumnFragmentActivity;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.welcome.model.WelcomeService;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.robolectric.RuntimeEnvironment;

/** Small steps the feature tests (search, questions, ask-gov, activities, discovery, local politics) share. */
public final class FeatureKit {
    private FeatureKit() {
    }

    /** Starts the intent as the app would and runs until a new screen of that class is shown. */
    public static <T extends Activity> T open(AppHost host, Intent intent, Class<T> cls) throws Exception {
        AppHost.server();
        final Activity before = host.current();
        RuntimeEnvironment.getApplication().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        assertTrue(cls.getSimpleName() + " did not open",
                host.waitUntil(() -> host.current() != before && cls.isInstance(host.current()), 8000));
        return cls.cast(host.current());
    }

    /** A column of this style, as the column load returns it. */
    public static Column column(String style, String name, int id) {
        Column column = new Column();
        column.setColumnStyle(style);
        column.setColumnName(name);
        column.setColumnId(id);
        return column;
    }

    /** Opens the column in ColumnFragmentActivity, as ColumnUtils hosts it, and runs until it shows. */
    public static ColumnFragmentActivity openColumn(AppHost host, Column column) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ColumnFragmentActivity.class);
        intent.putExtra("column", column);
        return open(host, intent, ColumnFragmentActivity.class);
    }

    /** Loads the site config as the start screen does (WelcomeService caches it for the detail screens). */
    public static void siteConfig(AppHost host) throws Exception {
        AppHost.server();
        ReaderApplication.appID = RuntimeEnvironment.getApplication().getString(R.string.app_Id);
        WelcomeService.getInstance().loadAppConfig(ReaderApplication.appID, null);
        assertTrue("no site config", host.waitUntil(
                () -> WelcomeService.getInstance().mCache.getAsString("cache_config_appID_" + ReaderApplication.appID) != null, 8000));
    }

    /** The screen's fragment of this class, or null. */
    public static <T extends Fragment> T fragment(FragmentActivity screen, Class<T> cls) {
        T found = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                found = cls.cast(f);
            }
        }
        return found;
    }

    /** The shown row of the list (a direct child) that holds a text view with this text, or null. */
    public static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (holds(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean holds(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holds(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Signs the seed member "demo" in on the stand-in and keeps the account as the login screen does. */
    public static Account signIn() throws Exception {
        String body = http("POST", "api/loginNew", "{\"loginName\":\"demo\",\"password\":\"demo123\"}");
        Account account = Account.objectFromData(body);
        account.setCode("0");
        ACache.get(RuntimeEnvironment.getApplication()).put("login_siteID_" + ReaderApplication.siteid, new Gson().toJson(account));
        ReaderApplication.isLogins = true;
        return account;
    }

    public static void signOut() {
        ACache.get(RuntimeEnvironment.getApplication()).remove("login_siteID_" + ReaderApplication.siteid);
        ReaderApplication.isLogins = false;
    }

    /** A request to the stand-in, to read back what the app stored there. */
    public static String http(String method, String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AppHost.server().base() + path).openConnection();
        c.setRequestMethod(method);
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            OutputStream out = c.getOutputStream();
            out.write(json.getBytes(StandardCharsets.UTF_8));
            out.close();
        }
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        in.close();
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }
}
