/*
 * Maps a configuration JSON payload onto one Gson-populated bean that holds site settings, share
 * URLs, image names and service URLs, plus the nested types SiteConfig, App, Discuss, Qa, FontList
 * and ArticleEntity. Gson fills fields by matching JSON keys to field names. objectFromData also
 * reads the same text through org.json so it can copy two values whose keys can't be field names.
 * Each factory either parses the whole string or first takes the value stored under a given key
 * and parses that. The single-object factories return null on JSONException, while the list
 * factories taking a key return an empty list.
 */
package com.talvonix.product.welcome.beans;

import com.galvovex.mobile.common.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orm.SugarRecord;
import com.talvonix.product.bean.sugar.FontType;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gson matches JSON keys to these field names by reflection, so renaming a field changes which key
 * fills it; keys missing from the payload leave the field at its default: null for strings, 0 for
 * ints and false for booleans.
 */
public class ConfigResponse implements Serializable {

    private String version;
    private String amucUrl;
    private String canRead;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getAmucUrl() {
        return amucUrl;
    }

    public void setAmucUrl(String amucUrl) {
        this.amucUrl = amucUrl;
    }

    public String getCanRead() {
        return canRead;
    }

    public void setCanRead(String canRead) {
        this.canRead = canRead;
    }

    /***************分享需要用到的url***********************/

    private String articleShare;

    private String activityShare;

    private String subjectShare;

    private String qaShare;

    private String picShare;

    private String videoShare;

    public String getArticleShare() {
        return articleShare;
    }

    public void setArticleShare(String articleShare) {
        this.articleShare = articleShare;
    }

    public String getActivityShare() {
        return activityShare;
    }

    public void setActivityShare(String activityShare) {
        this.activityShare = activityShare;
    }

    public String getSubjectShare() {
        return subjectShare;
    }

    public void setSubjectShare(String subjectShare) {
        this.subjectShare = subjectShare;
    }

    public String getQaShare() {
        return qaShare;
    }

    public void setQaShare(String qaShare) {
        this.qaShare = qaShare;
    }

    public String getPicShare() {
        return picShare;
    }

    public void setPicShare(String picShare) {
        this.picShare = picShare;
    }

    public String getVideoShare() {
        return videoShare;
    }

    public void setVideoShare(String videoShare) {
        this.videoShare = videoShare;
    }

    /**
     * Gson fills this public field from a "paikeGroupId" key if one is present, but
     * objectFromData(String) overwrites it afterwards when "5001" exists.
     */
    public String paikeGroupId;

    public String baoliaoGroupId;

    public String getPaikeGroupId() {
        return paikeGroupId;
    }

    public void setPaikeGroupId(String paikeGroupId) {
        this.paikeGroupId = paikeGroupId;
    }

    public String getBaoliaoGroupId() {
        return baoliaoGroupId;
    }

    public void setBaoliaoGroupId(String baoliaoGroupId) {
        this.baoliaoGroupId = baoliaoGroupId;
    }

    /**
     * Builds the bean in two passes over the same text: Gson maps the named fields, then org.json
     * reads the two numeric keys, which no Java field can match. For example,
     * {"version":"3","5001":"12"} yields version "3" and paikeGroupId "12", while baoliaoGroupId
     * stays null because "5002" is absent.
     */
    public static ConfigResponse objectFromData(String str) {
        try {
            // Parsing with org.json comes first, so text that isn't a JSON object throws
            // JSONException here and the method returns null before Gson runs.
            JSONObject jsonObject = new JSONObject(str);
            Gson gson = new Gson();
            // Gson skips keys that match no field, so "5001" and "5002" are lost in this pass and
            // must be copied by hand below.
            ConfigResponse configResponse = gson.fromJson(str, ConfigResponse.class);
            // group ids are delivered under the numeric keys "5001" and "5002"
            if (jsonObject.has("5001")) {
                String paikegroud = jsonObject.getString("5001");
                configResponse.setPaikeGroupId(paikegroud);
            }
            if (jsonObject.has("5002")) {
                String baoliaogroud = jsonObject.getString("5002");
                configResponse.setBaoliaoGroupId(baoliaogroud);
            }
            // The copies run after Gson, so a "5001" or "5002" value replaces anything Gson put
            // into the group-id fields.
            return configResponse;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Reads the value stored under key in the outer object and deserializes that value as the
     * bean. A missing key or a malformed outer string makes org.json throw, and the method then
     * returns null. The group-id copying done by the one-argument overload is not done here.
     */
    public static ConfigResponse objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), ConfigResponse.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The anonymous TypeToken subclass captures the generic type ArrayList<ConfigResponse>, so
     * Gson builds ConfigResponse elements rather than untyped maps. No org.json step runs here, so
     * nothing is caught and Gson's parse errors reach the caller.
     */
    public static List<ConfigResponse> arrayconfigFromData(String str) {

        Type listType = new TypeToken<ArrayList<ConfigResponse>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    /**
     * Same list parse applied to the value stored under key. On JSONException it returns a new
     * empty ArrayList instead of null, so callers can iterate the result without a null check in
     * that case.
     */
    public static List<ConfigResponse> arrayconfigFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<ConfigResponse>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();

    }


    /**
     * These ints default to 0 when their keys are absent, so 0 can't be told apart from an
     * explicit 0 in the payload.
     */
    private int siteID;
    private String template;
    private int pageType;
    private int pageTime;
    private String picName;
    private String picSmall;

    private String picUrlMiddle;
    private String picUrlBig;
    private String pageUrl;


    private String rootUrl;

    public String getRootUrl() {
        return rootUrl;
    }

    public void setRootUrl(String rootUrl) {
        this.rootUrl = rootUrl;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    /**
     * Gson builds this nested object from the "article" key using ArticleEntity's field names, and
     * leaves it null when the key is absent.
     */
    private ArticleEntity article;
    private String shareJumpUrl;
    private String forumShare;
    private String liveShare;
    private String specialShare;
    private String mallUrl;
    private String activityUrl;
    private String entertainmentUrl;
    private String lotteryUrl;
    private String weatherUrl;
    private String ssoUrl;
    private String paperPeriods;
    private String phoneNo;

    public void setSiteID(int siteID) {
        this.siteID = siteID;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public void setPageTime(int pageTime) {
        this.pageTime = pageTime;
    }

    public void setPicName(String picName) {
        this.picName = picName;
    }

    public void setPicSmall(String picSmall) {
        this.picSmall = picSmall;
    }

    public void setPicUrlMiddle(String picUrlMiddle) {
        this.picUrlMiddle = picUrlMiddle;
    }

    public void setPicUrlBig(String picUrlBig) {
        this.picUrlBig = picUrlBig;
    }

    public void setArticle(ArticleEntity article) {
        this.article = article;
    }

    public void setShareJumpUrl(String shareJumpUrl) {
        this.shareJumpUrl = shareJumpUrl;

    }

    public void setForumShare(String forumShare) {
        this.forumShare = forumShare;
    }

    public void setLiveShare(String liveShare) {
        this.liveShare = liveShare;
    }

    public void setSpecialShare(String specialShare) {
        this.specialShare = specialShare;
    }

    public void setMallUrl(String mallUrl) {
        this.mallUrl = mallUrl;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }

    public void setEntertainmentUrl(String entertainmentUrl) {
        this.entertainmentUrl = entertainmentUrl;
    }

    public void setLotteryUrl(String lotteryUrl) {
        this.lotteryUrl = lotteryUrl;
    }


    public void setWeatherUrl(String weatherUrl) {
        this.weatherUrl = weatherUrl;
    }

    public void setSsoUrl(String ssoUrl) {
        this.ssoUrl = ssoUrl;
    }

    public void setPaperPeriods(String paperPeriods) {
        this.paperPeriods = paperPeriods;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public int getSiteID() {
        return siteID;
    }

    public String getTemplate() {
        return template;
    }

    public int getPageType() {
        return pageType;
    }

    public int getPageTime() {
        return pageTime;
    }

    public String getPicName() {
        return picName;
    }

    public String getPicSmall() {
        return picSmall;
    }

    public String getPicUrlMiddle() {
        return picUrlMiddle;
    }

    public String getPicUrlBig() {
        return picUrlBig;
    }

    public ArticleEntity getArticle() {
        return article;
    }

    public String getShareJumpUrl() {
        return shareJumpUrl;
    }

    public String getForumShare() {
        return forumShare;
    }

    public String getLiveShare() {
        return liveShare;
    }

    public String getSpecialShare() {
        return specialShare;
    }

    public String getMallUrl() {
        return mallUrl;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public String getEntertainmentUrl() {
        return entertainmentUrl;
    }

    public String getLotteryUrl() {
        return lotteryUrl;
    }

    public String getWeatherUrl() {
        return weatherUrl;
    }

    public String getSsoUrl() {
        return ssoUrl;
    }

    public String getPaperPeriods() {
        return paperPeriods;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public SiteConfig getSiteConfig() {
        return siteConfig;
    }

    public void setSiteConfig(SiteConfig siteConfig) {
        this.siteConfig = siteConfig;
    }

    /**
     * Holds the grouped settings that Gson reads from a "siteConfig" key; it stays null when the
     * payload has no such key, and so do its parts when their keys are absent.
     */
    public SiteConfig siteConfig;

    /**
     * Holds counts and cover sizes as strings exactly as they arrive; only specialArticleCount has
     * a numeric accessor.
     */
    public static class App implements Serializable {
        private String subscribeArticleCount;
        private String specialArticleCount;
        private String specialCoverWidth;
        private String specialCoverHeight;

        public String getSubscribeArticleCount() {
            return subscribeArticleCount;
        }

        public void setSubscribeArticleCount(String subscribeArticleCount) {
            this.subscribeArticleCount = subscribeArticleCount;
        }

        public String getSpecialArticleCount() {
            return specialArticleCount;
        }

        public void setSpecialArticleCount(String specialArticleCount) {
            this.specialArticleCount = specialArticleCount;
        }

        public String getSpecialCoverWidth() {
            return specialCoverWidth;
        }

        public void setSpecialCoverWidth(String specialCoverWidth) {
            this.specialCoverWidth = specialCoverWidth;
        }

        public String getSpecialCoverHeight() {
            return specialCoverHeight;
        }

        public void setSpecialCoverHeight(String specialCoverHeight) {
            this.specialCoverHeight = specialCoverHeight;
        }

        /**
         * Turns specialArticleCount into an int and falls back to 0 instead of failing. "12" gives
         * 12; null, "" or whitespace skips parsing and gives 0; "abc" or "3000000000" throws
         * NumberFormatException inside the try, which is caught, so 0 is returned.
         */
        public int getSpecialArticleCountValue() {
            int result = 0;
            if (!StringUtils.isBlank(specialArticleCount)) {
                try {
                    // Integer.valueOf returns a boxed Integer that is unboxed on assignment; any
                    // exception leaves result at its initial 0.
                    result = Integer.valueOf(specialArticleCount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return result;
        }
    }

    /**
     * Settings for a discussion section. Gson fills the public fields directly by name, so the
     * accessors only serve Java callers.
     */
    public static class Discuss implements Serializable {
        public String defaultTitle;
        public String defaultHint;
        public String styleColor;
        public String defaultIcon;
        public String defaultName;
        public String auditType;
        public String styleType;
        public String countHot;
        public String countNew;
        /**
         * Each boolean reads false when its key is missing, the same as an explicit false.
         */
        public boolean showAnonymous;

        public boolean showCount;
        public boolean showPic;
        public boolean showDebase;
        public boolean userLevel;

        public boolean isShowAnonymous() {
            return showAnonymous;
        }

        public void setShowAnonymous(boolean showAnonymous) {
            this.showAnonymous = showAnonymous;
        }

        public String getDefaultTitle() {
            return defaultTitle;
        }

        public void setDefaultTitle(String defaultTitle) {
            this.defaultTitle = defaultTitle;
        }

        public String getDefaultHint() {
            return defaultHint;
        }

        public void setDefaultHint(String defaultHint) {
            this.defaultHint = defaultHint;
        }

        public String getStyleColor() {
            return styleColor;
        }

        public void setStyleColor(String styleColor) {
            this.styleColor = styleColor;
        }

        public String getDefaultIcon() {
            return defaultIcon;
        }

        public void setDefaultIcon(String defaultIcon) {
            this.defaultIcon = defaultIcon;
        }

        public String getDefaultName() {
            return defaultName;
        }

        public void setDefaultName(String defaultName) {
            this.defaultName = defaultName;
        }

        public String getAuditType() {
            return auditType;
        }

        public void setAuditType(String auditType) {
            this.auditType = auditType;
        }

        public boolean isShowCount() {
            return showCount;
        }

        public void setShowCount(boolean showCount) {
            this.showCount = showCount;
        }

        public boolean isShowPic() {
            return showPic;
        }

        public void setShowPic(boolean showPic) {
            this.showPic = showPic;
        }

        public boolean isShowDebase() {
            return showDebase;
        }

        public void setShowDebase(boolean showDebase) {
            this.showDebase = showDebase;
        }

        public boolean isUserLevel() {
            return userLevel;
        }

        public void setUserLevel(boolean userLevel) {
            this.userLevel = userLevel;
        }

        public String getCountHot() {
            return countHot;
        }

        public void setCountHot(String countHot) {
            this.countHot = countHot;
        }

        public String getCountNew() {
            return countNew;
        }

        public void setCountNew(String countNew) {
            this.countNew = countNew;
        }

        public String getStyleType() {
            return styleType;
        }

        public void setStyleType(String styleType) {
            this.styleType = styleType;
        }
    }

    /**
     * Settings for a question section. Unlike App and Discuss, it is declared without static, so
     * each instance is tied to an enclosing ConfigResponse.
     */
    public class Qa implements Serializable {
        /**
         * The underscores are part of the JSON key names Gson matches. The camel-case accessor
         * names below don't affect which key is read.
         */
        public String wordcount_title;
        public String wordcount_content;
        public String defaultIcon;
        /**
         * A plain list of strings, so Gson fills it from a JSON string array rather than from
         * objects of the askTo class below.
         */
        public List<String> askTo;

        public String getWordcountTitle() {
            return wordcount_title;
        }

        public void setWordcountTitle(String wordcountTitle) {
            this.wordcount_title = wordcountTitle;
        }

        public String getWordcountContent() {
            return wordcount_content;
        }

        public void setWordcountContent(String wordcountContent) {
            this.wordcount_content = wordcountContent;
        }

        public String getDefaultIcon() {
            return defaultIcon;
        }

        public void setDefaultIcon(String defaultIcon) {
            this.defaultIcon = defaultIcon;
        }

        public List<String> getAskTo() {
            return askTo;
        }

        public void setAskTo(List<String> askTo) {
            this.askTo = askTo;
        }
    }

    /**
     * Wraps a single askTo string in its own object, while Qa holds its askTo values as bare
     * strings.
     */
    public class askTo implements Serializable {

        public String askTo;

        public String getAskTo() {
            return askTo;
        }

        public void setAskTo(String askTo) {
            this.askTo = askTo;
        }


    }

    /**
     * Wraps the font section so a "list" key in the payload becomes a List of FontType.
     */
    public class FontList implements Serializable{
        public List<FontType> list;

        public List<FontType> getList() {
            return list;
        }

        public void setList(List<FontType> list) {
            this.list = list;
        }
    }

    /**
     * Extends Sugar ORM's SugarRecord, whose instances are saved to and loaded from a SQLite table
     * through the record's own fields, here name, size, url and status.
     */
    public class FontBean extends SugarRecord implements Serializable {
        public String name;
        public String size;
        public String url;
        public int status;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Fills all four persisted fields at once. The record only gets a database id once it is
         * saved through SugarRecord.
         */
        public FontBean(String name, String size, String url, int status) {
            this.name = name;
            this.size = size;
            this.url = url;
            this.status = status;
        }

        /**
         * The empty constructor lets reflection-based tools create an instance and then assign its
         * fields one by one.
         */
        public FontBean() {
        }
    }


    /**
     * Groups the nested sections so one "siteConfig" JSON object maps onto four typed members; any
     * section whose key is missing is left null.
     */
    public static class SiteConfig implements Serializable {
        public App app;
        public Discuss discuss;
        public Qa qa;
        public FontList font;

        public App getApp() {
            return app;
        }

        public void setApp(App app) {
            this.app = app;
        }

        public Discuss getDiscuss() {
            return discuss;
        }

        public void setDiscuss(Discuss discussEntity) {
            this.discuss = discussEntity;
        }

        public Qa getQa() {
            return qa;
        }

        public void setQa(Qa qaEntity) {
            this.qa = qaEntity;
        }

        public FontList getFont() {
            return font;
        }

        public void setFont(FontList font) {
            this.font = font;
        }
    }


    /**
     * Describes the article linked from the configuration. It has the same four factory shapes as
     * ConfigResponse but maps only its five fields.
     */
    public static class ArticleEntity implements Serializable {

        private int fileId;
        private String title;
        private int articleType;
        private int linkID;
        private String contentUrl;

        /**
         * No org.json step runs here, so nothing is caught: malformed text raises Gson's exception
         * to the caller instead of returning null.
         */
        public static ArticleEntity objectFromData(String str) {

            return new Gson().fromJson(str, ArticleEntity.class);
        }

        /**
         * A missing key or a malformed outer string is caught as JSONException and gives null.
         * Gson errors on the inner value are not caught.
         */
        public static ArticleEntity objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), ArticleEntity.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Parses a JSON array into a list of ArticleEntity, with the element type captured by the
         * TypeToken subclass.
         */
        public static List<ArticleEntity> arrayArticleEntityFromData(String str) {

            Type listType = new TypeToken<ArrayList<ArticleEntity>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        /**
         * Parses the array stored under key and gives an empty list rather than null when org.json
         * fails.
         */
        public static List<ArticleEntity> arrayArticleEntityFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<ArticleEntity>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList<>();

        }


        public void setFileId(int fileId) {
            this.fileId = fileId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setArticleType(int articleType) {
            this.articleType = articleType;
        }

        public void setLinkID(int linkID) {
            this.linkID = linkID;
        }

        /**
         * Only the field name contentUrl matters to Gson; the parameter name has no effect on
         * which JSON key is read.
         */
        public void setContentUrl(String url) {
            this.contentUrl = url;
        }

        public int getFileId() {
            return fileId;
        }

        public String getTitle() {
            return title;
        }

        public int getArticleType() {
            return articleType;
        }

        public int getLinkID() {
            return linkID;
        }

        public String getContentUrl() {
            return contentUrl;
        }
    }

}
