/*
 * Serializable public-field record of one recommended video: sourceID, relId, title, picS, picM,
 * picB, vTime, publishtime, source, links and an integer articleType.
 */
package com.talvonix.product.newsdetail.bean;

import java.io.Serializable;

public class VideoRecommendBean implements Serializable {

 public int sourceID;
 public String title;
 public String picS;
 public String picM;
 public String picB;
 public String vTime;
 public String publishtime;
 public String source;
 public String relUrl;
 public int relId;
 public int articleType;
 public String contentUrl;

}
