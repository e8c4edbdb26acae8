/*
 * Carries the state of an opened detail page between components: news ID, a new-detail flag and
 * title, a position, the article's image list, a source code, an optional type, and a reduced
 * DetailResponse. The constructors accept either a regular NewsDetailResponse or an e-paper
 * response and copy only title, fileId, shareUrl and subtitle into a fresh DetailResponse. Every
 * field is public, and getters are provided for some of them.
 */
package com.talvonix.product.newsdetail.model;

import com.talvonix.product.digital.epaper.bean.EpaperNewsDetailResponse;
import com.talvonix.product.newsdetail.bean.DetailResponse;
import com.talvonix.product.newsdetail.bean.NewsDetailResponse;

import java.util.ArrayList;

public class DetailMessageEvent {

    /**
     * A new object is built per event, so changing it does not change the response it was copied
     * from.
     */
    public DetailResponse detailResponse;

    public ArrayList<NewsDetailResponse.ImagesBean.ImagearrayBean> getDetailImgBeanArray() {
        return detailImgBeanArray;
    }

    public ArrayList<NewsDetailResponse.ImagesBean.ImagearrayBean> detailImgBeanArray;

    public int getNewsID() {
        return newsID;
    }

    public int newsID;
    public boolean isNewDetail;
    public String newDetailTitle;

    public boolean isNewDetail() {
        return isNewDetail;
    }

    public String getNewDetailTitle() {
        return newDetailTitle;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public int currentPosition;
    public String type;
    public int source;

    /**
     * detailResponse must be non-null because its fields are read directly; its subtitle is cast
     * to String, so a subtitle of any other type throws ClassCastException.
     */
    public DetailMessageEvent(int newsID, boolean isNewDetail, String newDetailTitle, int currentPosition, ArrayList<NewsDetailResponse.ImagesBean.ImagearrayBean> detailImgBeanArray, int source, NewsDetailResponse detailResponse, String type) {
        this.newsID = newsID;
        this.isNewDetail = isNewDetail;
        this.newDetailTitle = newDetailTitle;
        this.currentPosition = currentPosition;
        this.detailImgBeanArray = detailImgBeanArray;
        this.source = source;
        this.detailResponse = new DetailResponse();
        this.detailResponse.setTitle(detailResponse.title);
        this.detailResponse.setFileId(detailResponse.fileId);
        this.detailResponse.setShareUrl(detailResponse.shareUrl);
        this.detailResponse.setSubtitle((String) detailResponse.subtitle);
        this.type = type;

    }

    /**
     * This e-paper variant copies subtitle without a cast and never sets type, so type stays null.
     */
    public DetailMessageEvent(int newsID, boolean isNewDetail, String newDetailTitle, int currentPosition, ArrayList<NewsDetailResponse.ImagesBean.ImagearrayBean> detailImgBeanArray, int source, EpaperNewsDetailResponse detailResponse) {
        this.newsID = newsID;
        this.isNewDetail = isNewDetail;
        this.newDetailTitle = newDetailTitle;
        this.currentPosition = currentPosition;
        this.detailImgBeanArray = detailImgBeanArray;
        this.source = source;
        this.detailResponse = new DetailResponse();
        this.detailResponse.setTitle(detailResponse.title);
        this.detailResponse.setFileId(detailResponse.fileId);
        this.detailResponse.setShareUrl(detailResponse.shareUrl);
        this.detailResponse.setSubtitle(detailResponse.subtitle);

    }
}
