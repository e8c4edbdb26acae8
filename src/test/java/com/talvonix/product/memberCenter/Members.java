package com.talvonix.product.memberCenter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.talvonix.product.AppHost;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.memberCenter.model.MemberCenterService;
import com.talvonix.product.memberCenter.ui.NewLoginActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

/**
 * Test support for the member centre: a clean start for each test, screens opened through the
 * app's own intents, and a login through the app's login screen.
 */
final class Members {
    /** The member in the stand-in server's seed data (stubs/server/data/site.json). */
    static final String DEMO = "demo", DEMO_PASSWORD = "demo123";

    private Members() {
    }

    /**
     * Starts the stand-in server and clears what outlives a test in static fields (the login flag,
     * the event bus with its sticky events and subscribers, the member service that holds the
     * previous test's cache folder); sets the single sign-on address as
     * the splash's SplashDownloadService does.
     */
    static AppHost fresh() throws Exception {
        AppHost.server();
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Field service = MemberCenterService.class.getDeclaredField("instance");
        service.setAccessible(true);
        service.set(null, null);
        ReaderApplication.isLogins = false;
        ReaderApplication app = ReaderApplication.getInstace();
        app.memberCenterSSO = app.pubServer;
        return new AppHost();
    }

    /** Starts the intent as the app would and runs until an activity of that class shows. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(AppHost host, Intent intent, Class<T> cls) throws Exception {
        RuntimeEnvironment.getApplication().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        await(host, () -> cls.isInstance(host.current()), "opens " + cls.getSimpleName());
        return (T) host.current();
    }

    static <T extends Activity> T open(AppHost host, Class<T> cls) throws Exception {
        return open(host, new Intent(RuntimeEnvironment.getApplication(), cls), cls);
    }

    /** Runs the looper until the condition holds; fails the test after 10 s. */
    static void await(AppHost host, Callable<Boolean> condition, String what) throws Exception {
        if (!host.waitUntil(condition, 10000)) {
            throw new AssertionError("timed out: " + what);
        }
    }

    /** Lets the looper run for a while (for replies that should change nothing). */
    static void settle(AppHost host, long ms) throws Exception {
        host.waitUntil(() -> false, ms);
    }

    /** Runs until the newest toast has this text. */
    static void awaitToast(AppHost host, String text) throws Exception {
        await(host, () -> text.equals(ShadowToast.getTextOfLatestToast()), "toast " + text + " (last: " + ShadowToast.getTextOfLatestToast() + ")");
    }

    /** Turns the looper until the app asks for an activity, without opening it; returns its intent. */
    static Intent nextStarted(AppHost host) throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        long end = System.currentTimeMillis() + 10000;
        while (app.peekNextStartedActivity() == null) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no activity started");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        return app.getNextStartedActivity();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(AppHost host, Activity a, int id) throws Exception {
        View v = a.findViewById(id);
        v.performClick();
        host.step();
    }

    /** Logs in through NewLoginActivity, as the "Me" tab opens it, and waits for the stored account. */
    static void login(AppHost host, String name, String password) throws Exception {
        NewLoginActivity login = open(host, NewLoginActivity.class);
        type(login, R.id.edt_login_phone, name);
        type(login, R.id.edt_login_password, password);
        click(host, login, R.id.btn_login);
        await(host, () -> ReaderApplication.isLogins && ReaderApplication.getInstace().getAccountInfo() != null, "login of " + name);
    }
}
