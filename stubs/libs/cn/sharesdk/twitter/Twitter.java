// Stand-in for the Twitter platform of ShareSDK (cn.sharesdk.twitter): its name; sign-in reports onError here.
package cn.sharesdk.twitter;

import cn.sharesdk.framework.Platform;

public class Twitter extends Platform {
    public static final String NAME = "Twitter";

    @Override
    public String getName() {
        return NAME;
    }
}
