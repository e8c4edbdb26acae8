// Stand-in for the WeChat friends platform of ShareSDK (cn.sharesdk.wechat.friends): its name; sign-in reports onError here.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    @Override
    public String getName() {
        return NAME;
    }
}
