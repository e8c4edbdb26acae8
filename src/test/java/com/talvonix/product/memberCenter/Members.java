package com.talvonix.product.memberCenter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.ResultReceiver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.talvonix.product.AppHost;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.bean.Column;
import com.talvonix.product.home.ui.HomeActivity;
import com.talvonix.product.memberCenter.ui.NewLoginActivity;
import com.talvonix.product.memberCenter.ui.SettingActivity;
import com.talvonix.product.util.ColumnUtils;
import com.talvonix.product.welcome.presenter.SplashDownloadService;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the member centre's tests: a clean start of the app for each test, screens opened
 * through the app's own intents, and a login through the app's login screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Members {
    /** The member in the stand-in server's seed data (stubs/server/data/site.json). */
    public static final String DEMO = "demo", DEMO_PASSWORD = "demo123";

    protected AppHost host;

    @Before
    public void startApp() throws Exception {
        host = fresh();
    }

    /**
     * Starts the stand-in server (TestReaderApplication has cleared what earlier tests left in
     * static fields), then runs the splash's SplashDownloadService, which loads the site config
     * and sets the server addresses, as every start of the app does.
     */
    public static AppHost fresh() throws Exception {
        AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        app.startService(new Intent(app, SplashDownloadService.class).putExtra("receiver", new ResultReceiver(null)));
        AppHost host = new AppHost();
        await(host, () -> ReaderApplication.getInstace().siteConfig != null, "site config");
        return host;
    }

    /** Starts the intent as the app would and runs until a new activity of that class shows. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(AppHost host, Intent intent, Class<T> cls) throws Exception {
        Activity before = host.current();
        RuntimeEnvironment.getApplication().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        await(host, () -> host.current() != before && cls.isInstance(host.current()), "opens " + cls.getSimpleName());
        return (T) host.current();
    }

    /**
     * Opens a "Me" tab entry as the tab does (ColumnUtils.startColumnActiity from the current
     * screen) with its style and name from assets/membercenter.js.
     */
    public static Activity openColumn(AppHost host, String style, String name) throws Exception {
        Activity from = host.current();
        Column c = new Column();
        c.setColumnStyle(style);
        c.setColumnName(name);
        ColumnUtils.startColumnActiity(from, c, ReaderApplication.getInstace());
        await(host, () -> host.current() != from, "opens " + name);
        return host.current();
    }

    /** Launches the app from the launcher and selects the fourth bottom tab, "我的"; returns Home. */
    public static Activity meTab(AppHost host) throws Exception {
        Activity home = host.launchUntil(HomeActivity.class, 30000);
        GridView tabs = home.findViewById(R.id.gv_home_bottom);
        tabs.performItemClick(tabs.getChildAt(3), 3, 3);
        await(host, () -> home.findViewById(R.id.membercenter_group1) != null, "Me tab");
        return home;
    }

    /** Launches the app, selects the "我的" tab and taps its ⚙ (settings); returns Home. */
    public static Activity settingsFromTheMeTab(AppHost host) throws Exception {
        Activity home = meTab(host);
        settle(host, 1100); // the fast-click guard drops taps within a second
        click(host, home, R.id.membercenter_setting);
        await(host, () -> host.current() instanceof SettingActivity, "settings");
        return home;
    }

    public static <T extends Activity> T open(AppHost host, Class<T> cls) throws Exception {
        return open(host, new Intent(RuntimeEnvironment.getApplication(), cls), cls);
    }

    /** Runs the looper until the condition holds; fails the test after 10 s. */
    public static void await(AppHost host, Callable<Boolean> condition, String what) throws Exception {
        if (!host.waitUntil(condition, 10000)) {
            throw new AssertionError("timed out: " + what);
        }
    }

    /** Lets the looper run for a while (for replies that should change nothing). */
    public static void settle(AppHost host, long ms) throws Exception {
        host.waitUntil(() -> false, ms);
    }

    /** Runs until the newest toast has this text. */
    public static void awaitToast(AppHost host, String text) throws Exception {
        await(host, () -> text.equals(ShadowToast.getTextOfLatestToast()), "toast " + text + " (last: " + ShadowToast.getTextOfLatestToast() + ")");
    }

    /** Turns the looper until the app asks for an activity, without opening it; returns its intent. */
    public static Intent nextStarted(AppHost host) throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        long end = System.currentTimeMillis() + 10000;
        do {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no activity started");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        } while (app.peekNextStartedActivity() == null);
        return app.getNextStartedActivity();
    }

    /** The first shown TextView under root with this text, or null. */
    public static TextView withText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The view with this id in the nearest enclosing view (the list row) of the view. */
    public static View near(View view, int id) {
        while (view.findViewById(id) == null) {
            view = (View) view.getParent();
        }
        return view.findViewById(id);
    }

    /** The first view under root of this class, or null. */
    public static <T extends View> T first(View root, Class<T> cls) {
        if (cls.isInstance(root)) {
            return cls.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = first(((ViewGroup) root).getChildAt(i), cls);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static void click(AppHost host, Activity a, int id) throws Exception {
        View v = a.findViewById(id);
        v.performClick();
        host.step();
    }

    /**
     * Posts a form to the stand-in server directly (for what a test needs there beforehand, or
     * what another user does); returns the reply.
     */
    public static String post(String path, String... keyValues) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(AppHost.server().base() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
        if (c.getResponseCode() != 200) {
            throw new AssertionError(path + ": " + c.getResponseCode());
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** What the stand-in server answers to a GET of the path. */
    public static String get(String path) throws Exception {
        return new String(new URL(AppHost.server().base() + path).openStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** A member of its own, registered on the stand-in, for a test that changes it. */
    public static String newMember(String name, String password, String email) throws Exception {
        post("api/registerNew", "loginName", name, "password", password, "nickName", name, "email", email);
        return AppHost.server().store().member(name).get("id").getAsString();
    }

    /** Logs in through NewLoginActivity, as the "Me" tab opens it, and waits for the stored account. */
    public static void login(AppHost host, String name, String password) throws Exception {
        NewLoginActivity login = open(host, NewLoginActivity.class);
        type(login, R.id.edt_login_phone, name);
        type(login, R.id.edt_login_password, password);
        click(host, login, R.id.btn_login);
        await(host, () -> ReaderApplication.isLogins && ReaderApplication.getInstace().getAccountInfo() != null, "login of " + name);
    }
}
