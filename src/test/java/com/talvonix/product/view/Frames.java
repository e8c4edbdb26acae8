package com.talvonix.product.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Picture;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import java.time.Duration;
import java.util.Collections;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: lets time pass on the main looper while the screen is drawn every frame, as on a
 * phone. Robolectric lays views out but does not draw them, and scrollers advance only when drawn.
 */
public final class Frames {
    private static final int FRAME_MS = 16;

    private Frames() {
    }

    /**
     * Opens a screen of the app with the given intent (or none), with the task's top activity
     * reported as the system does on a device (BaseActivity reads it).
     */
    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, cls);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        run(activity, 0);
        return activity;
    }

    public static void run(Activity activity, long ms) {
        View root = activity.getWindow().getDecorView();
        // Drawing a running animation can move the clock on too, so the clock says when to stop.
        long end = SystemClock.uptimeMillis() + ms;
        for (long now = SystemClock.uptimeMillis(); now < end; now = SystemClock.uptimeMillis()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(FRAME_MS, end - now)));
            Picture picture = new Picture();
            root.draw(picture.beginRecording(Math.max(1, root.getWidth()), Math.max(1, root.getHeight())));
            picture.endRecording();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
