// Stand-in for the e-mail platform of ShareSDK (cn.sharesdk.system.email): its name; sign-in reports onError here.
package cn.sharesdk.system.email;

import cn.sharesdk.framework.Platform;

public class Email extends Platform {
    public static final String NAME = "Email";

    @Override
    public String getName() {
        return NAME;
    }
}
