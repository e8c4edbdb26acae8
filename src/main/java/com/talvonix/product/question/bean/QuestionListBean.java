/*
 * Holds one topic with its guest answerer and counts, plus the list response that also reports
 * which topics the user follows. Because it is Serializable, a topic passed through an Intent
 * arrives as a copy, so changes made on the receiving screen do not reach the sender's object.
 */
package com.talvonix.product.question.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 请您教我的一个话题(问题),由Gson按字段名读取。
 * 会放进Intent传给QuestionDetailActivity,所以要可序列化。
 */
public class QuestionListBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int fileId;
    private String title;
    //话题描述
    private String content;
    private String pubtime;
    //分类名称
    private String group;
    private String firstImageUrl;
    //回答人(嘉宾)
    private String answerer;
    private String answererIcon;
    private String answererPicUrl;
    //关注人数
    private int attentions;
    //提问人数
    private String questionCounts;
    //是否已结束提问
    private boolean questionClosed;

    public int getFileId() {
        return fileId;
    }

    /**
     * fileId and title are the only settable fields, so a topic can be built from an id and a
     * title alone.
     */
    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public String getPubtime() {
        return pubtime;
    }

    public String getGroup() {
        return group;
    }

    public String getFirstImageUrl() {
        return firstImageUrl;
    }

    public String getAnswerer() {
        return answerer;
    }

    public String getAnswererIcon() {
        return answererIcon;
    }

    public String getAnswererPicUrl() {
        return answererPicUrl;
    }

    public int getAttentions() {
        return attentions;
    }

    public String getQuestionCounts() {
        return questionCounts;
    }

    public boolean isQuestionClosed() {
        return questionClosed;
    }

    /**
     * 话题列表接口的返回: {"list":[...],"subIDs":"3,15,42"}
     * subIDs是当前用户已关注的话题id,以逗号分隔。
     */
    public static class QuestionResponse implements Serializable {
        public List<QuestionListBean> list;
        public String subIDs;
    }
}
