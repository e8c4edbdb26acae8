/*
 * Shared base for screens. onCreate stores the application context, the activity itself and the
 * ReaderApplication, and creates a gesture detector. dispatchTouchEvent passes every touch to that
 * detector, so flings reach four hooks that subclasses can override; only the right-fling hook
 * acts, by closing the screen. A subclass first calls the two-argument setContentView with a title
 * layout, then one initTitleView overload to bind the shared title bar. Helpers cover toasts,
 * confirm dialogs, media path and thumbnail lookups, resource ids by name, posting a task event to
 * the server for points, and a share callback that turns platform results into toasts.
 */
package com.talvonix.product;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.galvovex.mobile.common.DialogUtils;
import com.galvovex.mobile.system.MediaStore;
import com.mob.tools.utils.UIHandler;
import com.talvonix.product.common.HttpUtils;
import com.talvonix.product.memberCenter.beans.Account;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * ACTIVITY基类
 */
public abstract class BaseActivity extends Activity {
    /** TAG */
    private String TAG = "BaseActivity";
    /**
     * Set to this activity in onCreate and cleared in onDestroy, so it is null before creation and
     * after destruction.
     */
    protected Activity instance;
    /**
     * Filled from getApplication in onCreate. taskSubmit reads the account and server address
     * through it.
     */
    protected ReaderApplication readApp = null;
    protected Context mContext;
    protected SharedPreferences readerMsg;
    protected View titleView;

    protected TextView titleNameView;

    protected View titleProgressView;
    protected Button titleRefreshBtn;

    protected View titleBackBtn;

    private GestureDetector mGestureDetector;
    protected ImageButton webnav_left;
    protected ImageButton webnav_right;
    protected ImageButton titleSubmitBtn;
    private WindowManager mWindowManager;

    protected final int per = 4;

    protected LinearLayout layout = null;
    protected ArrayList<HashMap<String,String>> mainColumnData= new ArrayList<HashMap<String,String>>();
    protected HorizontalScrollView horizontalview;
    protected int  itemWidth =0;
    protected int titleCount=0;
    protected int leftLastX =0;
    protected int touchLastX =0;

    /**
     * The order matters. readApp and mContext must be set before a subclass calls taskSubmit, and
     * the detector must exist before the first touch reaches dispatchTouchEvent.
     * overridePendingTransition here plays the slide-left animation for the transition into this
     * screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getApplicationContext();
        instance = this;

        if (readApp == null)
        {
            readApp = (ReaderApplication) getApplication();
        }

        // init gesture detector
        mGestureDetector = new GestureDetector(this, new MySimpleOnGestureListener());
        // 设置后退GestureAnimation
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);// 动画
    }

    /**
     * Builds layout parameters for a full-screen, translucent window that takes no focus and no
     * touches, anchored to the bottom with a 10-pixel offset. It also stores the window manager,
     * but adds no view.
     */
    private void night(){
        mWindowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, // 宽度占满
                WindowManager.LayoutParams.MATCH_PARENT, // 高度占满
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_FULLSCREEN // 全屏
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE // 不能获取焦点
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE // 不可触屏
                , PixelFormat.TRANSLUCENT); // 半透明效果
        params.gravity = Gravity.BOTTOM; // 显示在底部
        params.y = 10; // 距离底部偏移10像素
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Once this runs, subclasses that read instance get null.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    /**
     * requestWindowFeature has to come before the content is set, and setFeatureInt after it. The
     * framework rejects a window feature requested after the content has been added.
     */
    protected void setContentView(int layoutResId, int titleLayoutResId) {
        this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        this.setContentView(layoutResId);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, titleLayoutResId);
    }

    // 初始化头部控件的View
    protected void initTitleView(String str) {
        // Needs a title layout that contains all four ids; findViewById returns null for a missing
        // id, so the setOnClickListener or setText call on that view would throw. This overload
        // sets the title text, binds titleSubmitBtn, and makes the back button finish the screen.
        titleView = findViewById(R.id.title_bar_view);
        titleNameView = (TextView) findViewById(R.id.title_view_title);
        titleBackBtn = findViewById(R.id.title_btn_back);
        titleSubmitBtn = (ImageButton) findViewById(R.id.title_btn_submit);
        titleBackBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                BaseActivity.this.finish();
            }
        });

        titleProgressView = findViewById(R.id.title_bar_progress_view);
        titleNameView.setText(str);
    }

    // 初始化头部控件的View
    protected void initTitleView(final DialogUtils.DialogCallBack callBack) {
        // Here the caller's callback decides what the back button does. The title text is not set,
        // and titleSubmitBtn stays unbound.
        titleView = findViewById(R.id.title_bar_view);
        titleNameView = (TextView) findViewById(R.id.title_view_title);
        titleBackBtn = findViewById(R.id.title_btn_back);
        titleBackBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                callBack.callBack();
            }
        });
        titleProgressView = findViewById(R.id.title_bar_progress_view);
    }

    /***
     * Toast消息提示
     * 
     * @param context
     * @param str
     */
    protected void makeLongText(Context context, String str) {
        Toast.makeText(context, str, Toast.LENGTH_LONG).show();
    }

    /***
     * Toast消息提示
     * 
     * @param context
     * @param str
     */
    protected void makeShortText(Context context, String str) {
        // Returns without showing anything on a thread that has no Looper, because Toast needs
        // one. makeLongText makes no such check.
        Looper looper = Looper.myLooper();
        if (looper == null)
            return;
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns the _data column of the first row for the uri, or an empty string when the query
     * gives no cursor or no rows. getColumnIndexOrThrow throws IllegalArgumentException if the
     * provider has no _data column.
     */
    protected String getAbsoluteImagePath(Uri uri) {
        String imagePath = "";
        String[] proj = {"_data"};
        Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
        if (cursor != null) {
            int column_index = cursor
                    .getColumnIndexOrThrow("_data");
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {

                imagePath = cursor.getString(column_index);
            }
        }

        if (cursor != null)
            cursor.close();
        return imagePath;
    }

    /**
     * Same lookup as getAbsoluteImagePath, applied to a video uri.
     */
    protected String getAbsoluteVideoPath(Uri uri) {
        String videoPath = "";
        String[] proj = {"_data"};

        Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
        if (cursor != null) {
            int column_index = cursor
                    .getColumnIndexOrThrow("_data");

            if (cursor.getCount() > 0 && cursor.moveToFirst()) {

                videoPath = cursor.getString(column_index);

            }
        }

        if (cursor != null)
            cursor.close();
        return videoPath;
    }

    /**
     * Finds the first external image whose display name equals imageName, then passes its _id,
     * kind and options (inSampleSize 1, meaning no downscaling) to the imported MediaStore
     * thumbnail call. Returns null when nothing matches or any step throws; exceptions are only
     * logged.
     */
    protected Bitmap loadImgThumbnail(Activity act, Context context, String imageName, int kind) {
        Bitmap bitmap = null;

        Cursor cursor = null;
        try {
            String[] proj = {"_id", "_display_name"};

            ContentResolver crThumb = act.getContentResolver();
            cursor = crThumb.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj,
                    "_display_name=?", new String[]{imageName}, null);
            if (cursor != null)
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    int imgId = cursor.getInt(0);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 1;
                    bitmap = MediaStore.Images.Thumbnails
                            .getThumbnail(
                                    crThumb,
                                    imgId,
                                    kind,
                                    options);
                }

        } catch (Exception e) {
            Log.i(TAG, "loadImgThumbnail", e);
        } finally {
            // A failure while closing is caught and logged here, so it cannot replace the bitmap
            // being returned.
            try {
                if (cursor != null && !cursor.isClosed())
                    cursor.close();
            } catch (Exception e) {
                Log.i(TAG, "loadImgThumbnail", e);
            }

        }
        return bitmap;

    }

    /**
     * The instance parameter hides the field of the same name, so the dialog is built on whichever
     * activity the caller passes. Confirm closes the dialog and then runs callBack; cancel only
     * closes it.
     */
    protected void dialogBuilder(Activity instance, String title,
                                 String message, final DialogUtils.DialogCallBack callBack) {
        AlertDialog.Builder builder = new AlertDialog.Builder(instance); // context为当前activity.this

        builder.setMessage(message);// 内容

        builder.setTitle(title); // 标题

        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                callBack.callBack();// 其他操作
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    /**
     * Resolves the qualified name "package:id/value" in this app's package. getIdentifier returns
     * 0 when no such id exists.
     */
    public int getID(Context context, String value) {
        Resources res = context.getResources();
        return res.getIdentifier(context.getPackageName() + ":id/" + value, null, null);
    }

    /**
     * Same as getID, but for layout resources.
     */
    public int getIDByLayout(Context context, String value) {
        Resources res = context.getResources();
        return res.getIdentifier(context.getPackageName()
                + ":layout/" + value, null, null);
    }

    /**
     * Turns share action codes into readable names. Codes 3 and 4, and any code not listed, give
     * "UNKNOWN"; for example, 9 gives ACTION_SHARE.
     */
    public static String actionToString(int action) {
        switch (action) {
            case 1:
                return "ACTION_AUTHORIZING";
            case 2:
                return "ACTION_GETTING_FRIEND_LIST";
            case 5:
                return "ACTION_SENDING_DIRECT_MESSAGE";
            case 6:
                return "ACTION_FOLLOWING_USER";
            case 7:
                return "ACTION_TIMELINE";
            case 8:
                return "ACTION_USER_INFOR";
            case 9:
                return "ACTION_SHARE";
            default:
                return "UNKNOWN";
        }
    }

    /**
     * Shows the result toast by default.
     */
    public void taskSubmit(int eType) {
        taskSubmit(eType, true);
    }

    /**
     * With a logged-in account, posts userId, eType and customerId as a form to registServer +
     * "event" on a background thread, then builds the toast on the UI thread. eType 0 selects the
     * login text and eType 2 the share text. Without an account no request is sent, and only eType
     * 2 shows the share toast.
     */
    public void taskSubmit(int eType, boolean isDisplayResult) {
        Account localAccount = readApp.getAccountInfo();
        if (localAccount != null) {
            String taskEventUrl = readApp.registServer + "event";
            ArrayList<NameValuePair> taskEventInfo = new ArrayList<NameValuePair>();
            taskEventInfo.add(new BasicNameValuePair("userId", localAccount
                    .getMember().getUid()));
            taskEventInfo.add(new BasicNameValuePair("eType", String
                    .valueOf(eType)));
            taskEventInfo.add(new BasicNameValuePair("customerId", ReaderApplication.CustomerId));

            new AsyncTask<Void, Void, HashMap>() {

                @Override
                protected HashMap doInBackground(Void... params) {
                    HttpUtils httpUtils = new HttpUtils();
                    return httpUtils
                            .httpPostForm(taskEventUrl, taskEventInfo);
                }

                @Override
                protected void onPostExecute(HashMap result) {
                    String successStr = null;
                    if (eType == 0) {
                        successStr = LOGIN_SUCCESS;
                    } else if (eType == 2) {
                        successStr = SHARE_SUCCESS;
                    }
                    String moreInfo = "";
                    // Example: success "true" with score "5" gives the share text plus "+5积分"; a
                    // score of "0" adds nothing. A score that is not a number makes
                    // Integer.valueOf throw NumberFormatException.
                    if (result.get("success").equals("true")) {
                        String scoreStr = (String) result.get("score");
                        if (scoreStr != null) {
                            int score = Integer.valueOf(scoreStr);

                            if (score > 0) {
                                moreInfo = "+" + score + "积分";
                            }
                        }
                    }

                    if (isDisplayResult) {
                        Toast.makeText(mContext, successStr + moreInfo,
                                Toast.LENGTH_SHORT).show();
                    }
                }

                private final String SHARE_SUCCESS = "分享成功！";
                private final String LOGIN_SUCCESS = "登录成功！";
                private final String COMMENT_SUCCESS = "评论成功！";
            }.execute();
        } else {
            if (eType == 2 && isDisplayResult) {
                Toast.makeText(mContext, "分享成功！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Each listener method packs its result into a Message and hands it to UIHandler, which calls
     * handleMessage on this object. arg1 is 1 for complete, 2 for error and 3 for cancel; arg2
     * carries the action and obj the platform.
     */
    public class OneKeyShareCallback implements PlatformActionListener, Handler.Callback{
        private String fileId, fullNodeName;

        public OneKeyShareCallback(String fileId, String fullNodeName) {
            this.fileId = fileId;
            this.fullNodeName = fullNodeName;
        }

        /**
         * Shows the toast that matches arg1; an arg1 outside 1 to 3 shows nothing. On success,
         * while a user is logged in, it also compares the platform name against the five imported
         * platforms.
         */
        @Override
        public boolean handleMessage(Message msg) {
            Platform palt = (Platform)msg.obj;
            actionToString(msg.arg2);
            String res = null;
            switch (msg.arg1) {
            case 1: {
                // 成功
                res = "分享成功";
                Toast.makeText(BaseActivity.this, res, Toast.LENGTH_SHORT).show();

                String name = palt.getName();
                if (ReaderApplication.isLogins) {
                    if (Wechat.NAME.equals(name)
                            || WechatMoments.NAME.equals(name)
                            || SinaWeibo.NAME.equals(name)
                            || QQ.NAME.equals(name) || QZone.NAME.equals(name)) {
                        // 无额外处理
                    }
                }
            }
                break;
            case 2: {
                // 失败
                res = "分享失败";
                Toast.makeText(BaseActivity.this, res, Toast.LENGTH_SHORT).show();
            }
                break;
            case 3: {
                // 取消
                res = "取消分享";
                Toast.makeText(BaseActivity.this, res, Toast.LENGTH_SHORT).show();
            }
                break;
            }

            return false;
        }

        public void onCancel(Platform palt, int action) {
            Message msg = new Message();
            msg.arg1 = 3;
            msg.arg2 = action;
            msg.obj = palt;
            UIHandler.sendMessage(msg, this);
        }

        public void onComplete(Platform plat, int action,
                               HashMap<String, Object> res) {
            Message msg = new Message();
            msg.arg1 = 1;
            msg.arg2 = action;
            msg.obj = plat;
            UIHandler.sendMessage(msg, this);
        }

        /**
         * Prints the throwable's stack trace before posting the failure message.
         */
        public void onError(Platform palt, int action, Throwable t) {
            t.printStackTrace();
            Message msg = new Message();
            msg.arg1 = 2;
            msg.arg2 = action;
            msg.obj = palt;
            UIHandler.sendMessage(msg, this);

        }
    }
    public interface ColumnCallBack {
        public void callBack(int cloumnId);
    }
    /**
     * Sorts a fling into one of four directions and passes the start point to the matching hook.
     */
    private class MySimpleOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * 滑动处理事件
         *
         * Callback method to be invoked when a fling gesture has been detected.
         * param e1 The first down motion event that started the fling. 滑动开始点的坐标
         * param e2 The move motion event that triggered the current onFling.
         * 滑动结束点的坐标 param velocityX The velocity of this fling measured in pixels
         * per second along the x axis. 在x轴方向上的滑动速度，pixels per second
         * param velocityY The velocity of this fling measured in pixels per
         * second along the y axis. 在y轴方向上的滑动速度，pixels per second
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            float x = Math.abs(e1.getRawX() - e2.getRawX());
            float y = Math.abs(e1.getRawY() - e2.getRawY());
            Log.d("onFling", velocityX + "  " + velocityY);
            // A horizontal fling needs more than 100 px of travel, horizontal distance over twice
            // the vertical, and speed over 100 px/s. Example: start (50, 200) and end (300, 240)
            // give dx 250 > 100 and 250 > 2*40 = 80, so with enough speed flingToRight runs. The
            // tests run in order right, left, up, down, and the first match wins.
            if (e2.getRawX() - e1.getRawX() > 100 && x > y * 2
                    && Math.abs(velocityX) > 100) {

                return flingToRight(e1.getRawX(), e1.getRawY());
            } else if (e1.getRawX() - e2.getRawX() > 100 && x > y * 2
                    && Math.abs(velocityX) > 100) {

                return flingToLeft(e1.getRawX(), e1.getRawY());
            } else if (e1.getRawY() - e2.getRawY() > 100 && y > x * 2
                    && Math.abs(velocityY) > 100) {

                return flingToTop(e1.getRawX(), e1.getRawY());
            } else if (e2.getRawY() - e1.getRawY() > 100 && y > 2 * x
                    && Math.abs(velocityY) > 100) {

                return flingToBottom(e1.getRawX(), e1.getRawY());
            }

            // When no direction qualifies, the default is used, and SimpleOnGestureListener
            // returns false.
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch goes to the detector before normal dispatch, and its return value is
        // ignored, so it never stops the event from reaching the views.
        mGestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 向左滑动的处理
     */
    public boolean flingToLeft(float x, float y) {
        // The base version does nothing and returns false; subclasses override it to react.
        return false;

    }

    /**
     * 向右滑动的处理
     */
    public boolean flingToRight(float x, float y) {
        // Closes the screen, then plays the slide-right animation for leaving it, and returns true
        // to report that the fling was handled.
        this.finish();
        overridePendingTransition(R.anim.slide_right_in,R.anim.slide_right_out);


        return true;
    }

    /**
     * 向上滑动的处理
     */
    public boolean flingToTop(float x, float y) {
        // The base version does nothing and returns false.
        return false;
    }

    /**
     * 向下滑动的处理
     */
    public boolean flingToBottom(float x, float y) {
        // The base version does nothing and returns false.
        return false;
    }
}
