/*
 * Models an article detail parsed from JSON by Gson, which maps each JSON key onto the field of
 * the same name, public or private. Nested bean types carry image groups, video groups and related
 * articles. Each of their static objectFromData methods builds a new Gson and parses a string into
 * its own type. RelatedEntity also offers variants that first read a named key from an outer JSON
 * object with org.json, then pass that value to Gson. getFiledId turns the string fileId into an
 * int, with 0 as the fallback.
 */
package com.talvonix.product.newsdetail.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailResponse implements Serializable {

    public List<?> audios;
    public ArrayList<ImagesBean> images;
    public List<VideoBean> videos;
    /**
     * Gson fills Object-typed fields such as category, source or author with whatever JSON shape
     * arrives (map, list, number or string), so readers must check the runtime type.
     */
    public Object category;
    public Object extproperty;
    public Object source;
    public String editor;
    public Object attAbstract;
    public int discussClosed;
    public int greatCount;
    public int haveBeenCount;
    public int wantCount;
    public int countClick;
    public int shareCount;
    public String shareUrl;
    public Object author;
    public String version;
    public int shareReadCount;
    public String imageUrl;
    public Object subtitle;
    public int columnID;
    public int closeComment;
    public int commentCount;
    public String title;
    public String columnName;
    public String publishtime;
    public String content;
    public String fileId;
    public String expiryDate;
    public Object introtitle;
    public String columnStyle;
    public Object artiposition;

    public List<Topic> getTopics() {
        return topics;
    }

    public void setTopics(List<Topic> topics) {
        this.topics = topics;
    }

    public List<Topic> topics;

    /**
     * Parses fileId as an int. Null, non-numeric text such as "12a" or a value past int range such
     * as "3000000000" prints the stack trace and yields 0, so 0 also means no usable id.
     */
    public int getFiledId() {
        int filedId = 0;
        try {
            filedId = Integer.valueOf(fileId);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return filedId;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    /**
     * 相关稿件
     */
    private ArrayList<RelatedEntity> related;

    public ArrayList<RelatedEntity> getRelated() {
        return related;
    }

    public void setRelated(ArrayList<RelatedEntity> related) {
        this.related = related;
    }


    /**
     * Creates a fresh Gson on every call; empty or null input gives null rather than an empty
     * object.
     */
    public static NewsDetailResponse objectFromData(String str) {

        return new Gson().fromJson(str, NewsDetailResponse.class);
    }

    /**
     * One image group: imagearray lists the entries, each with its own imageUrl, summary and ref.
     */
    public static class ImagesBean implements Serializable {

        public int imageGroupType;
        public String ref;
        public ArrayList<ImagearrayBean> imagearray;

        /**
         * 解析json
         */
        public static ImagesBean objectFromData(String str) {
            return new Gson().fromJson(str, ImagesBean.class);
        }

        public static class ImagearrayBean implements Serializable {

            public int picType;
            public Object fileAbstract;
            public String ref;
            public Object title;
            public String imageUrl;
            public String summary;

            /**
             * 解析json
             */
            public static ImagearrayBean objectFromData(String str) {
                return new Gson().fromJson(str, ImagearrayBean.class);
            }

        }
    }


    /**
     * Same shape as ImagesBean, but the list key is videoarray and its entries are
     * VideoBean.ImagearrayBean, a separate type that carries videoUrl instead of imageUrl.
     */
    public static class VideoBean implements Serializable {


        public int imageGroupType;
        public String ref;
        public ArrayList<ImagearrayBean> videoarray;

        /**
         * 解析json
         */
        public static VideoBean objectFromData(String str) {
            return new Gson().fromJson(str, VideoBean.class);
        }

        public static class ImagearrayBean implements Serializable {

            public int picType;
            public Object fileAbstract;
            public String ref;
            public Object title;
            public String videoUrl;
            public String summary;

            /**
             * 解析json
             */
            public static ImagearrayBean objectFromData(String str) {
                return new Gson().fromJson(str, ImagearrayBean.class);
            }
        }
    }


    /**
     * A related article. Its fields are private and are read and written only through the
     * accessors below or by Gson directly.
     */
    public static class RelatedEntity implements Serializable {
        private int sourceID;
        //相关稿件标题
        private String title;
        private String publishtime;
        //相关稿件来源
        private String source;
        private String relUrl;
        private int relId;
        private int articleType;

        public static RelatedEntity objectFromData(String str) {

            return new Gson().fromJson(str, RelatedEntity.class);
        }

        /**
         * The anonymous TypeToken subclass records the full generic type ArrayList<RelatedEntity>,
         * so Gson builds RelatedEntity elements rather than generic maps.
         */
        public static List<RelatedEntity> arrayRelatedEntityFromData(String str) {
            Type listType = new TypeToken<ArrayList<RelatedEntity>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }


        /**
         * Reads key from the outer object, then parses its value. Input that is not a JSON object,
         * or a missing key, raises JSONException and returns null.
         */
        public static RelatedEntity objectFromData(String jsonString, String key) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                return new Gson().fromJson(jsonObject.getString(key), RelatedEntity.class);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Same lookup as the single-object variant, but a JSONException returns an empty list
         * instead of null. Callers can iterate the result without a null check in that case.
         */
        public static List<RelatedEntity> arrayRelatedEntityFromData(String jsonString, String key) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                Type listType = new TypeToken<ArrayList<RelatedEntity>>() {
                }.getType();
                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
                return new ArrayList<RelatedEntity>();
            }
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

    public static class Author {
        public int id;
        public String name;
        public String duty;
        public String description;
        public String url;
    }
}
