/*
 * Base screen behaviour built on the app-compat base. Setting the layout wires the toolbar and, if
 * the subclass asks, a back arrow and title. Each resume reloads the cached account. On the first
 * resume after the app was in the background, a usage timer starts. Each stop checks whether the
 * app left the foreground and, if so, adds the elapsed time to a per-day total kept in
 * preferences. Touches pass through a gesture detector that turns flings into overridable hooks.
 * An inner touch listener turns two-finger pinches into font-size steps. The timer fields and the
 * activity flags are static, so every screen shares them.
 */
package com.talvonix.product.base;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.format.Time;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.core.cache.ACache;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.util.EventSubmitUtil;
import com.talvonix.product.util.TaskSubmitUtil;

import java.util.List;

public abstract class BaseActivity extends BaseAppCompatActivity {

    public Account account = null;
    /**
     * Cache opened on the application context; the account JSON lives under "login_siteID_" plus
     * the site id, read by getAccountInfo and written by updateAccountInfo.
     */
    public ACache mCache = ACache.get(ReaderApplication.applicationContext);

    /**
     * Font-size offset changed in steps of 5 by ZoomTypeListener, whose bounds checks keep it
     * between -5 and 10 when it starts at 0.
     */
    protected int contentSize;
    protected int selecterSize = 0;
    private GestureDetector mGestureDetector;
    public Toolbar mToolbar;
    /**
     * When false, onFling returns false for every fling, so subclasses can turn off
     * swipe-to-close.
     */
    public boolean isGeture = true;

    private SharedPreferences timeStatisticsSp;
    /**
     * Static so the start time set by one screen's resume is measured by whichever screen's stop
     * later finds the app in the background.
     */
    private static long startTimeMillis;

    private static boolean isActive;
    private ActivityManager manager;
    private List<ActivityManager.RunningTaskInfo> runningTasks;
    private ActivityManager.RunningTaskInfo cinfo;
    private ComponentName component;
    /**
     * Set once the 20-minute task has been submitted and never cleared in this class, so this
     * class submits that task at most once per process.
     */
    private static boolean isTwenty;
    public boolean isPause;

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is asked for, and its top activity is used just to log the current
        // class name.
        runningTasks = manager.getRunningTasks(1);
        cinfo = runningTasks.get(0);
        // Looks up the toolbar by id; layouts without R.id.toolbar get null here and no support
        // action bar is set.
        component = cinfo.topActivity;
        Log.d("LogUtils", "当前是：" + component.getClassName());
        mToolbar = ButterKnife.findById(this, R.id.toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);//隐藏显示的title
        }
        // When a back arrow is requested, the layout must provide an action bar and a
        // tv_home_title view, since both are used without null checks.
        if (ActivityIsBackUp()) {
            //嵌套的  toolbar自带左上角back图标
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);//显示back键
            actionBar.setHomeAsUpIndicator(R.drawable.new_title_imagebtn_back);
            TextView tv_title = (TextView) ButterKnife.findById(this, R.id.tv_home_title);
            tv_title.setVisibility(View.VISIBLE);
            // A null or empty title leaves whatever text the layout already gives the title view.
            if (ActivityTitle() != null && !ActivityTitle().equals("")) {
                tv_title.setText(ActivityTitle());
            }
        }
    }

    protected abstract boolean ActivityIsBackUp();

    protected abstract String ActivityTitle();

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow closes the screen; super is still called and its result
        // returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Empty hooks; ZoomTypeListener calls them with +5 or -5 and the new total, so subclasses
     * override them to apply and persist the size.
     */
    protected void changeDefaultFontSize(int contentSize) {}

    protected void saveContentFontSize(int contentSize) {}

    /**
     * 获取保存在本地的用户信息
     *
     * @return
     */
    public Account getAccountInfo() {
        // Returns null when nothing is cached under the site key or the cached text is blank;
        // otherwise parses the stored JSON.
        Account account = null;
        String account_str = mCache.getAsString("login_siteID_" + ReaderApplication.siteid);
        Log.i(TAG_LOG, TAG_LOG + "-getAccountInfo-" + account_str);
        if (account_str != null && !account_str.trim().equals("")) {
            account = Account.objectFromData(account_str);
        }
        return account;
    }

    /**
     * 更新本地保存的用户信息
     *
     * @param accountInfo
     */
    public void updateAccountInfo(String accountInfo) {
        mCache.put("login_siteID_" + ReaderApplication.siteid, accountInfo);
    }


    @Override
    protected void onResume() {
        // Refreshed before super.onResume so subclass code in onResume sees a login or logout made
        // on another screen.
        account = getAccountInfo();
        super.onResume();
        appActivityResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Every stop runs the background check, but only the stop that finds no foreground process
        // closes the timing session.
        appActivityStop();
    }

    /**
     * 判断应用是否处于活动状态，并统计用时
     */
    public void appActivityResume() {
        // isActive is shared by all activities, so timing starts and the init event is submitted
        // once on the app's first resume, and again after returning from background.
        if (!isActive) {//判断是前台还是后台
            isActive = true;
            startTiming();
            EventSubmitUtil.getInstance(readApp).submitAppInitEvent();

        }
    }

    /**
     * 判断应用是否进入后台，并统计用时
     */
    public void appActivityStop() {
        try {
            // Exceptions are swallowed so a failed check never breaks onStop; isActive then stays
            // true and timing continues.
            if (!isAppOnForeground()) {//判断是否在后台
                isActive = false;
                stopTiming();
                EventSubmitUtil.getInstance(readApp).submitAppCloseEvent();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /*判断当前app是否处于前台*/
    public boolean isAppOnForeground() {
        // Scans running processes for this package with FOREGROUND importance. A null process list
        // counts as background, while an exception counts as foreground, so the stop path leaves
        // timing open.
        try {
            ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);

            String packageName = getApplicationContext().getPackageName();

            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            if (appProcesses == null)
                return false;

            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                // The name of the process that this object is associated with.
                if (appProcess.processName.equals(packageName)
                        && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
            return false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return true;

    }

    private void startTiming() {
        startTimeMillis = System.currentTimeMillis();
    }

    private void stopTiming() {
        long stopTimeMillis = System.currentTimeMillis();
        // Preferences are opened lazily on the first stop that ends a session.
        if (timeStatisticsSp == null) {
            timeStatisticsSp = getSharedPreferences("timeStatistics", Context.MODE_PRIVATE);
        }

        long lastDuration = 0L;

        //每天清空所有统计
        Time t = new Time("GMT+8");
        t.setToNow(); // 取得系统时间。
        // Day of year in the GMT+8 zone. A stored day that differs, or the default -1 on first
        // use, starts a fresh daily total.
        int dayOfYear = t.yearDay;
        int lastDay = timeStatisticsSp.getInt("dayOfYear", -1);
        if (dayOfYear == lastDay) {//同一天拿出最后一次保存的时间
            // Same day: the new session adds to the saved total instead of replacing it.
            lastDuration = timeStatisticsSp.getLong("duration", 0L);
        } else {
            timeStatisticsSp.edit().putInt("dayOfYear", dayOfYear).apply();
        }

        // Example: 10 minutes already saved today plus a 12-minute session gives 1,320,000 ms.
        long duration = (stopTimeMillis - startTimeMillis) + lastDuration;

        timeStatisticsSp.edit().putLong("duration", duration).apply();

        //判断是否登录
        if (ReaderApplication.isLogins && duration > 20 * 60 * 1000 && !isTwenty) {//超过20分钟并且未发送过提交
            // Reached only when logged in, with today's total above 1,200,000 ms (20 minutes), and
            // before the flag is set; the 22-minute example above qualifies.
            isTwenty = true;
            readApp.taskSubmitUtil.submitTask(BaseActivity.this, TaskSubmitUtil.TaskType.BROWSE_NEWS_TIME);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate, so the detector does not exist yet while
        // BaseAppCompatActivity.onCreate runs initView, initData and initListener.
        mGestureDetector = new GestureDetector(this, new MySimpleOnGestureListener());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mGestureDetector.onTouchEvent(ev);//这里必须调用，如果不调用的话，下面的onFling永远不会被调用
        return super.dispatchTouchEvent(ev);
    }

    private class MySimpleOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (!isGeture) {
                return false;
            }
            // A fling counts only if it moves more than 100 px along one axis, at least twice as
            // far as along the other, and faster than 100 on that axis. Example: dx 150, dy 40 and
            // velocityX 300 go to flingToRight.
            float absXmove = Math.abs(e1.getRawX() - e2.getRawX());
            float absYmove = Math.abs(e1.getRawY() - e2.getRawY());
            Log.d("onFling", velocityX + "  " + velocityY);
            if (e2.getRawX() - e1.getRawX() > 100 && absXmove > absYmove * 2 && Math.abs(velocityX) > 100) {
                return flingToRight(e1.getRawX(), e1.getRawY());
            } else if (e1.getRawX() - e2.getRawX() > 100 && absXmove > absYmove * 2 && Math.abs(velocityX) > 100) {
                return flingToLeft(e1.getRawX(), e1.getRawY());
            } else if (e1.getRawY() - e2.getRawY() > 100 && absYmove > absXmove * 2 && Math.abs(velocityY) > 100) {
                return flingToTop(e1.getRawX(), e1.getRawY());
            } else if (e2.getRawY() - e1.getRawY() > 100 && absYmove > 2 * absXmove && Math.abs(velocityY) > 100) {
                return flingToBottom(e1.getRawX(), e1.getRawY());
            }
            // Unmatched flings fall back to the default listener, which returns false.
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    }

    public boolean flingToLeft(float x, float y) {
        return false;
    }

    /**
     * By default a rightward fling closes the screen with a slide animation; the other three
     * directions do nothing unless overridden.
     */
    public boolean flingToRight(float x, float y) {
        finish();
        BaseActivity.this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
        return true;
    }

    public boolean flingToTop(float x, float y) {
        return false;
    }

    public boolean flingToBottom(float x, float y) {
        return false;
    }

    /**
     * 双指操作逻辑：触摸事件触摸类型监听器
     *
     */
    public class ZoomTypeListener implements View.OnTouchListener {

        // 触摸模式
        int mode = 0;
        // 两指初始距离
        float oldDist;
        /**
         * Stays true from the second finger down until the primary finger lifts, so one-finger
         * moves after a pinch are still consumed.
         */
        boolean twoFingerAction = false;

        @Override
        public boolean onTouch(View view, MotionEvent event) {

            // Masking removes the pointer index so secondary-pointer actions match their base
            // constants.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                // 主点按下
                case MotionEvent.ACTION_DOWN:
                    mode = 1;
                    break;
                // 副点按下
                case MotionEvent.ACTION_POINTER_DOWN:
                    // Baseline distance for the pinch; mode counts fingers down, so it is above 1
                    // while two or more touch.
                    oldDist = spacing(event);
                    mode += 1;
                    twoFingerAction = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mode > 1) {
                        float newDist = spacing(event);
                        // Each step needs the spread to change by more than 100 px since the last
                        // step's baseline. Example: 200 to 320 px raises the size once and makes
                        // 320 the new baseline.
                        if (newDist - oldDist > 100) {
                            oldDist = newDist;
                            // From 0 the size goes to 5 and then 10; further spreading changes
                            // nothing, and shrinking stops at -5.
                            if (contentSize < 10) {
                                contentSize += 5;
                                changeDefaultFontSize(5);
                            }
                        }
                        if (oldDist - newDist > 100) {
                            oldDist = newDist;
                            if (contentSize > -5) {
                                contentSize -= 5;
                                changeDefaultFontSize(-5);
                            }
                        }
                        // Saved on every two-finger move, even when no step was taken.
                        saveContentFontSize(contentSize);
                        return true;
                    } else {
                        // One-finger moves are consumed only if a two-finger gesture happened
                        // earlier in this touch, which keeps the view from scrolling right after a
                        // pinch.
                        return twoFingerAction;
                    }
                    // 副点松开
                case MotionEvent.ACTION_POINTER_UP:
                    mode -= 1;
                    break;
                // 主点松开
                case MotionEvent.ACTION_UP:
                    twoFingerAction = false;
                    mode = 0;
                    break;
            }
            return false;
        }
    }

    /**
     * 求两指间距
     *
     * @param event 触摸事件
     * @return float 间距
     */
    private float spacing(MotionEvent event) {

        // Distance between the first two pointers; called only on a second pointer down and on
        // moves while mode is above 1.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
