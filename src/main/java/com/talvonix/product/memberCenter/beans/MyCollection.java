/*
 * Serializable holder for one collected item; every field has a getter, but only articleID, type
 * and title have setters, so the others keep the values the object was created or deserialized
 * with.
 */
package com.talvonix.product.memberCenter.beans;

import java.io.Serializable;

/**
 * 我的收藏：一条收藏的稿件。type分普通稿件(0)与直播等；articleType区分新闻(0)与图集(1)。
 */
public class MyCollection implements Serializable {

    /**
     * The int ids and types read as 0 when never set, which is also the value the class comment
     * gives for the ordinary cases.
     */
    private int articleID;
    private int articleType;
    private int type;
    private String title;
    private String column;
    private String imgUrl;
    private String url;
    private String time;

    public int getArticleID() {
        return articleID;
    }

    public void setArticleID(int articleID) {
        this.articleID = articleID;
    }

    public int getArticleType() {
        return articleType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getColumn() {
        return column;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getTime() {
        return time;
    }
}
