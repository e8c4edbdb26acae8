// Stand-in for the Google+ platform of ShareSDK (cn.sharesdk.google): its name; sign-in reports onError here.
package cn.sharesdk.google;

import cn.sharesdk.framework.Platform;

public class GooglePlus extends Platform {
    public static final String NAME = "GooglePlus";

    @Override
    public String getName() {
        return NAME;
    }
}
