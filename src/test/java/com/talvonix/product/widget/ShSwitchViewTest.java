/*
 * Opens the settings screen and taps the data-saver switch twice, checking each time the app
 * config flag, the "connState" value saved in the "checkStateMsg" preferences and where the thumb
 * is drawn. thumb draws the switch into a Canvas that only records the x of drawCircle and scales
 * that x into the 0 to 1 range of the track.
 */
package com.talvonix.product.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.memberCenter.ui.SettingActivity;
import com.talvonix.product.view.Frames;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The switches of the settings screen: the data-saver switch (no pictures off Wi-Fi).
 */
@RunWith(RobolectricTestRunner.class)
public class ShSwitchViewTest {

    /** Where the thumb is drawn, from 0 (left end) to 1 (right end). */
    private static float thumb(ShSwitchView view) {
        // A one-element array, so the anonymous Canvas can write the value out.
        final float[] cx = new float[1];
        // drawCircle only records x and draws nothing; if several circles are drawn, the last one
        // wins.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawCircle(float x, float y, float radius, Paint paint) {
                cx[0] = x;
            }
        };
        view.draw(canvas);
        // The thumb's centre runs from radius to width - radius; e.g. width 100 and height 40 give
        // radius 20, and a centre at 80 maps to (80 - 20) / 60 = 1.
        float radius = view.getHeight() / 2f;
        return (cx[0] - radius) / (view.getWidth() - 2 * radius);
    }

    private static void tap(SettingActivity activity, ShSwitchView view) {
        // Down and up 50 ms apart at the same point make a tap, not a drag.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // 400 ms lets the thumb finish sliding before thumb() reads it.
        Frames.run(activity, 400);
    }

    @Test
    public void tappingTheDataSaverSwitchTurnsItOnAndOffAndSavesIt() {
        SettingActivity activity = Frames.open(SettingActivity.class, null);
        ShSwitchView saver = (ShSwitchView) activity.findViewById(R.id.conn_wiperswitch);
        ReaderApplication app = ReaderApplication.getInstace();
        assertFalse(app.appConfigBean.isSetOpen);
        assertEquals(0f, thumb(saver), 0.01f);

        tap(activity, saver);
        assertTrue(app.appConfigBean.isSetOpen);
        // The default is false here and true at the second check, so neither assertion can pass
        // when the key is missing.
        assertTrue(activity.getSharedPreferences("checkStateMsg", Context.MODE_PRIVATE).getBoolean("connState", false));
        assertEquals("the thumb slid to the right end", 1f, thumb(saver), 0.01f);

        tap(activity, saver);
        assertFalse(app.appConfigBean.isSetOpen);
        assertFalse(activity.getSharedPreferences("checkStateMsg", Context.MODE_PRIVATE).getBoolean("connState", true));
        assertEquals(0f, thumb(saver), 0.01f);
    }
}
