// Stand-in for the QQ Zone platform of ShareSDK (cn.sharesdk.tencent.qzone): its name; sign-in reports onError here.
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {
    public static final String NAME = "QZone";

    @Override
    public String getName() {
        return NAME;
    }
}
