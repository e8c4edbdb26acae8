// Stand-in for the QQ platform of ShareSDK (cn.sharesdk.tencent.qq): its name; sign-in reports onError here.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
    public static final String NAME = "QQ";

    @Override
    public String getName() {
        return NAME;
    }
}
