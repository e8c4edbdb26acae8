package com.talvonix.product;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import standin.server.StandInServer;

/**
 * Runs the app inside Robolectric as a phone would: launches the manifest's launcher activity,
 * runs the services and activities it starts, turns the main looper and the clock, and draws the
 * top screen's frames.
 */
public final class AppHost {
    private static StandInServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity current;
    private final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<Class<?>, ServiceController<? extends Service>>();
    private int startId;
    private final List<Activity> started = new ArrayList<Activity>();
    private Bitmap frame;

    /** The stand-in backend on the port that app_global_address names, started once per test JVM. */
    public static synchronized StandInServer server() throws IOException {
        if (server == null) {
            String address = RuntimeEnvironment.getApplication().getString(R.string.app_global_address);
            server = StandInServer.start(Uri.parse(address).getPort());
        }
        return server;
    }

    /** Puts a started stand-in back to its seed data, as a fresh install first sees the backend (before each test). */
    static synchronized void resetServer() throws IOException {
        if (server != null) {
            server.reset();
        }
    }

    /** Stops the stand-in, a backend out of reach; the next server() starts it afresh from its seed data. */
    public static synchronized void stopServer() {
        server.stop();
        server = null;
    }

    /** Turns the looper and clock until the condition holds; false when the time runs out first. */
    public boolean waitUntil(Callable<Boolean> condition, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            step();
        }
        return true;
    }

    /** Launches the manifest's launcher and runs until an activity of {@code target} is shown. */
    public Activity launchUntil(Class<? extends Activity> target, long timeoutMs) throws Exception {
        server();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(launch);
        long end = System.currentTimeMillis() + timeoutMs;
        while (!target.isInstance(current) && System.currentTimeMillis() < end) {
            step();
        }
        return current;
    }

    /**
     * One turn: the main looper and clock advance, the top screen draws a frame (so scrolls that
     * run on frames, such as a pager's jump to a far tab, move on and end), then started services
     * and activities run.
     */
    public void step() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        drawTop();
        Thread.sleep(50);
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            runService(service);
        }
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            start(next);
        }
    }

    /** Draws the newest started screen that is not closing, as the display does each frame. */
    private void drawTop() {
        for (int i = started.size() - 1; i >= 0; i--) {
            if (started.get(i).isFinishing()) {
                continue;
            }
            View root = started.get(i).getWindow().getDecorView();
            if (root.getWidth() > 0 && root.getHeight() > 0) {
                if (frame == null || frame.getWidth() != root.getWidth() || frame.getHeight() != root.getHeight()) {
                    frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                }
                root.draw(new Canvas(frame));
            }
            return;
        }
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // The task's top activity, as the system reports it on a device.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = intent.getComponent();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        current = controller.get();
        started.add(current);
    }

    /**
     * An IntentService handles its intent on a worker thread, as on a device; another service that
     * the manifest declares is created at its first start and gets each start in onStartCommand.
     */
    @SuppressWarnings("unchecked")
    private void runService(final Intent intent) throws Exception {
        Class<?> cls = Class.forName(intent.getComponent().getClassName());
        if (!IntentService.class.isAssignableFrom(cls)) {
            try {
                app.getPackageManager().getServiceInfo(intent.getComponent(), 0);
            } catch (PackageManager.NameNotFoundException undeclared) {
                return;
            }
            ServiceController<? extends Service> running = services.get(cls);
            if (running == null) {
                running = Robolectric.buildService((Class<? extends Service>) cls, intent).create();
                services.put(cls, running);
            }
            running.withIntent(intent).startCommand(0, ++startId);
            return;
        }
        final IntentService service = Robolectric.buildIntentService((Class<? extends IntentService>) cls, intent).create().get();
        final Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    handle.invoke(service, intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        worker.start();
        while (worker.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            worker.join(50);
        }
    }

    public Activity current() {
        return current;
    }

    /** The texts of the TextViews now shown on the current screen, in view order. */
    public List<String> visibleTexts() {
        List<String> texts = new ArrayList<String>();
        collect(current.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the current screen into a PNG file. */
    public File screenshot(File file) throws Exception {
        View root = current.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        return file;
    }
}
