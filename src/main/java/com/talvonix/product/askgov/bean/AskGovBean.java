/*
 * Holds one interactive question as read from JSON. getImageList splits the comma-separated
 * imageUrl into single addresses. The nested AskGovResponse wraps the list of the user's own
 * items.
 */
package com.talvonix.product.askgov.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 问政(互动)的一条,由Gson按字段名读取。
 * 会放进Bundle传给详情页,所以要可序列化。
 */
public class AskGovBean implements Serializable {
    /**
     * A fixed version id lets a serialized bean still read back after fields are added.
     */
    private static final long serialVersionUID = 1L;

    private int fileId;
    private String title;
    //图片地址,多张时以逗号分隔
    private String imageUrl;
    private String publishtime;
    //"已回答"或"未回答"
    private String isAnswered;
    //审批状态:待审批、审批通过、审批不通过
    private String status;
    //问政分组,-1表示不属于任何分组
    private int groupId;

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

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * imageUrl按逗号拆开的各张图片地址,没有图片时为空列表。
     */
    public List<String> getImageList() {
        // Builds a fresh list on each call, so editing it never changes imageUrl. Entries are
        // trimmed and blanks dropped: "a.jpg, ,b.jpg," gives [a.jpg, b.jpg].
        List<String> list = new ArrayList<String>();
        if (!TextUtils.isEmpty(imageUrl)) {
            for (String url : imageUrl.split(",")) {
                if (url.trim().length() > 0) {
                    list.add(url.trim());
                }
            }
        }
        return list;
    }

    public String getPublishtime() {
        return publishtime;
    }

    public String getIsAnswered() {
        return isAnswered;
    }

    public String getStatus() {
        return status;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    /**
     * 我的问政接口的返回: {"list":[...]}
     */
    public static class AskGovResponse implements Serializable {
        /**
         * Filled from the "list" key; it stays null when the answer has no such key.
         */
        public List<AskGovBean> list;
    }
}
