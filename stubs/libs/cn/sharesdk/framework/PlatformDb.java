// Stand-in for PlatformDb of ShareSDK (cn.sharesdk.framework): the user a platform sign-in left
// behind, read from the platform's local store (SharedPreferences "sharesdk_<name>"). No sign-in
// completes in this build, so nothing is stored there by it.
package cn.sharesdk.framework;

import android.content.Context;

import com.mob.MobSDK;

public class PlatformDb {
    private final String mPlatformName;

    PlatformDb(String platformName) {
        mPlatformName = platformName;
    }

    public String getUserId() {
        return read("userId");
    }

    public String getUserName() {
        return read("userName");
    }

    /** Null before MobSDK.init or when nothing is stored. */
    private String read(String key) {
        Context context = MobSDK.getContext();
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences("sharesdk_" + mPlatformName, Context.MODE_PRIVATE).getString(key, null);
    }
}
