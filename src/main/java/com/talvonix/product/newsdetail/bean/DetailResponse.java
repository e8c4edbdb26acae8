/*
 * Holds a parsed article detail. objectFromData turns a JSON string into this object through Gson,
 * which fills each private field from the JSON key of the same name and leaves missing keys null
 * or 0. Images nest two levels: a list of groups, each carrying an imagearray of URL and summary
 * pairs. Related articles sit in a flat list of Related entries. Every nested type is
 * Serializable, so the whole tree can be serialized along with the outer object.
 */
package com.talvonix.product.newsdetail.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * 图集文章详情，Gson 按文章详情接口的键名填充（见 NewsDetailResponse）。
 * The image screen reads the first image group; related entries feed the recommendation page.
 */
public class DetailResponse implements Serializable {

    private String fileId;
    private String title;
    private String subtitle;
    private String content;
    private String attAbstract;
    private String shareUrl;
    private String columnIcon;
    /**
     * Null when the JSON has no images key, so a reader must check it before taking the first
     * group.
     */
    private List<ImagesEntity> images;
    private List<Related> related;

    /**
     * Null or empty input gives null, and malformed JSON throws JsonSyntaxException.
     */
    public static DetailResponse objectFromData(String str) {
        // A fresh Gson is built on each call. No field carries a name annotation, so renaming a
        // field here silently stops Gson from filling it.
        return new Gson().fromJson(str, DetailResponse.class);
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getContent() {
        return content;
    }

    public String getAttAbstract() {
        return attAbstract;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * 收藏时带上的图标地址
     */
    public String getColumnIcon() {
        return columnIcon;
    }

    public List<ImagesEntity> getImages() {
        return images;
    }

    public List<Related> getRelated() {
        return related;
    }

    /**
     * Each nested type must be Serializable because serializing the outer object walks these
     * lists, and a non-serializable element would throw NotSerializableException.
     */
    public static class ImagesEntity implements Serializable {
        private List<ImagearrayEntity> imagearray;

        public List<ImagearrayEntity> getImagearray() {
            return imagearray;
        }

        public static class ImagearrayEntity implements Serializable {
            private String imageUrl;
            private String summary;

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public String getSummary() {
                return summary;
            }

            public void setSummary(String summary) {
                this.summary = summary;
            }
        }
    }

    /**
     * 相关稿件。articleType 4 是外链，1 是图集，其余是普通文章。
     */
    public static class Related implements Serializable {
        private int relId;
        private String title;
        private String relUrl;
        private String contentUrl;
        private String picM;
        /**
         * An absent key leaves 0, which is neither 4 nor 1, so such an entry falls under the
         * remaining case.
         */
        private int articleType;

        public int getRelId() {
            return relId;
        }

        public String getTitle() {
            return title;
        }

        public String getRelUrl() {
            return relUrl;
        }

        public String getContentUrl() {
            return contentUrl;
        }

        public String getPicM() {
            return picM;
        }

        public int getArticleType() {
            return articleType;
        }
    }
}
