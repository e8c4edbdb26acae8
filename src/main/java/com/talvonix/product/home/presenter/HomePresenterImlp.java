/*
 * Refreshes the notice red-dot data for the home screen. getNoticeRedDot runs an AsyncTask that
 * fetches the redDot endpoint off the main thread. Then, on the main thread, it stores a non-blank
 * reply in ACache under "reddot" and posts a RedDocRefreashMessageEvent over EventBus, so
 * subscribers can read the new value from the cache. A blank or failed reply leaves the cached
 * value untouched and posts nothing.
 */
package com.talvonix.product.home.presenter;

import android.os.AsyncTask;

import com.galvovex.mobile.common.StringUtils;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.common.HttpUtils;
import com.talvonix.product.core.cache.ACache;
import com.talvonix.product.home.ui.HomeActivity;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.memberCenter.model.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页功能
 */

public class HomePresenterImlp {

    private final HomeActivity homeActicity;
    private ReaderApplication readApp;
    private ACache mCache;

    public HomePresenterImlp(HomeActivity homeActivity) {
        homeActicity = homeActivity;
        readApp = (ReaderApplication) homeActicity.getApplicationContext();
    }

    /**
     * 获取通知红点
     * */
    public void getNoticeRedDot() {
        // Set before the task starts, so onPostExecute finds the cache ready.
        mCache = ACache.get(ReaderApplication.applicationContext);
        AsyncTask task = new AsyncTask() {

            @Override
            protected Object doInBackground(Object[] params) {
                // Runs on the background thread and reads the current account from the activity.
                Account account = homeActicity.getAccountInfo();
                StringBuffer url = new StringBuffer();
                url.append(readApp.columnServer);
                url.append("redDot");
                url.append("?siteID=");
                url.append(ReaderApplication.siteid);
                // Without an account the request carries only siteID, for example columnServer +
                // "redDot?siteID=" + siteid.
                if(account != null){
                    url.append("&userID=");
                    url.append(account.getMember().getUserid());
                }
                HttpUtils httpUtils = new HttpUtils(10 * 1000, 10 * 1000);
                return httpUtils.doRequestGet2(url.toString());
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
                try {
                    // The cast expects doRequestGet2 to have returned a String; any exception
                    // here, including a failed cast, is caught and logged, and nothing is cached.
                    if (!StringUtils.isBlank((String) result)) {
                        mCache.put("reddot", (String) result);
                        EventBus.getDefault().post(new MessageEvent.RedDocRefreashMessageEvent());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        task.execute();
    }
}
