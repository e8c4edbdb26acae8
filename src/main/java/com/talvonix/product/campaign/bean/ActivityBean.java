/*
 * One campaign item that Gson fills by field name, mostly read-only through getters. Only the id,
 * title, start and end times and praise count have setters. The nested ActivityResponse wraps a
 * list of these items.
 */
package com.talvonix.product.campaign.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 活动列表的一项,由Gson按字段名读取(键名与ActivityDetailResponse一致)。
 * 会放进Bundle传给NewsActivityDetailActivity和JoinActivity,所以要可序列化。
 */
public class ActivityBean implements Serializable {
    /**
     * A fixed serialVersionUID, so Java serialization does not derive one from the class's shape.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The activity's id; JoinActivity sends it as the file id of a sign-up.
     */
    private int fileId;
    private String title;
    //封面图
    public String imageUrl;
    //列表图
    private String attachments;
    private String startTime;
    private String endTime;
    //活动状态文字:活动未开始、活动进行中、活动已结束
    private String activityStatus;
    //0 未开始,1 进行中,2 已结束
    private int statusIndex;
    //报名状态,1 时列表显示报名标记
    private int statusEntry;
    //报名方式,1 时详情页以报名栏代替评论栏
    private int entryType;
    /**
     * participatorNum and the counters below are stored as the server sent them; only countPraise
     * can be changed locally, through setCountPraise.
     */
    private int participatorNum;
    private int countClick;
    private int countDiscuss;
    private int countPraise;
    private String shareUrl;
    //活动详情地址,为空时按fileId拼接activityDetail
    private String theContentUrl;

    public int getFileId() {
        return fileId;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getAttachments() {
        return attachments;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getActivityStatus() {
        return activityStatus;
    }

    public int getStatusIndex() {
        return statusIndex;
    }

    public int getStatusEntry() {
        return statusEntry;
    }

    public int getEntryType() {
        return entryType;
    }

    public int getParticipatorNum() {
        return participatorNum;
    }

    public int getCountClick() {
        return countClick;
    }

    public int getCountDiscuss() {
        return countDiscuss;
    }

    public int getCountPraise() {
        return countPraise;
    }

    public void setCountPraise(int countPraise) {
        this.countPraise = countPraise;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getTheContentUrl() {
        return theContentUrl;
    }

    /**
     * 我的活动接口的返回: {"list":[...]}
     */
    public static class ActivityResponse implements Serializable {
        /**
         * Gson fills this from the "list" key; it stays null when that key is missing.
         */
        public List<ActivityBean> list;
    }
}
