/*
 * Groups a member's linked accounts as three public fields; the nested account classes, each an
 * oid and nickname pair, are inner classes, so creating one needs an enclosing ThirdAccounts
 * instance.
 */
package com.talvonix.product.memberCenter.beans;

import cn.sharesdk.sina.weibo.SinaWeibo;

/**
 * 第三方账号信息
 */

public class ThirdAccounts {


    public SinaWeibo sina_weibo;
    public WechatAccount tencent_wechat;
    public QQAccount tencent_QQ;

    public class SinaWeiboAccount {
        public String oid;
        public String nickname;
    }

    public class QQAccount {
        public String oid;
        public String nickname;
    }

    public class WechatAccount {
        public String oid;
        public String nickname;
    }
}
