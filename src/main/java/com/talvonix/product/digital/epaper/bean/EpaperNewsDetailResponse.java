/*
 * Holds a parsed e-paper article detail, built from JSON with Gson: text fields, images,
 * attachments and related articles. The nested types add static parsers. A single object comes
 * either straight from a JSON string or from the value under one key of an outer JSON object.
 * Lists use a TypeToken so that their elements become RelatedEntity instances.
 */
package com.talvonix.product.digital.epaper.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvonix.product.newsdetail.bean.NewsDetailResponse;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EpaperNewsDetailResponse implements Serializable {

    public int articleType;
    public String publishtime;
    public String title;
    public String layout;
    public String layoutId;
    public String attAbstract;
    public String content;
    public String shareUrl;
    public String author;
    public String subtitle;
    public String source;
    public String fileId;
    public String editor;
    public String collaborator;
    public long version;
    public int discussClosed;
    public ArrayList<NewsDetailResponse.ImagesBean> images;


    public List<AttachmentBean> attachment;

/**
 * Private, unlike the other fields, yet Gson still fills it by reflection from the related key;
 * other code reads it through getRelated.
 */
private ArrayList<RelatedEntity> related;

    public ArrayList<RelatedEntity> getRelated() {
        return related;
    }

    public void setRelated(ArrayList<RelatedEntity> related) {
        this.related = related;
    }

    /**
     * Builds a new Gson on each call. Malformed JSON throws Gson's unchecked JsonSyntaxException,
     * and null input gives null.
     */
    public static EpaperNewsDetailResponse objectFromData(String str) {

        return new Gson().fromJson(str, EpaperNewsDetailResponse.class);
    }

    public static class AttachmentBean implements Serializable{

        /**
         * url :
         * content :
         * type : 0
         */

        public String url;
        public String content;
        public int type;






        public static AttachmentBean objectFromData(String str) {

            return new Gson().fromJson(str, AttachmentBean.class);
        }
    }


    /**
     * A related-article summary whose fields are private and are reached through the getters and
     * setters below.
     */
    public static class RelatedEntity implements Serializable {
        /**
         * sourceID : 1121505      新闻的ID
         * title : 新闻的标题
         * publishtime : 2016-02-17 00:00      新闻发布时间
         * source : 来源
         * relUrl :
         * relId : 0
         * articleType : 2
         */

        private int sourceID;
        private String title;
        private String publishtime;
        private String source;
        private String relUrl;
        private int relId;
        private int articleType;

        public static RelatedEntity objectFromData(String str) {

            return new Gson().fromJson(str, RelatedEntity.class);
        }

        /**
         * Parses str as a JSON object and hands the text under key to Gson. A missing key or an
         * unparseable str raises JSONException, which is printed and turned into null, but a
         * malformed value under the key still throws from Gson.
         */
        public static RelatedEntity objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), RelatedEntity.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * The anonymous TypeToken subclass keeps the generic type ArrayList<RelatedEntity>, so
         * Gson builds RelatedEntity elements instead of plain maps.
         */
        public static List<RelatedEntity> arrayRelatedEntityFromData(String str) {

            Type listType = new TypeToken<ArrayList<RelatedEntity>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        /**
         * Does the same key lookup as the single-object variant, but a JSONException yields an
         * empty list rather than null, so callers can iterate without a null check on that path.
         */
        public static List<RelatedEntity> arrayRelatedEntityFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<RelatedEntity>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList<>();
        }

        public int getSourceID() {
            return sourceID;
        }

        public void setSourceID(int sourceID) {
            this.sourceID = sourceID;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPublishtime() {
            return publishtime;
        }

        public void setPublishtime(String publishtime) {
            this.publishtime = publishtime;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getRelUrl() {
            return relUrl;
        }

        public void setRelUrl(String relUrl) {
            this.relUrl = relUrl;
        }

        public int getRelId() {
            return relId;
        }

        public void setRelId(int relId) {
            this.relId = relId;
        }

        public int getArticleType() {
            return articleType;
        }

        public void setArticleType(int articleType) {
            this.articleType = articleType;
        }
    }

}
