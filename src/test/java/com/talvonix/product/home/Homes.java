package com.talvonix.product.home;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvonix.product.AppHost;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.bean.Column;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.util.GsonUtils;
import com.talvonix.product.welcome.beans.ColumnsResponse;
import com.talvonix.product.welcome.model.WelcomeService;
import com.talvonix.product.welcome.presenter.SplashDownloadService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

/** Test support for Home's screens: a started app as the splash leaves it, columns from the stand-in, screens opened as the app opens them. */
public final class Homes {
    private Homes() {
    }

    /** Runs the splash's config load, as the app's start does. */
    public static AppHost started() throws Exception {
        AppHost.server();
        AppHost host = new AppHost();
        final boolean[] done = {false};
        ReaderApplication app = ReaderApplication.getInstace();
        app.startService(new Intent(app, SplashDownloadService.class).putExtra("receiver", new ResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle data) {
                done[0] = true;
            }
        }));
        await(host, () -> done[0], "the site config");
        return host;
    }

    /** The column with this id among the children of parent, as the app's column load returns it. */
    public static Column column(AppHost host, int parent, int id) throws Exception {
        final List<Column> columns = new ArrayList<Column>();
        final boolean[] done = {false};
        WelcomeService.getInstance().loadAllColumns("" + ReaderApplication.siteid, "" + parent, "0", new CallBackListener<String>() {
            public void onStart() {
            }

            public void onSuccess(String result) {
                columns.addAll(GsonUtils.string2Object(result, ColumnsResponse.class).columns);
                done[0] = true;
            }

            public void onFail(String result) {
                done[0] = true;
            }
        });
        await(host, () -> done[0], "columns of " + parent);
        for (Column c : columns) {
            if (c.getColumnId() == id) {
                return c;
            }
        }
        throw new AssertionError("no column " + id + " under " + parent);
    }

    /** A plain screen to start others from, as a tapped view's activity would. */
    public static Activity launcher() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Runs until an activity of cls is shown (started by the app through startActivity). */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T shown(AppHost host, Class<T> cls) throws Exception {
        await(host, () -> cls.isInstance(host.current()), "opens " + cls.getSimpleName());
        return (T) host.current();
    }

    public static void await(AppHost host, Callable<Boolean> condition, String what) throws Exception {
        assertTrue("timed out: " + what, host.waitUntil(condition, 10000));
    }

    /** Runs until the current screen shows all these texts. */
    public static void awaitTexts(final AppHost host, final String... texts) throws Exception {
        await(host, () -> {
            List<String> shown = host.visibleTexts();
            for (String t : texts) {
                if (!shown.contains(t)) {
                    return false;
                }
            }
            return true;
        }, java.util.Arrays.toString(texts) + " on " + host.current().getClass().getSimpleName() + ", shown: " + host.visibleTexts());
    }

    /** The shown view (under root) whose TextView has this text, or null. */
    public static TextView text(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = text(((ViewGroup) root).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Taps the text on the current screen, as a finger would: the nearest view around it that takes clicks. */
    public static void tap(AppHost host, String text) {
        tap(host.current().getWindow().getDecorView(), text);
    }

    /** Taps the text under root (a screen that is shown again after the last one opened has closed). */
    public static void tap(View root, String text) {
        View v = text(root, text);
        assertTrue("no " + text + " shown", v != null);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }
}
