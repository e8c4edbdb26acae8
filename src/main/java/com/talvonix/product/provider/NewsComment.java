/*
 * Defines the column names of the local comment table and the projection that reads it; the class
 * only holds constants.
 */
package com.talvonix.product.provider;

import android.provider.BaseColumns;

public class NewsComment implements BaseColumns {

    /**
     * The projection lists _ID, inherited from BaseColumns, then the eight comment columns.
     * NewsCommentHelper looks up each column by name with getColumnIndex, so the order of entries
     * does not affect how it reads rows.
     */
    public static final String[] PROJECTION_COMMENT = new String[]{
            NewsComment._ID,
            NewsComment.NEWS_COMMENT_ID,//int
            NewsComment.NEWS_COMMENT_CONTENT,//String
            NewsComment.NEWS_COMMENT_USERNAME,//String
            NewsComment.NEWS_COMMENT_COMMENTTIME,//String
            NewsComment.NEWS_COMMENT_GREAT,//int
            NewsComment.NEWS_COMMENT_ARTICLEID,//String
            NewsComment.NEWS_COMMENT_ARTICLETITLE,//String
            NewsComment.NEWS_COMMENT_ATTR//String
    };

    /**
     * The type notes match how NewsCommentHelper reads the columns back: ID and GREAT with getInt,
     * the rest with getString.
     */
    public static final String NEWS_COMMENT_ID="NEWS_COMMENT_ID";//int
    public static final String NEWS_COMMENT_CONTENT="NEWS_COMMENT_CONTENT";//String
    public static final String NEWS_COMMENT_USERNAME="NEWS_COMMENT_USERNAME";//String
    public static final String NEWS_COMMENT_COMMENTTIME="NEWS_COMMENT_COMMENTTIME";//String
    public static final String NEWS_COMMENT_GREAT="NEWS_COMMENT_GREAT";//int
    public static final String NEWS_COMMENT_ARTICLEID="NEWS_COMMENT_ARTICLEID";//String
    public static final String NEWS_COMMENT_ARTICLETITLE="NEWS_COMMENT_ARTICLETITLE";//String
    public static final String NEWS_COMMENT_ATTR="NEWS_COMMENT_ATTR";//String


}
