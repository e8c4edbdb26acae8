// Stand-in for DefaultDownloadHistoryDBHelper of the Jarvis downloader
// (com.ares.downloader.jarvis.db): the download history, a small SQLite table of finished
// downloads (URL, file, size), so a file that is still in place is not fetched again.
package com.ares.downloader.jarvis.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DefaultDownloadHistoryDBHelper extends SQLiteOpenHelper {
    private static final String TABLE = "download_history";

    public DefaultDownloadHistoryDBHelper(Context context) {
        super(context, "jarvis_download_history.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (url TEXT NOT NULL, path TEXT NOT NULL, size INTEGER NOT NULL,"
                + " PRIMARY KEY (url, path))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public synchronized void saveFinished(String url, String path, long size) {
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("path", path);
        values.put("size", size);
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** True when this URL was downloaded to this path and had this size. */
    public synchronized boolean isFinished(String url, String path, long size) {
        Cursor c = getReadableDatabase().query(TABLE, new String[]{"size"}, "url = ? AND path = ?",
                new String[]{url, path}, null, null, null);
        try {
            return c.moveToFirst() && c.getLong(0) == size;
        } finally {
            c.close();
        }
    }
}
