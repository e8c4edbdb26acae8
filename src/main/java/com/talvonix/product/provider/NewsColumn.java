/*
 * Column names and projection for the read-news table that DBHelper creates and NewsReadProvider
 * serves.
 */
package com.talvonix.product.provider;

import android.provider.BaseColumns;

/**
 * 已读新闻表的列
 */
public class NewsColumn implements BaseColumns {

    public static final String NEWS_READ_ID = "NEWS_READ_ID";

    public static final String[] PROJECTION_NEWS_READ = new String[]{_ID, NEWS_READ_ID};
}
