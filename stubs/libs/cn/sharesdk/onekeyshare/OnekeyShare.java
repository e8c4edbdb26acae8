// Stand-in for OnekeyShare of ShareSDK's one-key share (cn.sharesdk.onekeyshare): collects what
// to share and to which platform. The platforms cannot be reached from this build, so show()
// prepares the content (with the customize callback, for a named platform) and then reports
// onError for ACTION_SHARE to the callback, on the main thread; nothing is sent.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {
    private String mPlatform;
    private String mTitle;
    private String mTitleUrl;
    private String mUrl;
    private String mText;
    private String mImagePath;
    private String mImageUrl;
    private boolean mSilent;
    private ShareContentCustomizeCallback mCustomizeCallback;
    private PlatformActionListener mCallback;

    /** Shares straight to this platform (by NAME) instead of offering a choice. */
    public void setPlatform(String platform) {
        mPlatform = platform;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setTitleUrl(String titleUrl) {
        mTitleUrl = titleUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setText(String text) {
        mText = text;
    }

    public void setImagePath(String imagePath) {
        mImagePath = imagePath;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    /** True: share without showing the editor first. */
    public void setSilent(boolean silent) {
        mSilent = silent;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        mCustomizeCallback = callback;
    }

    public void setCallback(PlatformActionListener callback) {
        mCallback = callback;
    }

    public void show(Context context) {
        final Platform platform = mPlatform == null ? null : ShareSDK.getPlatform(mPlatform);
        Platform.ShareParams params = new Platform.ShareParams();
        params.setText(mText);
        params.setImageUrl(mImageUrl);
        if (platform != null && mCustomizeCallback != null) {
            mCustomizeCallback.onShare(platform, params);
        }
        final PlatformActionListener callback = mCallback;
        if (callback == null) {
            return;
        }
        final Throwable error = new IllegalStateException("sharing is not available in this build: platform="
                + mPlatform + ", title=" + mTitle + ", titleUrl=" + mTitleUrl + ", url=" + mUrl
                + ", imagePath=" + mImagePath + ", " + params + (mSilent ? ", silent" : ", with editor"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(platform, Platform.ACTION_SHARE, error);
            }
        });
    }
}
