// Stand-in for Platform of ShareSDK (cn.sharesdk.framework): one social platform. The platform
// services cannot be reached from this build, so a sign-in (showUser) reports onError to the
// listener, on the main thread.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public abstract class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_GETTING_FRIEND_LIST = 2;
    public static final int ACTION_SENDING_DIRECT_MESSAGE = 5;
    public static final int ACTION_FOLLOWING_USER = 6;
    public static final int ACTION_TIMELINE = 7;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private PlatformActionListener mListener;
    private boolean mSSODisabled;
    private PlatformDb mDb;

    public abstract String getName();

    public PlatformDb getDb() {
        if (mDb == null) {
            mDb = new PlatformDb(getName());
        }
        return mDb;
    }

    /** True while the local store holds a signed-in user. */
    public boolean isAuthValid() {
        return !TextUtils.isEmpty(getDb().getUserId());
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    /** True: sign in through a web page instead of the platform's app. */
    public void SSOSetting(boolean disable) {
        mSSODisabled = disable;
    }

    /** Signs in and fetches the user's profile; here this cannot complete and ends in onError. */
    public void showUser(String account) {
        final PlatformActionListener listener = mListener;
        if (listener == null) {
            return;
        }
        final Throwable error = new IllegalStateException((mSSODisabled ? "web" : "app") + " sign-in with "
                + getName() + " is not available in this build");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(Platform.this, ACTION_USER_INFOR, error);
            }
        });
    }

    /**
     * What is to be shared; a ShareContentCustomizeCallback may change it per platform.
     */
    public static class ShareParams {
        private String mText;
        private String mImageUrl;

        public void setText(String text) {
            mText = text;
        }

        public void setImageUrl(String imageUrl) {
            mImageUrl = imageUrl;
        }

        @Override
        public String toString() {
            return "text=" + mText + ", imageUrl=" + mImageUrl;
        }
    }
}
