/*
 * Names the columns of the favourites table and the fixed projection used to read them. The column
 * types live in the CREATE TABLE statement in DBHelper, so a new column must be added in both
 * places and appended at the end of PROJECTION_COLLECT to keep the existing indexes valid.
 */
package com.talvonix.product.provider;

import android.provider.BaseColumns;

/**
 * 收藏表的列. Readers take the values by position in PROJECTION_COLLECT, so its order is fixed.
 */
public class CollectColumn implements BaseColumns {

    public static final String COLLECT_TITLE = "COLLECT_TITLE";
    public static final String COLLECT_ABSTRACT = "COLLECT_ABSTRACT";
    public static final String COLLECT_ICON = "COLLECT_ICON";
    public static final String COLLECT_MIDDLEPIC = "COLLECT_MIDDLEPIC";
    public static final String COLLECT_URL = "COLLECT_URL";
    /** 收藏时间(毫秒), filled in by CollectProvider */
    public static final String COLLECT_TIME = "COLLECT_TIME";
    public static final String COLLECT_NEWSID = "COLLECT_NEWSID";
    public static final String COLLECT_SHAREURL = "COLLECT_SHAREURL";
    public static final String COLLECT_ATTID = "COLLECT_ATTID";
    public static final String COLLECT_COLUMNID = "COLLECT_COLUMNID";
    public static final String COLLECT_ACTIVETIME = "COLLECT_ACTIVETIME";
    /** 类型 0文字 1图片 */
    public static final String COLLECT_DATATYPE = "COLLECT_DATATYPE";
    public static final String COLLECT_EXTRADATA = "COLLECT_EXTRADATA";

    /**
     * DBHelper.onCreate runs only when reader.db is first made, so a column added here reaches
     * existing installs only after a database version bump, which drops all data.
     */
    public static final String[] PROJECTION_COLLECT = new String[]{
            _ID,                  // 0
            COLLECT_TITLE,        // 1
            COLLECT_ABSTRACT,     // 2
            COLLECT_ICON,         // 3
            COLLECT_MIDDLEPIC,    // 4
            COLLECT_URL,          // 5
            COLLECT_TIME,         // 6
            COLLECT_NEWSID,       // 7
            COLLECT_SHAREURL,     // 8
            COLLECT_ATTID,        // 9
            COLLECT_COLUMNID,     // 10
            COLLECT_ACTIVETIME,   // 11
            COLLECT_DATATYPE,     // 12
            COLLECT_EXTRADATA     // 13
    };
}
