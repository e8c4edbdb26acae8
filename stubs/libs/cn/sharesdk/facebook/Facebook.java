// Stand-in for the Facebook platform of ShareSDK (cn.sharesdk.facebook): its name; sign-in reports onError here.
package cn.sharesdk.facebook;

import cn.sharesdk.framework.Platform;

public class Facebook extends Platform {
    public static final String NAME = "Facebook";

    @Override
    public String getName() {
        return NAME;
    }
}
