package com.talvonix.product.provider;

import android.content.ContentValues;
import android.net.Uri;

/**
 * 收藏: rows of CollectColumn. A row gets the current time as COLLECT_TIME when it has none.
 */
public class CollectProvider extends DBHelper.TableProvider {

    public static final String AUTHORITY = "com.talvonix.zhonghong.provider.collectprovider";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + DBHelper.TABLE_COLLECT);

    @Override
    protected String getTable() {
        return DBHelper.TABLE_COLLECT;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (!values.containsKey(CollectColumn.COLLECT_TIME)) {
            values.put(CollectColumn.COLLECT_TIME, System.currentTimeMillis());
        }
        return super.insert(uri, values);
    }
}
