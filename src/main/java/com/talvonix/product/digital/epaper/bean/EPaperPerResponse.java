/*
 * Holds one article entry listed on an e-paper page. Every field is a String, counts and IDs
 * included, so values such as countClick "0" or layoutId "56118" must be parsed before they are
 * used as numbers.
 */
package com.talvonix.product.digital.epaper.bean;

import java.io.Serializable;

public class EPaperPerResponse implements Serializable {


    /**
     * title :
     * publishtime : 2020-03-06 22:22
     * pic0 :
     * pic1 :
     * shareUrl :
     * contentUrl : /article/1000
     * countPraise : 0
     * countClick : 0
     * layoutId : 56118
     * version : 0.0
     */

    public String fileId;
    public String title;
    public String attAbstract;
    public String publishtime;
    public String pic0;
    public String pic1;
    public String shareUrl;
    public String contentUrl;
    public String countPraise;
    public String countClick;
    public String layoutId;
    public String layout;
    public String countShare;
    public String countDiscuss;
    public String articleType;
    public String version;
    public String tag;
    public String countClickInitial;
}
