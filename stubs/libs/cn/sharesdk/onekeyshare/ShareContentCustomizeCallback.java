// Stand-in for ShareContentCustomizeCallback of ShareSDK's one-key share (cn.sharesdk.onekeyshare):
// lets the app change what is shared for the chosen platform before it is sent.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
