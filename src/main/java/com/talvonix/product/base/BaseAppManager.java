package com.talvonix.product.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用内的Activity栈: BaseAppCompatActivity adds each activity on create and removes it on
 * finish, so size() counts the screens still open.
 */
public class BaseAppManager {

    private static BaseAppManager instance = null;
    private final List<Activity> mActivities = new ArrayList<Activity>();

    private BaseAppManager() {
    }

    public static synchronized BaseAppManager getInstance() {
        if (instance == null) {
            instance = new BaseAppManager();
        }
        return instance;
    }

    public synchronized int size() {
        return mActivities.size();
    }

    public synchronized void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * Finishes every open activity, the newest first, and empties the stack.
     */
    public synchronized void clear() {
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            Activity activity = mActivities.remove(i);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
