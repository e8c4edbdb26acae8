/*
 * Wraps the ShareSDK one-key share dialog: showShare cleans the title, text and url, picks a
 * local, network or fallback icon image, and tailors the text per platform before opening the
 * dialog. The single instance registers itself as the share callback, so onComplete, onError and
 * onCancel each turn a result into a Message that UIHandler hands back to handleMessage.
 * handleMessage shows a toast or a status-bar notice, and showNotification posts a delayed
 * MSG_CANCEL_NOTIFY so that the same handler removes the notice later. The Context given to the
 * first getInstance call serves every later call.
 */
package com.talvonix.product.sharesdk;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

import com.galvovex.mobile.common.StringUtils;
import com.mob.tools.utils.UIHandler;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.util.TaskSubmitUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class ShareSDKUtils implements PlatformActionListener, Handler.Callback {

    private final String TAG = "ShareSDKUtils";

    /**
     * Message kinds read by handleMessage: a plain toast, a notice chosen by arg1, and the delayed
     * removal of a notice.
     */
    private static final int MSG_TOAST = 1;
    private static final int MSG_ACTION_CCALLBACK = 2;
    private static final int MSG_CANCEL_NOTIFY = 3;

    /**
     * Set once in the constructor from the first getInstance caller; later calls reuse it even
     * when they pass a different Context.
     */
    private Context context;
    private static volatile ShareSDKUtils instance;

    private ShareSDKUtils() {
    }

    private ShareSDKUtils(Context context) {
        this.context = context;
        initData();
    }

    /**
     * Double-checked locking on the class. The volatile field makes the fully built object visible
     * to threads that skip the synchronized block.
     */
    public static ShareSDKUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (ShareSDKUtils.class) {
                if (instance == null) {
                    instance = new ShareSDKUtils(context);
                }
            }
        }
        return instance;
    }

    /**
     * Fetches the platform list on a background thread, and calls SSOSetting(false) on the Weibo
     * platform when that platform exists.
     */
    private void initData() {
        final Platform[][] platformList = {null};
        Thread thread = new Thread() {
            @Override
            public void run() {
                //耗时的操作
                platformList[0] = ShareSDK.getPlatformList();
            }
        };
        // platformList[0] is still null here because the thread has not run yet, so the thread is
        // always started; its result stays in the local array.
        if (platformList[0] == null || platformList[0].length == 0) {
            thread.start();
        }
        Platform platform = ShareSDK.getPlatform(SinaWeibo.NAME);
        if (platform != null) {
            platform.SSOSetting(false);
        }
    }

    public void showShare(String title, String text, String imagePath,
                          String imageUrl, String url) {
        showShare(title, text, imagePath, imageUrl, url, null);
    }

    /**
     * A null title returns silently, while an empty title or the text "null" in any case, e.g.
     * "NULL", shows a toast first.
     */
    public void showShare(final String title, String text, String imagePath,
                          String imageUrl, String url, String platform) {
        if (title == null) {
            return;
        }
        // Tags are stripped first, then the text is cut after the first 。, then line separators
        // and spaces are removed; e.g. "<p>a b。c</p>" becomes "a b。c", then "a b。", then "ab。".
        if (text != null) {
            text = text.replaceAll("</?[^<]+>", "");// 替换掉标签
            // Keeps text up to and including the first "。", e.g. "甲。乙。" becomes "甲。". With no "。",
            // the whole text is kept.
            text = text.substring(0, text.indexOf("。") >= 0 ? text.indexOf("。") + 1 : text.length());
            text = text.replaceAll(System.getProperty("line.separator"), "").replaceAll(" ", "");
        }
        // Null image and url values become empty strings, so the TextUtils.isEmpty checks below
        // treat null and empty alike.
        if (imagePath == null) {
            imagePath = "";
        }
        if (imageUrl == null) {
            imageUrl = "";
        }
        if (url == null) {
            url = "";  //wap地址
        }
        if (TextUtils.isEmpty(title) || title.equalsIgnoreCase("null")) {
            Toast.makeText(context, "标题不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        final OnekeyShare oks = new OnekeyShare();
        // A platform name reaches OnekeyShare only when it is non-blank; otherwise no platform is
        // set.
        if (!StringUtils.isBlank(platform)) {
            oks.setPlatform(platform);
        }
        if (!TextUtils.isEmpty(title)) {
            oks.setTitle(title);

        }
        // The url is set as given, even when empty; the network-url check further down sets it
        // again.
        oks.setTitleUrl(url);
        oks.setUrl(url);
        if (!TextUtils.isEmpty(text)) {
            oks.setText(text);

        }
        // imagePath是本地的图片路径
        if (!TextUtils.isEmpty(imagePath) && !URLUtil.isNetworkUrl(imageUrl)) {
            // The local path is used only when imageUrl is not a network URL, so a valid network
            // image takes the place of a local file.
            oks.setImagePath(imagePath);//确保imagePath路径下有图片
        }
        // imageUrl是图片的网络路径
        if (!TextUtils.isEmpty(imageUrl) && URLUtil.isNetworkUrl(imageUrl)) {
            oks.setImageUrl(imageUrl);
        }
        // With no image given, the app icon is written once as a PNG named from app_name plus
        // "share_icon.png", and later shares reuse that file. The path is set only when the file
        // holds data.
        if (TextUtils.isEmpty(imagePath) && TextUtils.isEmpty(imageUrl)) {
            //显示默认分享icon
            String path = getPath() + "//Founder/share_image/";
            // The directory comes from getPath, so the icon is stored on external storage when it
            // is mounted and in the app files directory otherwise.
            String shareurl = path + context.getResources().getString(R.string.app_name) + "share_icon.png";
            File dirFile = new File(path);
            dirFile.mkdirs();//如果不存在，则创建目录 
            File icon = new File(shareurl);
            // An empty file left by an earlier failed write counts as missing and is written
            // again.
            if (!icon.exists() || icon.length() == 0) {
                try {
                    icon.createNewFile();
                    Bitmap pic = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
                    FileOutputStream fos = new FileOutputStream(icon);
                    pic.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    // On a write failure the partial file is deleted, so the length check below
                    // finds nothing to use.
                    icon.delete();
                    e.printStackTrace();
                }
            }
            // When the icon could not be written, no image path is set and the share goes out
            // without an image.
            if (icon.length() > 0) {
                oks.setImagePath(shareurl);
            }
        }

        if (!TextUtils.isEmpty(url) && URLUtil.isNetworkUrl(url)) {
            oks.setUrl(url);
        }

        final Bitmap ICON = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_share_more);
        String label = context.getResources().getString(R.string.logo_share_more);
        final String finalUrl = url;
        final View.OnClickListener listener = new View.OnClickListener() {
            @SuppressLint("NewApi")
            public void onClick(View v) {
                String text = title + "\n" + finalUrl;
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, text);
                intent.setType("text/plain");
                context.startActivity(Intent.createChooser(intent, "分享到"));
            }
        };

        // Runs for the chosen platform just before sending, and overrides the parameters built
        // above.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // 邮件、短信不分享网络图片
                if (ShortMessage.NAME.equals(platform.getName()) || Email.NAME.equals(platform.getName())) {
                    paramsToShare.setImageUrl(null);
                }
                if(needTextUrl(platform.getName())){
                    if (SinaWeibo.NAME.equals(platform.getName())) {
                        paramsToShare.setText(title + " " + finalUrl);
                    } else {
                        String sharetext = title + " \n" + finalUrl;
                        paramsToShare.setText(sharetext);
                    }
                }
            }

            /** 是否需要在分享文本中带上链接，微信和QQ平台不需要 */
            private boolean needTextUrl(String name) {
                if ("Wechat".equals(name)) {
                    return false;
                }
                if ("WechatMoments".equals(name)) {
                    return false;
                }
                if (QQ.NAME.equals(name)) {
                    return false;
                }
                if (QZone.NAME.equals(name)) {
                    return false;
                }
                return true;
            }
        });
        // 启动分享GUI
        oks.setSilent(false);
        // Sends share results to onComplete, onError and onCancel on this instance.
        oks.setCallback(this);
        oks.show(context);
    }

    public void destoryShare() {
    }

    @Override
    public boolean handleMessage(Message msg) {
        Log.i(TAG, "handleMessage()" + msg.toString());
        // Without a Context nothing can be shown, so the message is dropped.
        if (context == null) {
            return false;
        }
        switch (msg.what) {
            case MSG_TOAST: {
                String text = String.valueOf(msg.obj);
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
            break;
            case MSG_ACTION_CCALLBACK: {
                // arg1 was set by the callbacks: 1 by onComplete, 2 by onError and 3 by onCancel.
                switch (msg.arg1) {
                    case 1: {
                        // 成功
                        showNotification(2000, context.getString(R.string.auth_success));
                    }
                    break;
                    case 2: {
                        // 失败
                        String expName = msg.obj.getClass().getSimpleName();
                        if ("WechatClientNotExistException".equals(expName)
                                || "WechatTimelineNotSupportedException".equals(expName)) {
                            showNotification(2000, "WechatClientNotExistException or WechatTimelineNotSupportedException");
                        } else if ("GooglePlusClientNotExistException".equals(expName)) {
                            showNotification(2000, "GooglePlusClientNotExistException");
                        } else if ("QQClientNotExistException".equals(expName)) {
                            showNotification(2000, "QQClientNotExistException");
                        } else {
                            showNotification(2000, context.getString(R.string.auth_error));
                        }
                    }
                    break;
                    case 3: {
                        // 取消
                        showNotification(2000, context.getString(R.string.auth_cancle));
                    }
                    break;
                }
            }
            break;
            case MSG_CANCEL_NOTIFY: {
                // obj and arg1 were set by showNotification: the manager and the id of the notice
                // to cancel.
                NotificationManager nm = (NotificationManager) msg.obj;
                if (nm != null) {
                    nm.cancel(msg.arg1);
                }
            }
            break;
        }
        return false;
    }

    /**
     * 分享回调
     */
    @Override
    public void onComplete(Platform platform, int action,
                           HashMap<String, Object> res) {
        Log.i(TAG, "onComplete()" + res.toString());
        // Actions 1 and 9 become toasts, and action 9 also submits a SHARE task. Any other action
        // goes to MSG_ACTION_CCALLBACK with arg1 1 and the platform.
        Message msg = new Message();
        switch (action) {
            case 1: {
                // 授权
                msg.what = MSG_TOAST;
                msg.obj = context.getString(R.string.auth_success);
            }
            break;
            case 9: {
                // 分享
                msg.what = MSG_TOAST;
                msg.obj = context.getString(R.string.share_success);
                // 分享次数统计
                ((ReaderApplication) context.getApplicationContext()).taskSubmitUtil
                        .submitTask(context, TaskSubmitUtil.TaskType.SHARE);
            }
            break;
            default: {
                msg.what = MSG_ACTION_CCALLBACK;
                msg.arg1 = 1;
                msg.arg2 = action;
                msg.obj = platform;
            }
            break;
        }
        // Posting through UIHandler with this as the callback makes handleMessage do the toast and
        // notification work.
        UIHandler.sendMessage(msg, this);
    }

    /**
     * 分享错误回调
     */
    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        Log.i(TAG, "onError()" + throwable.toString());

        Message msg = new Message();
        // Same split as in onComplete: actions 1 and 9 give a toast, and other actions go to
        // MSG_ACTION_CCALLBACK with arg1 2 and the Throwable.
        switch (action) {
            case 1: {
                // 授权
                msg.what = MSG_TOAST;
                msg.obj = context.getString(R.string.auth_error);
            }
            break;
            case 9: {
                // 分享
                msg.what = MSG_TOAST;
                msg.obj = context.getString(R.string.share_error);
            }
            break;
            default: {
                msg.what = MSG_ACTION_CCALLBACK;
                msg.arg1 = 2;
                msg.arg2 = action;
                msg.obj = throwable;
            }
            break;
        }
        UIHandler.sendMessage(msg, this);
    }

    /**
     * 分享取消回调
     */
    @Override
    public void onCancel(Platform platform, int action) {
        Log.i(TAG, "onCancel()" + platform.toString());

        Message msg = new Message();
        // Actions 1 and 9 leave msg.what at 0, which matches no case in handleMessage, so only the
        // log shows for them. Other actions get the cancel notice.
        switch (action) {
            case 1: {
            }
            break;
            case 9: {
            }
            break;
            default: {
                msg.what = MSG_ACTION_CCALLBACK;
                msg.arg1 = 3;
                msg.arg2 = action;
                msg.obj = platform;
            }
            break;
        }
        UIHandler.sendMessage(msg, this);
    }

    /**
     * Returns the external storage root when its state is MEDIA_MOUNTED, and the app's internal
     * files directory otherwise.
     */
    public String getPath() {
        //当sd卡存在时使用sd卡目录，否则使用应用内部目录
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return context.getApplicationContext().getFilesDir().getAbsolutePath();
    }

    // 在状态栏提示分享操作
    @SuppressWarnings("deprecation")
    private void showNotification(long cancelTime, String text) {
        try {
            Context app = context.getApplicationContext();
            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            // Fixed id 2147483647 / 13 + 1 = 165191050. Cancelling it first makes each new notice
            // replace the previous one.
            final int id = Integer.MAX_VALUE / 13 + 1;
            // 先清除之前的通知
            nm.cancel(id);
            long when = System.currentTimeMillis();
            Notification notification = new Notification(R.drawable.icon, text, when);
            PendingIntent pi = PendingIntent.getActivity(app, 0, new Intent(), 0);
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            nm.notify(id, notification);
            // Every caller in this class passes 2000, so MSG_CANCEL_NOTIFY removes the notice two
            // seconds later.
            if (cancelTime > 0) {
                Message msg = new Message();
                msg.what = MSG_CANCEL_NOTIFY;
                msg.obj = nm;
                msg.arg1 = id;
                UIHandler.sendMessageDelayed(msg, cancelTime, this);
            }
        } catch (Exception e) {
            // A failure while posting is only printed, so that result shows no notice.
            e.printStackTrace();
        }
    }
}
