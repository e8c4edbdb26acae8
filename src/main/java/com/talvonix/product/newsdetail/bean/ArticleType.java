/*
 * Holds fixed string codes for article kinds (common, activity, food, vote, score), kept as String
 * constants rather than ints.
 */
package com.talvonix.product.newsdetail.bean;

public class ArticleType {

    //普通文章
    public static final String CommonArticleType = "63";

    //活动文章
    public static final String ActivityArticleType = "64";

    //美食文章
    public static final String FoodArticleType = "65";

    //投票
    public static final String VoteArticleType = "69";

    //积分
    public static final String ScoreArticleType = "70";

}
