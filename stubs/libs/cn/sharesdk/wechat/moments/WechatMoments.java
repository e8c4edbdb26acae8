// Stand-in for the WeChat Moments platform of ShareSDK (cn.sharesdk.wechat.moments): its name; sign-in reports onError here.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    @Override
    public String getName() {
        return NAME;
    }
}
