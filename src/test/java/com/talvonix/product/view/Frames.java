package com.talvonix.product.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Picture;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

/**
 * Test helper: lets time pass on the main looper while the screen is drawn every frame, as on a
 * phone. Robolectric lays views out but does not draw them, and scrollers advance only when drawn.
 */
public final class Frames {
    private static final int FRAME_MS = 16;

    private Frames() {
    }

    public static void run(Activity activity, long ms) {
        View root = activity.getWindow().getDecorView();
        for (long t = 0; t < ms; t += FRAME_MS) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(FRAME_MS, ms - t)));
            Picture picture = new Picture();
            root.draw(picture.beginRecording(Math.max(1, root.getWidth()), Math.max(1, root.getHeight())));
            picture.endRecording();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
