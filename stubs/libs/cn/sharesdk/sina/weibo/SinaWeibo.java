// Stand-in for the Sina Weibo platform of ShareSDK (cn.sharesdk.sina.weibo): its name; sign-in reports onError here.
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";

    @Override
    public String getName() {
        return NAME;
    }
}
