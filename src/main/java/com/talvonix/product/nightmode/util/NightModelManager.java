package com.talvonix.product.nightmode.util;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AppCompatDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * 日间/夜间模式: the chosen mode is kept by PersistenceUtils and handed to AppCompat as the default
 * night mode. Activities attach while they live, so switching the mode recreates every open
 * screen in the new mode.
 */
public class NightModelManager {

    private static NightModelManager instance;
    private final List<Activity> mActivities = new ArrayList<Activity>();

    private NightModelManager() {
    }

    public static synchronized NightModelManager getInstance() {
        if (instance == null) {
            instance = new NightModelManager();
        }
        return instance;
    }

    /**
     * Applies the saved mode; called once when the application starts.
     */
    public void init(Context context) {
        setDefaultNightMode(PersistenceUtils.isNightModel(context));
    }

    public void attach(Activity activity) {
        mActivities.add(activity);
    }

    public void detach(Activity activity) {
        mActivities.remove(activity);
    }

    public void applyNightModel(Context context) {
        applyModel(context, true);
    }

    public void applyDayModel(Context context) {
        applyModel(context, false);
    }

    private void applyModel(Context context, boolean night) {
        PersistenceUtils.setNightModel(context, night);
        setDefaultNightMode(night);
        for (Activity activity : new ArrayList<Activity>(mActivities)) {
            activity.recreate();
        }
    }

    private static void setDefaultNightMode(boolean night) {
        AppCompatDelegate.setDefaultNightMode(night ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }
}
