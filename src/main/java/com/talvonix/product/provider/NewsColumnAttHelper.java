package com.talvonix.product.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talvonix.product.bean.NewsColumnAttBean;

/**
 * 栏目属性版本表: one version per attribute type and site. open() before use, close() after.
 */
public class NewsColumnAttHelper {

    private final DBHelper dbHelper;
    private SQLiteDatabase db;

    public NewsColumnAttHelper(Context context) {
        dbHelper = new DBHelper(context);
    }

    public void open() {
        db = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Sets the version of the bean's type and site, adding the row when there is none yet.
     */
    public void updataOrCreate(NewsColumnAttBean bean, long version) {
        String where = "att_type=? AND site_id=?";
        String[] args = {String.valueOf(bean.getNewsColumnAttType()), String.valueOf(bean.getNewsSiteId())};
        ContentValues values = new ContentValues();
        values.put("version", version);
        Cursor cursor = db.query(DBHelper.TABLE_COLUMN_ATT, new String[]{"_id"}, where, args, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                db.update(DBHelper.TABLE_COLUMN_ATT, values, where, args);
            } else {
                values.put("att_type", bean.getNewsColumnAttType());
                values.put("site_id", bean.getNewsSiteId());
                db.insert(DBHelper.TABLE_COLUMN_ATT, null, values);
            }
        } finally {
            cursor.close();
        }
    }
}
