/*
 * Queues analytics events in their own SQLite file, one row per event, with one text column for
 * each name in FIELDS plus an auto-increment _id. open() returns the adapter so it can be chained
 * after construction, and the database stays usable until close().
 */
package com.galvovex.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 事件缓存表: events wait here until AlarmReceiver sends them. Every text column holds "" rather
 * than null when a field is not set.
 */
public class DBAdapter {

	static final String[] FIELDS = {"urlsign", "uid", "v", "mainVersion", "cname", "aid", "bid", "rt",
			"rule_view", "param_view", "row", "rtype", "etime", "rule", "attrs", "separator", "debug"};

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, "dataanaly.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			StringBuilder sql = new StringBuilder("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT");
			for (String field : FIELDS) {
				// An explicit null then makes the insert fail, which is why DataAnalySdkInit.save
				// turns nulls into "" first, while fields left out of the values take the ''
				// default.
				sql.append(", ").append(field).append(" TEXT NOT NULL DEFAULT ''");
			}
			db.execSQL(sql.append(")").toString());
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS events");
			onCreate(db);
		}
	}

	private final DatabaseHelper dbHelper;
	private SQLiteDatabase db;

	public DBAdapter(Context context) {
		dbHelper = new DatabaseHelper(context);
	}

	public DBAdapter open() {
		db = dbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		dbHelper.close();
	}

	/**
	 * Stores one event; fields missing from values stay "".
	 */
	public long insertContact(ContentValues values) {
		return db.insert("events", null, values);
	}

	public boolean deleteContact(Long rowId) {
		// True only when a row with that id existed and was removed.
		return db.delete("events", "_id=?", new String[]{String.valueOf(rowId)}) > 0;
	}

	public Cursor getAllContacts() {
		// Every column of every row, oldest event first by _id; the caller must close the cursor.
		return db.query("events", null, null, null, null, null, "_id");
	}
}
