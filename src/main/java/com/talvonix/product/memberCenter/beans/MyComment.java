/*
 * Gson turns a comment list response into MyComment, whose list has one ListEntity per comment; an
 * entry holds the comment, its author, the original it sits under, and optional nested objects for
 * the replied-to comment or the question. All three classes expose getters only, so their values
 * come from parsing or deserialization.
 */
package com.talvonix.product.memberCenter.beans;

import com.google.gson.Gson;
import com.talvonix.product.question.bean.QuestionListBean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的评论 / 回复我的：{"list":[...]}。每条带原文(topic、articleID、articleType)，
 * 回复时info里是被回复的评论，问答原文时subInfo是问题。
 */
public class MyComment implements Serializable {

    private List<ListEntity> list;

    /**
     * A new Gson is built on each call and JSON keys map to fields by name; Gson returns null for
     * a null or empty string and throws on malformed JSON.
     */
    public static MyComment objectFromData(String str) {
        return new Gson().fromJson(str, MyComment.class);
    }

    public List<ListEntity> getList() {
        return list;
    }

    public static class ListEntity implements Serializable {
        private int id;
        private String comments;
        private String created;
        private String userName;
        private String userIcon;
        private String topic;
        private int articleID;
        private int articleType;
        private int sourceType;
        private int type;
        /**
         * info and subInfo stay null when the JSON has no such key, as do the String fields.
         */
        private InfoEntity info;
        private QuestionListBean subInfo;

        public int getId() {
            return id;
        }

        public String getComments() {
            return comments;
        }

        public String getCreated() {
            return created;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserIcon() {
            return userIcon;
        }

        public String getTopic() {
            return topic;
        }

        public int getArticleID() {
            return articleID;
        }

        public int getArticleType() {
            return articleType;
        }

        public int getSourceType() {
            return sourceType;
        }

        public int getType() {
            return type;
        }

        public InfoEntity getInfo() {
            return info;
        }

        public QuestionListBean getSubInfo() {
            return subInfo;
        }
    }

    /**
     * 被回复的那条评论
     */
    public static class InfoEntity implements Serializable {
        private String parentUser;
        private String parentContent;

        public String getParentUser() {
            return parentUser;
        }

        public String getParentContent() {
            return parentContent;
        }
    }
}
