// Stand-in for SMSSDK of the MobTech SMS SDK (cn.smssdk): requests for verification codes. There
// is no SMS service here, so no message is sent and no code is confirmed: every request is
// answered with a failure (a result other than RESULT_COMPLETE, with a Throwable as data) to the
// registered handlers, on the main thread.
package cn.smssdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mob.MobSDK;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SMSSDK {
    public static final int RESULT_COMPLETE = -1;
    private static final int RESULT_ERROR = 0;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    private static final int EVENT_SUBMIT_USER_INFO = 5;

    private static final List<EventHandler> HANDLERS = new CopyOnWriteArrayList<EventHandler>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static volatile String sAppKey;

    public static void initSDK(Context context, String appKey, String appSecret) {
        MobSDK.init(context);
        sAppKey = appKey;
    }

    public static void registerEventHandler(EventHandler handler) {
        HANDLERS.add(handler);
    }

    public static void unregisterEventHandler(EventHandler handler) {
        HANDLERS.remove(handler);
    }

    public static void getVerificationCode(String country, String phone) {
        fail(EVENT_GET_VERIFICATION_CODE, "no SMS service in this build (app key " + sAppKey
                + "): no code was sent to " + country + " " + phone);
    }

    public static void submitUserInfo(String uid, String nickname, String avatar, String country, String phone) {
        fail(EVENT_SUBMIT_USER_INFO, "no SMS service in this build: user " + uid + " (" + nickname + ", "
                + avatar + ") with " + country + " " + phone + " was not submitted");
    }

    private static void fail(final int event, String why) {
        final Throwable error = new IllegalStateException(why);
        for (final EventHandler handler : HANDLERS) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    handler.afterEvent(event, RESULT_ERROR, error);
                }
            });
        }
    }
}
