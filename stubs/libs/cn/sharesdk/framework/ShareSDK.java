// Stand-in for ShareSDK of ShareSDK (cn.sharesdk.framework): the platforms by name, one instance
// of each per process.
package cn.sharesdk.framework;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.google.GooglePlus;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    private static Platform[] sPlatforms;

    public static synchronized Platform[] getPlatformList() {
        if (sPlatforms == null) {
            // This stub always lists these ten platforms, built once; the real ShareSDK lists only
            // the platforms the app includes.
            sPlatforms = new Platform[]{new SinaWeibo(), new QZone(), new QQ(), new Wechat(), new WechatMoments(),
                    new Facebook(), new GooglePlus(), new Twitter(), new Email(), new ShortMessage()};
        }
        return sPlatforms.clone();
    }

    /** Null for a name no platform has. */
    public static Platform getPlatform(String name) {
        for (Platform platform : getPlatformList()) {
            if (platform.getName().equals(name)) {
                return platform;
            }
        }
        return null;
    }
}
