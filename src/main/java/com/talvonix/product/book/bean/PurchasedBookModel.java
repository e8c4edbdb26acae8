/*
 * Carries one book's store data as public fields that Gson or callers fill directly. Only the
 * publisher also has a getter. The class is Serializable, so an instance can be put into a Bundle
 * or an Intent extra.
 */
package com.talvonix.product.book.bean;

import java.io.Serializable;

/**
 * 书城中一本书的基本信息（已购图书接口和书籍详情接口返回的字段）
 */
public class PurchasedBookModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public String bookId;
    public String bookName;
    public String bookAuthors;
    public String publisher;
    public String bookSummary;
    public String description;
    public String coverUrl;
    public String bookUrl;
    public String bookSize;
    public String bookCatagoryId;
    public String verId;
    public String version;
    /**
     * 书籍类型，见 Constants.Resource.BOOKTYPE
     */
    public int bookType;
    public double price;
    /**
     * 评分，满分10
     */
    public int level;
    public int commentSum;
    /**
     * 试读比例
     */
    public int probationRate;

    public String getPublisher() {
        return publisher;
    }
}
