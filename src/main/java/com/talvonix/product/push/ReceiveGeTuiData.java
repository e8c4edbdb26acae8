/*
 * A started service that turns an incoming push intent into navigation. When the app is not in the
 * foreground, it launches the splash screen and passes the push extras on unchanged. Otherwise it
 * parses the JSON in the getuiData extra and opens the matching screen directly. In both cases the
 * service stops itself after handling one start command.
 */
package com.talvonix.product.push;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.talvonix.product.ReaderApplication;
import com.talvonix.product.base.BaseAppManager;
import com.talvonix.product.home.ui.XHSpecialActivity;
import com.talvonix.product.newsdetail.ImageViewActivity;
import com.talvonix.product.newsdetail.LinkWebViewActivity;
import com.talvonix.product.newsdetail.LivingListItemDetailActivity;
import com.talvonix.product.newsdetail.NewsDetailService;
import com.talvonix.product.newsdetail.bean.SeeLiving;
import com.talvonix.product.welcome.ui.SplashActivity;

import org.json.JSONObject;

public class ReceiveGeTuiData extends Service {

    private static final String TAG = ReceiveGeTuiData.class.getSimpleName();
    private ReaderApplication readerAPP;
    private String getuiData;
    private Intent tuiIntent;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to the service; it runs only when started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Log.i(TAG, "onStartCommand-isAppOnForeground: " + BaseAppManager.getInstance().size());
        if (intent != null) {
            readerAPP = (ReaderApplication) this.getApplicationContext();
            if (!readerAPP.isAppOnForeground3(this)) {//程序处于stop/kill状态时
                tuiIntent = new Intent(this, SplashActivity.class);
                tuiIntent.putExtras(intent.getExtras());
                // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a Service
                // context rather than from an activity.
                tuiIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(tuiIntent);
                Log.i(TAG, TAG + "-onStartCommand-启动应用");
            } else {
                // A null target, which happens when the JSON fails before any intent is built,
                // means nothing is started.
                Intent target = getActivityFromType(intent);
                if (target != null) {
                    startActivity(target);
                }
                Log.i(TAG, TAG + "-onStartCommand-跳转到相应的页面");
            }
        }
        // Stops the service right after dispatching, so each push is handled in one short-lived
        // start.
        stopSelf();
        return super.onStartCommand(intent, flags, startId);

    }

    /**
     * Chooses the screen from the JSON field "type": 4, 1, 3 and 6 each select their own activity,
     * and any other value goes to the news detail screen. A missing or malformed getuiData string
     * throws before any intent exists, so the method returns null.
     */
    private Intent getActivityFromType(Intent intent) {
        Intent tuiIntent = null;
        getuiData = intent.getStringExtra("getuiData");
        Bundle bundle = new Bundle();
        try {
            JSONObject getuiDataJs = new JSONObject(getuiData);
            // optInt returns 0 when "type" is absent, which falls through to the news detail
            // branch.
            int type = getuiDataJs.optInt("type");

            if (4 == type) {// type=4 跳转H5
                tuiIntent = new Intent(this, LinkWebViewActivity.class);
                bundle.putInt("theNewsID", getuiDataJs.getInt("id"));
                bundle.putString("URL", getuiDataJs.getString("linkurl"));
            } else if (1 == type) {// type=1 图片
                tuiIntent = new Intent(this, ImageViewActivity.class);
                bundle.putInt("news_id", getuiDataJs.getInt("id"));
                bundle.putInt("column_id", 0);
                bundle.putInt("countPraise", 0);
            } else if (3 == type) {// type=3 专题
                tuiIntent = new Intent(this, XHSpecialActivity.class);
                // The numeric linkID is turned into a string by concatenation, so 15 becomes "15".
                bundle.putString("specialnodeid", getuiDataJs.getInt("linkID") + "");
                bundle.putInt("newsid", getuiDataJs.getInt("id"));
            } else if (6 == type) {// type=6 直播详情
                tuiIntent = new Intent(this, LivingListItemDetailActivity.class);
                SeeLiving seeLiving = new SeeLiving();
                seeLiving.fileId = getuiDataJs.getString("linkID");
                // optString yields an empty string when "url" is absent, whereas the getString
                // call above throws.
                seeLiving.url = getuiDataJs.optString("url");
                bundle.putSerializable("seeLiving", seeLiving);
                bundle.putInt("newsid", getuiDataJs.getInt("id"));
            } else {
                tuiIntent = new Intent(this, NewsDetailService.NewsDetailActivity.class);
                bundle.putInt("countPraise", 0);
                bundle.putInt("news_id", getuiDataJs.getInt("id"));
                bundle.putInt("column_id", 0);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // If the exception happens after an intent was created, the intent is still returned
            // with a partial bundle. For example, type 4 with no "linkurl" keeps theNewsID but
            // carries no URL.
            if (tuiIntent == null) {
                return null;
            }
        }
        tuiIntent.putExtras(bundle);
        tuiIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return tuiIntent;
    }
}
