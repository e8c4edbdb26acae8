/*
 * Serves the newsread table; all query and write behaviour comes from DBHelper.TableProvider, and
 * this class supplies only the table name and URI.
 */
package com.talvonix.product.provider;

import android.net.Uri;

/**
 * 已读新闻: rows of NewsColumn.
 */
public class NewsReadProvider extends DBHelper.TableProvider {

    public static final String AUTHORITY = "com.talvonix.zhonghong.provider.newsreadprovider";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + DBHelper.TABLE_NEWS_READ);

    @Override
    protected String getTable() {
        return DBHelper.TABLE_NEWS_READ;
    }
}
