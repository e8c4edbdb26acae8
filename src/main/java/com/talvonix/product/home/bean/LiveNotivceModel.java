/*
 * Holds one upcoming live broadcast behind read-only getters. With no setters and no constructor
 * arguments, its private fields are filled by deserialization.
 */
package com.talvonix.product.home.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 直播预告(liveComing)的一项,由Gson按字段名读取。
 * 整个列表会放进Bundle传给LiveNoticeActivity,所以要可序列化。
 */
public class LiveNotivceModel implements Serializable {
    /**
     * A fixed value keeps serialized instances readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    private int fileId;
    private String title;
    //开始时间
    private String startTime;
    //0:图文直播 1:视频直播
    private int type;

    public int getFileId() {
        return fileId;
    }

    public String getTitle() {
        return title;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getType() {
        return type;
    }

    /**
     * liveComing接口的返回: {"list":[...]}
     */
    public static class LiveNotivceResponse implements Serializable {
        public List<LiveNotivceModel> list;
    }
}
