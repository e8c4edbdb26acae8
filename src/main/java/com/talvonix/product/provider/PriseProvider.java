/*
 * Serves the prise table through DBHelper.TableProvider; its rows hold only the auto id and
 * PRISED_NEWSID, which is stored as TEXT.
 */
package com.talvonix.product.provider;

import android.net.Uri;

/**
 * 点赞过的新闻: rows of PriseColumns.
 */
public class PriseProvider extends DBHelper.TableProvider {

    public static final String AUTHORITY = "com.talvonix.zhonghong.provider.priseprovider";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + DBHelper.TABLE_PRISE);

    @Override
    protected String getTable() {
        return DBHelper.TABLE_PRISE;
    }
}
