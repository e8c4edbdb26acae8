/*
 * Robolectric test of the night-mode switch. It opens the settings screen from a plain activity
 * through a column with style 306, records every activity created from then on through lifecycle
 * callbacks, taps the switch, and checks the AppCompat default mode, the persisted flag and the
 * application's flag. It then checks that the settings screen was rebuilt dark, that
 * NightModelManager.init restores the saved mode, and that applyDayModel sets the stored flag and
 * the default back to day.
 */
package com.talvonix.product.nightmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatDelegate;
import android.view.MotionEvent;
import android.view.View;

import com.talvonix.product.AppHost;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.bean.Column;
import com.talvonix.product.memberCenter.ui.SettingActivity;
import com.talvonix.product.nightmode.util.NightModelManager;
import com.talvonix.product.nightmode.util.PersistenceUtils;
import com.talvonix.product.util.ColumnUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Night mode: the switch in the settings turns every open screen dark at once, and the choice
 * holds for the next start of the app.
 */
@RunWith(RobolectricTestRunner.class)
public class NightModeTest {

    /**
     * Sends a down and an up event at (5, 5), 50 ms apart, so that a view reacting in onTouchEvent
     * sees a whole tap.
     */
    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    private static boolean isNight(Activity a) {
        // uiMode mixes the UI type bits with the night bits; the mask keeps only the night bits
        // for the comparison.
        return (a.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    @Test
    public void theSettingsSwitchTurnsTheOpenScreensDarkAndTheChoiceStays() throws Exception {
        ReaderApplication app = ReaderApplication.getInstace();
        final AppHost host = new AppHost();
        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        Column settings = new Column();
        settings.setColumnStyle(306);
        ColumnUtils.startColumnActiity(start, settings, app);
        assertTrue(host.waitUntil(() -> host.current() instanceof SettingActivity, 5000));
        final Activity before = host.current();
        assertFalse(isNight(before));

        final List<Activity> created = new ArrayList<Activity>();
        // Registered only after the settings screen is up, so the list holds just the activities
        // created by the switch; its last entry is taken as the rebuilt screen.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { created.add(a); }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { }
        });
        tap(before.findViewById(R.id.night_wiperswitch));
        host.step();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertTrue(PersistenceUtils.isNightModel(app));
        assertTrue(app.isNight);
        // The open settings screen is built anew, dark.
        assertTrue(before.isDestroyed());
        Activity after = created.get(created.size() - 1);
        assertTrue(after instanceof SettingActivity);
        assertNotSame(before, after);
        assertTrue(isNight(after));

        // The next start of the app reads the choice back.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        // The default was just reset to day, so a night result here can only come from init
        // reading the stored choice.
        NightModelManager.getInstance().init(app);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        // It is given the settings screen that was destroyed above.
        NightModelManager.getInstance().applyDayModel(before);
        assertFalse(PersistenceUtils.isNightModel(app));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }
}
