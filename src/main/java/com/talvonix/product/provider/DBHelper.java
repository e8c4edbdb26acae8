/*
 * Creates reader.db with five tables and lets each table be served by a small content provider.
 * onCreate builds the tables from the column constants in CollectColumn, NewsComment, PriseColumns
 * and NewsColumn, plus literal names for the column-version table. onUpgrade throws every table
 * away and rebuilds them. TableProvider holds the shared query and write code: a subclass names
 * its table through getTable, and each write notifies the URI it was given so that cursors
 * returned by query can refresh.
 */
package com.talvonix.product.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.content.Context;
import android.net.Uri;

/**
 * 本地数据库: the comments kept on the phone (newscommentlib), the favourites, the praised and the
 * read news behind the three content providers, and the column versions.
 */
public class DBHelper extends SQLiteOpenHelper {

    /**
     * These names are package-private so that the providers and NewsColumnAttHelper in this
     * package use the same table names.
     */
    static final String TABLE_COMMENT = "newscommentlib";
    static final String TABLE_COLLECT = "collect";
    static final String TABLE_PRISE = "prise";
    static final String TABLE_NEWS_READ = "newsread";
    static final String TABLE_COLUMN_ATT = "newscolumnatt";

    public DBHelper(Context context) {
        // Version 1 of reader.db; raising the version triggers onUpgrade, which deletes all stored
        // comments, favourites, praises, read marks and column versions.
        super(context, "reader.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_COMMENT + " (" + NewsComment._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + NewsComment.NEWS_COMMENT_ID + " INTEGER, " + NewsComment.NEWS_COMMENT_CONTENT + " TEXT, "
                + NewsComment.NEWS_COMMENT_USERNAME + " TEXT, " + NewsComment.NEWS_COMMENT_COMMENTTIME + " TEXT, "
                + NewsComment.NEWS_COMMENT_GREAT + " INTEGER, " + NewsComment.NEWS_COMMENT_ARTICLEID + " TEXT, "
                + NewsComment.NEWS_COMMENT_ARTICLETITLE + " TEXT, " + NewsComment.NEWS_COMMENT_ATTR + " TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_COLLECT + " (" + CollectColumn._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + CollectColumn.COLLECT_TITLE + " TEXT, " + CollectColumn.COLLECT_ABSTRACT + " TEXT, "
                + CollectColumn.COLLECT_ICON + " TEXT, " + CollectColumn.COLLECT_MIDDLEPIC + " TEXT, "
                + CollectColumn.COLLECT_URL + " TEXT, " + CollectColumn.COLLECT_TIME + " INTEGER, "
                + CollectColumn.COLLECT_NEWSID + " INTEGER, " + CollectColumn.COLLECT_SHAREURL + " TEXT, "
                + CollectColumn.COLLECT_ATTID + " INTEGER, " + CollectColumn.COLLECT_COLUMNID + " TEXT, "
                + CollectColumn.COLLECT_ACTIVETIME + " TEXT, " + CollectColumn.COLLECT_DATATYPE + " TEXT, "
                + CollectColumn.COLLECT_EXTRADATA + " TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_PRISE + " (" + PriseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + PriseColumns.PRISED_NEWSID + " TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_NEWS_READ + " (" + NewsColumn._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + NewsColumn.NEWS_READ_ID + " INTEGER)");
        // The column names here are literals that NewsColumnAttHelper repeats in its queries, so a
        // rename must change both places.
        db.execSQL("CREATE TABLE " + TABLE_COLUMN_ATT + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " att_type INTEGER, site_id INTEGER, version INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops the tables whatever oldVersion and newVersion are; IF EXISTS keeps a missing table
        // from failing the upgrade.
        for (String table : new String[]{TABLE_COMMENT, TABLE_COLLECT, TABLE_PRISE, TABLE_NEWS_READ, TABLE_COLUMN_ATT}) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        onCreate(db);
    }

    /**
     * A content provider over one table of this database. Every URI of its authority reaches the
     * whole table; selection and arguments narrow it as usual.
     */
    abstract static class TableProvider extends ContentProvider {

        /**
         * Each provider instance opens its own helper in onCreate, so query and the writes need
         * onCreate to have run first.
         */
        private DBHelper dbHelper;

        protected abstract String getTable();

        @Override
        public boolean onCreate() {
            dbHelper = new DBHelper(getContext());
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            Cursor cursor = dbHelper.getReadableDatabase().query(getTable(), projection, selection, selectionArgs, null, null, sortOrder);
            // Ties the cursor to the caller's URI, so that its observers hear the notifyChange
            // that insert, update and delete send for that URI.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // For example, CollectProvider yields
            // vnd.android.cursor.dir/vnd.com.talvonix.zhonghong.provider.collectprovider.collect;
            // the result is always the directory type.
            return "vnd.android.cursor.dir/vnd." + uri.getAuthority() + "." + getTable();
        }

        /**
         * The new row's URI, or null when the insert fails.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // SQLiteDatabase.insert returns -1 on failure, which the check below turns into a null
            // result with no change notice.
            long id = dbHelper.getWritableDatabase().insert(getTable(), null, values);
            if (id < 0) {
                return null;
            }
            getContext().getContentResolver().notifyChange(uri, null);
            // For example, row id 7 inserted through CONTENT_URI gives a URI ending in collect/7.
            return Uri.withAppendedPath(uri, String.valueOf(id));
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            int count = dbHelper.getWritableDatabase().delete(getTable(), selection, selectionArgs);
            // The change is announced even when no row matched and count is 0.
            getContext().getContentResolver().notifyChange(uri, null);
            return count;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            int count = dbHelper.getWritableDatabase().update(getTable(), values, selection, selectionArgs);
            getContext().getContentResolver().notifyChange(uri, null);
            return count;
        }
    }
}
