/*
 * Gives shared access to the app's bookshelf SQLite database and to a file of boolean preferences.
 * Every query goes through getDatabase, which opens the database on first use and reopens it if it
 * was closed. The open database is held in one static field.
 */
package com.talvonix.product.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 书架数据库与偏好设置. One database stays open for the life of the process, so cursors handed
 * out by rawQuery remain readable; callers close them.
 */
public class DataUtils {

    private static final String DB_NAME = "shelves.db";
    private static final String PREFERENCE_NAME = "shelvesMsg";

    private static SQLiteDatabase database;

    private static synchronized SQLiteDatabase getDatabase(Context context) {
        if (database == null || !database.isOpen()) {
            // Opened with the application context, so the static field holds no activity.
            database = context.getApplicationContext().openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        }
        return database;
    }

    public static boolean checkTableExists(Context context, String tableName) {
        // The table name is bound as a parameter; a missing table counts 0 and gives false.
        Cursor cursor = getDatabase(context).rawQuery(
                "SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{tableName});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Runs a statement; the args fill its "?" placeholders in order.
     */
    public static void execSQL(Context context, String sql, Object... args) {
        getDatabase(context).execSQL(sql, args);
    }

    public static Cursor rawQuery(Context context, String sql, String... args) {
        return getDatabase(context).rawQuery(sql, args);
    }

    public static boolean getPreference(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static void savePreference(Context context, String key, boolean value) {
        // apply writes to disk in the background, but getPreference sees the new value at once.
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }
}
