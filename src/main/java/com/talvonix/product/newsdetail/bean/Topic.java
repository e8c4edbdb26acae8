package com.talvonix.product.newsdetail.bean;

import java.io.Serializable;

/**
 * 文章所属的话题，Gson 从文章详情的 topics 数组读入。
 * The detail screen hands the article JSON to the web template as it came, so no field of a topic
 * is read on the Java side; the class only gives NewsDetailResponse.topics its element type.
 */
public class Topic implements Serializable {
}
