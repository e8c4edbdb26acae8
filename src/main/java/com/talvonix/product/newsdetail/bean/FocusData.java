package com.talvonix.product.newsdetail.bean;

import java.io.Serializable;

/**
 * 关注的作者（自媒体）信息，Gson 从关注列表接口读入，并通过 Bundle 在页面间传递。
 * isSubAuthor is not in the JSON: the screens set it once they know whether the user follows
 * the author.
 */
public class FocusData implements Serializable {

    private int id;
    private String name;
    private String duty;
    private String description;
    private String url;
    private boolean isSubAuthor;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDuty() {
        return duty;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public boolean getIsSubAuthor() {
        return isSubAuthor;
    }

    public void setIsSubAuthor(boolean isSubAuthor) {
        this.isSubAuthor = isSubAuthor;
    }
}
