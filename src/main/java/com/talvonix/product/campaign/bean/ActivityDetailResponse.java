/*
 * Gson bean for an activity's detail JSON, adding activity-specific fields to the inherited
 * news-detail fields; Gson fills each public field whose name matches a JSON key.
 */
package com.talvonix.product.campaign.bean;

import com.google.gson.Gson;
import com.talvonix.product.newsdetail.bean.NewsDetailResponse;

public class ActivityDetailResponse extends NewsDetailResponse {

    public String activityStatus;
    public int articleType;
    public String endTime;
    public int participatorNum;
    public String startTime;
    public String attachments;



    public int countDiscuss;
    public int countPraise;

    public String picBig;
    public String picMiddle;
    public String picSmall;
    public String position;
    public String targetNum;
    public String theNewsID;
    public String theContentUrl;
    public int entryType;
    public int statusEntry;
    public int nameListExist;


    /**
     * Builds a new Gson per call; malformed JSON throws JsonSyntaxException, and a null string
     * yields null rather than an object.
     */
    public static ActivityDetailResponse objectFromData(String str) {

        return new Gson().fromJson(str, ActivityDetailResponse.class);
    }




}
