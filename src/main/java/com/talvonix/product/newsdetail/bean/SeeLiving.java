/*
 * Serializable record of one live-feed post: author, coordinates and distance, counters, text,
 * media links, attachments and a nested group of top discussions. Because it is Serializable,
 * DetailLivingFragment can receive it from a Bundle under the key "seeLiving".
 */
package com.talvonix.product.newsdetail.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SeeLiving implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized forms readable while the field layout
     * stays compatible.
     */
    private static final long serialVersionUID = -8677637048076560404L;
    public String fileId;
    public String title;
    public String publishtime;
    public String user;
    public String userID;
    public String userIcon;
    public String location;
    public double longitude;
    public double latitude;
    public double distance;
    public int countDiscuss;
    public int countPraise;
    public String content;
    public String videoUrl;
    public ArrayList<SeeLivingAttachment> attachments;
    /**
     * Holds a SeeLivingGroup whose list contains SeeLiving again, so posts and groups nest
     * recursively.
     */
    public SeeLivingGroup topDiscuss;
    public int countClick;
    public int countClickReal;
    public String url;
    public String multimediaLink;

    public SeeLiving() {
        super();
    }

    /**
     * The two counts arrive as strings and are parsed with Integer.valueOf. "12" becomes 12, while
     * null, "" or "abc" throws NumberFormatException out of the constructor. videoUrl is not a
     * parameter and stays null.
     */
    public SeeLiving(String fileId, String title, String publishtime,
                     String user, String userID, String userIcon, String location,
                     double longitude, double latitude, double distance,
                     String countDiscuss, String countPraise, String content,
                     ArrayList<SeeLivingAttachment> attachments, SeeLivingGroup topDiscuss, String url,
                     String multimediaLink, int countClick, int countClickReal) {
        super();
        this.fileId = fileId;
        this.title = title;
        this.publishtime = publishtime;
        this.user = user;
        this.userID = userID;
        this.userIcon = userIcon;
        this.location = location;
        this.longitude = longitude;
        this.latitude = latitude;
        this.distance = distance;
        this.countDiscuss = Integer.valueOf(countDiscuss);
        this.countPraise = Integer.valueOf(countPraise);
        this.content = content;
        this.attachments = attachments;
        this.topDiscuss = topDiscuss;
        this.url = url;
        this.multimediaLink = multimediaLink;
        this.countClick = countClick;
        this.countClickReal = countClickReal;
    }

    /**
     * Prints identity, location, counters, content and nested values; videoUrl, url,
     * multimediaLink and both click counts are not included.
     */
    @Override
    public String toString() {
        return "SeeLiving [fileId=" + fileId + ", title=" + title
                + ", publishtime=" + publishtime + ", user=" + user
                + ", userID=" + userID + ", userIcon=" + userIcon
                + ", location=" + location + ", longitude=" + longitude
                + ", latitude=" + latitude + ", distance=" + distance
                + ", countDiscuss=" + countDiscuss + ", countPraise="
                + countPraise + ", content=" + content + ", attachments="
                + attachments + ", topDiscuss=" + topDiscuss + "]";
    }
}
