/*
 * Holds one question and its answer as read from JSON, plus the list response that carries them
 * together with the topic. The field names double as JSON keys, so renaming a field stops it from
 * being filled.
 */
package com.talvonix.product.question.bean;

import com.talvonix.product.util.DateUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 请您教我的一条问答:网友的提问和嘉宾的回答,由Gson按字段名读取。
 */
public class QuestionAnwserBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int filedId;
    //所属话题
    private String topic;
    //提问
    private String question;
    private String author;
    private String authorIcon;
    private String time;
    //回答
    private String answer;
    private String answerer;
    private String answererIcon;
    private String answerTime;
    private int discussCount;
    private int pariseCount;

    public int getFiledId() {
        return filedId;
    }

    public String getTopic() {
        return topic;
    }

    public String getQuestion() {
        return question;
    }

    public String getAuthor() {
        return author;
    }

    public String getAuthorIcon() {
        return authorIcon;
    }

    public String getTime() {
        return time;
    }

    /**
     * 提问时间的显示形式,如"3分钟前"。
     */
    public String getDisplayTime() {
        // Formats the question time, not answerTime, through DateUtils.transRelativeTime.
        return DateUtils.transRelativeTime(time);
    }

    public String getAnswer() {
        return answer;
    }

    public String getAnswerer() {
        return answerer;
    }

    public String getAnswererIcon() {
        return answererIcon;
    }

    public String getAnswerTime() {
        return answerTime;
    }

    public int getDiscussCount() {
        return discussCount;
    }

    public int getPariseCount() {
        return pariseCount;
    }

    /**
     * This is the only setter, so the praise count can change locally after loading while every
     * other field keeps its deserialized value.
     */
    public void setPariseCount(int pariseCount) {
        this.pariseCount = pariseCount;
    }

    /**
     * 问答列表接口的返回: {"countAnswer":12,"main":{话题},"list":[...]}
     */
    public static class QuestionAnwserResponse implements Serializable {
        /**
         * Missing keys leave countAnswer at 0 and leave main and list null, so list is null rather
         * than empty when the key is absent.
         */
        public int countAnswer;
        public QuestionListBean main;
        public List<QuestionAnwserBean> list;
    }
}
