/*
 * Holds one search result item as read from the server's JSON, with static helpers that parse one
 * item or a list, either from the whole string or from the value under a named key. Gson maps JSON
 * keys to the fields by their names, so a key that is absent leaves an int or long at 0 and a
 * String at null. The keyed helpers first parse the text with org.json to pull out the value under
 * the key, then hand that value to Gson. On a JSONException the single-item keyed helper returns
 * null, while the list helper returns an empty list, so callers must handle the two differently.
 */
package com.talvonix.product.search.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchBeanResponse implements Serializable {

    /**
     * Every count and flag here is an int, so a JSON number outside int range makes Gson fail with
     * an exception rather than truncating.
     */
    private int position;
    private int bigPic;
    private int isRel;
    private String picMiddle;
    private String contentUrl;
    private String tag;
    private int countDiscuss;
    private String attAbstract;
    private int countClickInitial;
    /**
     * version is the only long field, so it can hold values larger than an int.
     */
    private long version;
    private int linkID;
    private int fileId;
    private String pic0;
    private String title;
    private int countPraise;
    private String publishtime;
    private String shareUrl;
    private int colID;
    private int countShare;
    private String picCount;
    private String colName;
    private int isBigPic;
    private int countClick;
    private int articleType;
    private int countClickReal;
    private int countShareClick;

    /**
     * Parses the whole string as one object; Gson exceptions for malformed JSON are not caught
     * here and reach the caller.
     */
    public static SearchBeanResponse objectFromData(String str) {

        return new Gson().fromJson(str, SearchBeanResponse.class);
    }

    /**
     * For input like {"item":{...}} with key "item", the value under "item" is read as a string
     * and then parsed by Gson.
     */
    public static SearchBeanResponse objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), SearchBeanResponse.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached when the outer text is not JSON or the key is missing, after the stack trace is
        // printed.
        return null;
    }

    public static List<SearchBeanResponse> arraySearchBeanResponseFromData(String str) {

        // The anonymous TypeToken subclass keeps the generic element type that erasure would
        // otherwise lose, so Gson builds SearchBeanResponse elements instead of maps.
        Type listType = new TypeToken<ArrayList<SearchBeanResponse>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    /**
     * For {"list":[{...},{...}]} with key "list", this returns two items; Gson errors inside the
     * nested value are still thrown.
     */
    public static List<SearchBeanResponse> arraySearchBeanResponseFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            Type listType = new TypeToken<ArrayList<SearchBeanResponse>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An empty list rather than null, so callers can iterate the result without a null check
        // in the JSONException case.
        return new ArrayList<>();
    }

    /**
     * Gson fills the fields directly by reflection, so these accessors are not involved in
     * parsing.
     */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getBigPic() {
        return bigPic;
    }

    public void setBigPic(int bigPic) {
        this.bigPic = bigPic;
    }

    public int getIsRel() {
        return isRel;
    }

    public void setIsRel(int isRel) {
        this.isRel = isRel;
    }

    public String getPicMiddle() {
        return picMiddle;
    }

    public void setPicMiddle(String picMiddle) {
        this.picMiddle = picMiddle;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getCountDiscuss() {
        return countDiscuss;
    }

    public void setCountDiscuss(int countDiscuss) {
        this.countDiscuss = countDiscuss;
    }

    public String getAttAbstract() {
        return attAbstract;
    }

    public void setAttAbstract(String attAbstract) {
        this.attAbstract = attAbstract;
    }

    public int getCountClickInitial() {
        return countClickInitial;
    }

    public void setCountClickInitial(int countClickInitial) {
        this.countClickInitial = countClickInitial;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public int getLinkID() {
        return linkID;
    }

    public void setLinkID(int linkID) {
        this.linkID = linkID;
    }

    public int getFileId() {
        return fileId;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public String getPic0() {
        return pic0;
    }

    public void setPic0(String pic0) {
        this.pic0 = pic0;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCountPraise() {
        return countPraise;
    }

    public void setCountPraise(int countPraise) {
        this.countPraise = countPraise;
    }

    public String getPublishtime() {
        return publishtime;
    }

    public void setPublishtime(String publishtime) {
        this.publishtime = publishtime;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public int getColID() {
        return colID;
    }

    public void setColID(int colID) {
        this.colID = colID;
    }

    public int getCountShare() {
        return countShare;
    }

    public void setCountShare(int countShare) {
        this.countShare = countShare;
    }

    /**
     * picCount is kept as the raw JSON string; callers needing a number must parse it themselves.
     */
    public String getPicCount() {
        return picCount;
    }

    public void setPicCount(String picCount) {
        this.picCount = picCount;
    }

    public String getColName() {
        return colName;
    }

    public void setColName(String colName) {
        this.colName = colName;
    }

    /**
     * isBigPic and bigPic come from separate JSON keys, and setting one leaves the other
     * unchanged.
     */
    public int getIsBigPic() {
        return isBigPic;
    }

    public void setIsBigPic(int isBigPic) {
        this.isBigPic = isBigPic;
    }

    public int getCountClick() {
        return countClick;
    }

    public void setCountClick(int countClick) {
        this.countClick = countClick;
    }

    public int getArticleType() {
        return articleType;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    public int getCountClickReal() {
        return countClickReal;
    }

    public void setCountClickReal(int countClickReal) {
        this.countClickReal = countClickReal;
    }

    public int getCountShareClick() {
        return countShareClick;
    }

    public void setCountShareClick(int countShareClick) {
        this.countShareClick = countShareClick;
    }
}
