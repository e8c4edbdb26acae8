// Stand-in for the text message (SMS) platform of ShareSDK (cn.sharesdk.system.text): its name; sign-in reports onError here.
package cn.sharesdk.system.text;

import cn.sharesdk.framework.Platform;

public class ShortMessage extends Platform {
    public static final String NAME = "ShortMessage";

    @Override
    public String getName() {
        return NAME;
    }
}
